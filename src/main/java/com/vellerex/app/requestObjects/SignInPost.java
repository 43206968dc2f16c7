/*
 * Holds the name, email, password and country for a sign-in or sign-up request and turns them into
 * JSON with Gson, using the capitalised keys set by the annotations. A field left unset stays
 * null, and Gson by default leaves null fields out of its output.
 */
package com.vellerex.app.requestObjects;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON for signing in and signing up
 */
public class SignInPost implements BaseRequestObject {

    @SerializedName("Name")
    private String name;

    @SerializedName("Email")
    private String email;

    @SerializedName("Password")
    private String password;

    @SerializedName("Country")
    private String country;

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String getJSON() {

        return new Gson().toJson(this);
    }
}
