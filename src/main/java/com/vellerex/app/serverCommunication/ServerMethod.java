/*
 * Server endpoint paths as format templates; getURI fills placeholders using Locale.US, so
 * DASHBOARD with {7} gives dashboard.php?companyid=7, and extra arguments are ignored.
 */
package com.vellerex.app.serverCommunication;

import java.util.Locale;

/**
 * Server methods
 */
public enum ServerMethod {

    SIGN_UP("a_sign_up.php"),
    SIGN_IN("a_sign_up.php"),
    DASHBOARD("dashboard.php?companyid=%d"),
    UPLOAD_FILE("upload_file_a.php");

    private String value;

    ServerMethod(String value)
    {
        this.value = value;
    }

    public final String getURI(Object[] params)
    {
        return String.format(Locale.US,value, params);
    }

    @Override
    public final String toString()
    {
        return value;
    }
}
