/*
 * Root Gson target for the dashboard reply: the total-expenses card, the approved-bills card and
 * an array of account groups, each mapped from its JSON key and null when absent.
 */
package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON of getting dashboard
 */
public class DashboardResponse {

    @SerializedName("TotalExpenses")
    private TotalExpenses totalExpenses;

    @SerializedName("BillsApproved")
    private BillsApproved billsApproved;

    @SerializedName("Accounts")
    private Account[] accounts;

    public Account[] getAccounts() {
        return accounts;
    }

    public BillsApproved getBillsApproved() {
        return billsApproved;
    }

    public TotalExpenses getTotalExpenses() {
        return totalExpenses;
    }

}
