package com.melvonix.alltiku.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Values kept on the device: the last login, counters, and the answers of the paper in hand
 * (saved in order, sent to the server in batches).
 */
public class Storageutil {
    private static final String PREFERENCES = "storage";
    private static final String DAAN = "daan";
    private SharedPreferences preferences;

    public Storageutil(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * The stored string, or "" when there is none.
     */
    public String readString(String key) {
        return preferences.getString(key, "");
    }

    /**
     * Keeps the account and password of the last login.
     */
    public void writeUser(String username, String pwd) {
        preferences.edit().putString("username", username).putString("pwd", pwd).commit();
    }

    /**
     * The stored count, 0 when there is none.
     */
    public int readCount(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * Appends one answer.
     */
    public void saveDaan(String daan) {
        JSONArray array = daanArray();
        array.put(daan);
        preferences.edit().putString(DAAN, array.toString()).commit();
    }

    /**
     * The saved answers in the order they were saved.
     */
    public List<String> getDaan() {
        JSONArray array = daanArray();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    /**
     * Forgets every saved answer.
     */
    public void cleanDaan() {
        preferences.edit().remove(DAAN).commit();
    }

    private JSONArray daanArray() {
        try {
            return new JSONArray(preferences.getString(DAAN, "[]"));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
