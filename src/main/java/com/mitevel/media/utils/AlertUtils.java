/*
 * Two static helpers: a check of a string against Android's email pattern, and a long toast.
 */
package com.mitevel.media.utils;

import android.content.Context;
import android.util.Patterns;
import android.widget.Toast;

public class AlertUtils {

    public static boolean isEmailValid(String email) {
        // matches() requires the whole string to fit the pattern, not just a part of it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void setToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
