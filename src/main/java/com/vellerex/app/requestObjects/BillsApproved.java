package com.vellerex.app.requestObjects;

import com.google.gson.annotations.SerializedName;

/**
 * Object for serialising JSON of getting dashboard
 */
public class BillsApproved extends BaseDashboardCard {

    /**
     * Null when the response has no Bills key.
     */
    @SerializedName("Bills")
    private Bill[] bills;

    public Bill[] getBills() {
        return bills;
    }

}
