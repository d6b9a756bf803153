/*
 * Wraps the private shared preferences file "mitevel". Each getter reads one key and returns "" or
 * false when that key was never set, and each setter writes with apply. Https builds a new
 * instance for every request, so instances share state only through the file.
 */
package com.mitevel.media.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values: the categories cache and the signed-in user's credentials.
 */
public class PreferenceUtils {

    /**
     * These are the keys of the stored values; renaming one leaves the values saved earlier under
     * the old key unreadable.
     */
    private static final String CATEGORIES = "categories";
    private static final String TOKEN = "token";
    private static final String LOGIN = "login";
    private static final String USERNAME = "username";
    private static final String EMAIL = "email";
    private static final String ROLE = "role";
    private static final String USER_ID = "userId";

    private final SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("mitevel", Context.MODE_PRIVATE);
    }

    public String getCategories() {
        return preferences.getString(CATEGORIES, "");
    }

    public void setCategories(String categories) {
        preferences.edit().putString(CATEGORIES, categories).apply();
    }

    public String getAuthenticationToken() {
        // Https adds an Authorization header only when this value is non-empty.
        return preferences.getString(TOKEN, "");
    }

    public void setAuthenticationToken(String token) {
        // apply writes to disk in the background, so a read right after it sees the new value from
        // memory even if the file does not yet hold it.
        preferences.edit().putString(TOKEN, token).apply();
    }

    public boolean getLoginStatus() {
        return preferences.getBoolean(LOGIN, false);
    }

    public void setLoginStatus(boolean login) {
        preferences.edit().putBoolean(LOGIN, login).apply();
    }

    public String getUsername() {
        return preferences.getString(USERNAME, "");
    }

    public void setUsername(String username) {
        preferences.edit().putString(USERNAME, username).apply();
    }

    public String getEmail() {
        return preferences.getString(EMAIL, "");
    }

    public void setEmail(String email) {
        preferences.edit().putString(EMAIL, email).apply();
    }

    public String getRole() {
        return preferences.getString(ROLE, "");
    }

    public void setRole(String role) {
        preferences.edit().putString(ROLE, role).apply();
    }

    public String getUserId() {
        return preferences.getString(USER_ID, "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString(USER_ID, userId).apply();
    }

    /** Signs out: drops the token and the user's values, keeps the categories cache. */
    public void clearCredentials() {
        // One editor removes every credential key in a single apply; afterwards the removed keys
        // read back as their defaults, and the categories key stays.
        preferences.edit().remove(TOKEN).remove(LOGIN).remove(USERNAME).remove(EMAIL).remove(ROLE)
                .remove(USER_ID).apply();
    }
}
