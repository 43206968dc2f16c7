/*
 * Holds the result of one request: the HTTP status code, which is 0 when no reply arrived, and the
 * body text. getResponseStatus classifies the code on each call, and isSuccessfuly checks it for
 * SUCCESS.
 */
package com.vellerex.app.serverCommunication;

/**
 * Class for holding server response
 */
public class ServerResponse {

    private int responseCode;
    private String responseString;

    public ServerResponse(){}

    public ServerResponse(int responseCode, String responseString) {
        this.responseCode = responseCode;
        this.responseString = responseString;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public ResponseStatus getResponseStatus()
    {
        ResponseStatus responseStatus;
        // Example: 204 gives SUCCESS, 406 gives ERROR, and 0, 404 or 500 give UNKNOWN.
        if (responseCode >= 200 && responseCode < 300)
        {
            responseStatus = ResponseStatus.SUCCESS;
        }
        else if (responseCode == 406)
        {
            responseStatus = ResponseStatus.ERROR;
        }
        else
        {
            responseStatus = ResponseStatus.UNKNOWN;
        }
        return responseStatus;
    }

    public String getResponseString() {
        return responseString;
    }

    public boolean isSuccessfuly()
    {
        return getResponseStatus() == ResponseStatus.SUCCESS;
    }
}
