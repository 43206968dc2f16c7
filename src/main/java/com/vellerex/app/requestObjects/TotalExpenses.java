package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON of getting dashboard
 */
public class TotalExpenses extends BaseDashboardCard{

    /**
     * Null if the response has no Expenses key.
     */
    @SerializedName("Expenses")
    private Expense[] expenses;

    public Expense[] getExpenses() {
        return expenses;
    }

}
