/*
 * Stores, reads and clears the user's sign-in email and password in one private SharedPreferences
 * file, each method opening that file afresh from the given Context. Saving and deleting write
 * both keys together, and the getters return null when a key is absent, such as before the first
 * save or after deletion.
 */
package com.vellerex.app.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesManager {

    private static final String VELLEREX_USER_EMAIL = "Vellerex_user_email";
    private static final String VELLEREX_USER_PASSWORD = "Vellerex_user_password";
    private static final String VELLEREX_PREFERENCES = "Vellerex_preferences";

    public static void saveUserCredentials(Context context, String email, String password)
    {
        SharedPreferences preferences =  context.getSharedPreferences(VELLEREX_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(VELLEREX_USER_EMAIL,email);
        editor.putString(VELLEREX_USER_PASSWORD,password);
        // commit writes synchronously on the calling thread, so the values are on disk by the time
        // the method returns.
        editor.commit();
    }

    public static void deleteUserCredentials(Context context)
    {
        SharedPreferences preferences =  context.getSharedPreferences(VELLEREX_PREFERENCES, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(VELLEREX_USER_EMAIL);
        editor.remove(VELLEREX_USER_PASSWORD);
        editor.commit();
    }

    public static String getUserEmail(Context context)
    {
        SharedPreferences preferences =  context.getSharedPreferences(VELLEREX_PREFERENCES, context.MODE_PRIVATE);
        return preferences.getString(VELLEREX_USER_EMAIL, null);
    }

    public static String getUserPassword(Context context)
    {
        SharedPreferences preferences =  context.getSharedPreferences(VELLEREX_PREFERENCES, context.MODE_PRIVATE);
        return preferences.getString(VELLEREX_USER_PASSWORD, null);
    }
}
