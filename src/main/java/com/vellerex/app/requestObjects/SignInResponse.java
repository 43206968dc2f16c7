/*
 * Gson target for the sign-in reply, holding the user id and the array of companies returned with
 * it; DataManager can keep it.
 */
package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON of signIn response
 */
public class SignInResponse {

    @SerializedName("UserId")
    private long userId;

    @SerializedName("Companies")
    private Company[] companies;

    public Company[] getCompanies() {
        return companies;
    }

    public long getUserId() {
        return userId;
    }
}
