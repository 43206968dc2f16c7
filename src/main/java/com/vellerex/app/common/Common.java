/*
 * Static helpers shared across the app: a one-button alert dialog, two checks on the characters of
 * a string, and a generic JSON-to-object conversion through Gson that ServerCommunication uses to
 * read error bodies.
 */
package com.vellerex.app.common;

import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Common {

    public static void showAlert(Context context, String title, String message)
    {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setNegativeButton("OK", null).show();
    }

    public static boolean hasSpecialCharacter(String str)
    {
        // Any character other than ASCII letters, digits and space counts, so "abc 12" gives false
        // while "abc_12" or "é" gives true; the pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("[^a-z0-9 ]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(str);
        return matcher.find();
    }

    public static boolean hasCapitalLetter(String str)
    {
        boolean has = false;
        char[] charsToCheck = str.toCharArray();
        for (Character charToCheck : charsToCheck)
        {
            if (Character.isUpperCase(charToCheck))
            {
                has = true;
                break;
            }
        }
        return has;
    }

    public static <T> T getObjectFromJson(String jsonString, Class<T> t)
    {
        return new Gson().fromJson(jsonString, t);
    }
}
