/*
 * Gson target for one dashboard account group: a name plus its array of Expense entries, with date
 * and total inherited.
 */
package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON of getting dashboard
 */

public class Account extends BaseDashboardCard{

    @SerializedName("Name")
    private String name;

    public Expense[] getAccounts() {
        return accounts;
    }

    public String getName() {
        return name;
    }

    @SerializedName("Accounts")
    private Expense[] accounts;
}
