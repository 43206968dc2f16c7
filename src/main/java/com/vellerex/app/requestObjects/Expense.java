package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON of getting dashboard
 */
public class Expense extends BaseDashboardCard {

    @SerializedName("Account")
    private String account;

    public String getAccount() {
        return account;
    }
}
