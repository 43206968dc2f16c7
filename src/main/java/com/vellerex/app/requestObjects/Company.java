package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON of a user's company
 */
public class Company {

    /**
     * Gson fills this from the JSON key "Id"; if the key is missing the field stays 0.
     */
    @SerializedName("Id")
    private long id;

    public long getId() {
        return id;
    }
}
