/*
 * Gson target for one bill in the approved-bills card, carrying only its date and bill number as
 * strings.
 */
package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON of getting dashboard
 */
public class Bill {

    @SerializedName("Date")
    private String date;

    @SerializedName("BillNumber")
    private String billNumber;

    public String getBillNumber() {
        return billNumber;
    }

    public String getDate() {
        return date;
    }

}
