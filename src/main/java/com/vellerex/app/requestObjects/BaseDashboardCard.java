/*
 * Shared Gson fields for dashboard cards; total stays 0.0 and date null when the JSON omits
 * "Total" or "Date".
 */
package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON of getting dashboard
 */

public class BaseDashboardCard {

    @SerializedName("Date")
    protected String date;

    @SerializedName("Total")
    protected double total;

    public String getDate() {
        return date;
    }

    public double getTotal() {
        return total;
    }
}
