package com.melvonix.alltiku.util;

import android.content.Context;

/**
 * Keeps the logged-in user's JSON (the reply of UserLogin, GetUserModel or UpdatePwd) that
 * UserUtil reads.
 */
public class PersonalUser {
    static final String PREFERENCES = "personal_user";
    static final String KEY = "user";

    /**
     * Stores the user JSON; null or "" leaves nobody logged in.
     */
    public static void writeUser(String json, Context context) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, json).commit();
    }

    static String readUser(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
    }
}
