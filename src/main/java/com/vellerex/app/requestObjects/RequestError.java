package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON with error message from server
 */
public class RequestError {

    @SerializedName("Error")
    private String error;

    /**
     * Shown in the error alert; null if the JSON has no Error key.
     */
    public String getError() {
        return error;
    }
}
