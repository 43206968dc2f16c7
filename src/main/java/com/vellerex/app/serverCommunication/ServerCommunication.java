/*
 * Runs one HTTP request per instance as an AsyncTask. doInBackground joins the base address with a
 * ServerMethod template, sends the chosen verb with an optional JSON body and wraps the status
 * code and body text in a ServerResponse. onPostExecute, on the UI thread, shows an alert for
 * failures and then passes the result to the listener.
 */
package com.vellerex.app.serverCommunication;

import android.content.Context;
import android.os.AsyncTask;

import com.vellerex.app.common.Common;
import com.vellerex.app.requestObjects.RequestError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

/**
 * Class for communication with server
 */
public class ServerCommunication extends AsyncTask<Void, Void, ServerResponse> {

    /**
     * Default base address; the vellerex.server.url system property replaces it when set.
     */
    private static final String serverURL = "https://www.server.example/WS/";

    private Object[] params;
    private RequestType requestType;
    private ServerMethod serverMethod;
    private ServerResponseNotifier listener;
    private String jsonBody;
    private Context context;

    public ServerCommunication(Context context, ServerResponseNotifier listener, ServerMethod serverMethod, Object[] params, RequestType requestType, String jsonBody)
    {
        this.context = context;
        this.listener = listener;
        this.serverMethod = serverMethod;
        this.requestType = requestType;
        this.jsonBody = jsonBody;
        this.params = params;
    }

    /**
     * Joins the body line by line; readLine strips line terminators, so a multi-line reply comes
     * back as a single line with no separators.
     */
    private String inputStreamToString(InputStream is) throws IOException
    {
        String line;
        StringBuilder total = new StringBuilder();

        // Wrap a BufferedReader around the InputStream
        BufferedReader rd = new BufferedReader(new InputStreamReader(is));

        // Read response until the end
        try {
            while ((line = rd.readLine()) != null) {
                total.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is rethrown after logging so that doInBackground's IOException handler
            // turns it into the empty response.
            throw e;
        }

        // Return full string
        return total.toString();
    }

    @Override
    protected ServerResponse doInBackground(Void... params) {


        HttpClient httpclient = new DefaultHttpClient();
        // Only the connect timeout is set, to 30 seconds; no limit on reading the reply is set
        // here.
        HttpConnectionParams.setConnectionTimeout(httpclient.getParams(), 30000);
        StringEntity entityJson = null;
        // The body entity is built only for verbs that carry one; for GET and DELETE it stays
        // null.
        if (requestType == RequestType.POST || requestType == RequestType.PUT)
        {
            try {
                entityJson = new StringEntity(jsonBody, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                e.printStackTrace();
            }
        }

        HttpUriRequest httpUriRequest;
        // The property is looked up on each request, so a value set at runtime applies to tasks
        // run afterwards.
        String serviceMethod = System.getProperty("vellerex.server.url", serverURL) + serverMethod.getURI(this.params);
        switch (requestType)
        {
            case GET:
            {
                httpUriRequest = new HttpGet(serviceMethod);
            }break;
            case POST:
            {
                httpUriRequest = new HttpPost(serviceMethod);
                ((HttpPost)httpUriRequest).setEntity(entityJson);
            }break;
            case PUT:
            {
                httpUriRequest = new HttpPut(serviceMethod);
                ((HttpPut)httpUriRequest).setEntity(entityJson);
            }break;
            default:
            {
                //Delete
                httpUriRequest = new HttpDelete(serviceMethod);
            }
        }

        httpUriRequest.setHeader("Content-type", "application/json");

        try {
            HttpResponse response = httpclient.execute(httpUriRequest);
            StatusLine statusLine = response.getStatusLine();

            // The body is read before the finally block shuts the connection manager down; any
            // status code, including 4xx and 5xx, returns from here.
            return new ServerResponse(statusLine.getStatusCode(), inputStreamToString(response.getEntity().getContent()));
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            httpclient.getConnectionManager().shutdown();
        }
        // Reached only after an exception: the no-argument ServerResponse has code 0 and a null
        // body.
        return new ServerResponse();
    }

    @Override
    protected void onPostExecute(ServerResponse result) {

        // Code 0 marks a transport failure; any positive code is an HTTP reply.
        if (result.getResponseCode() > 0)
        {
            // Only status 406 is read as a server error carrying JSON with an Error message; other
            // non-2xx codes show no alert and go straight to the listener.
            if (result.getResponseStatus() == ResponseStatus.ERROR)
            {
                RequestError error = Common.getObjectFromJson(result.getResponseString(), RequestError.class);
                Common.showAlert(context, "Error", error.getError());
            }
        }
        else
        {
            Common.showAlert(context, "Error", "An error has occurred");
        }
        listener.onServerRequestFinished(result);
    }
}
