package com.quanelio.HindiPoetryOnPhotos.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings: the purchase, read from the file and key that SettingsSharedPref
 * writes, and Home's daily poem with the day of the year it was fetched.
 */
public class InAppPreferences {

    SharedPreferences sharedPreferences;
    private final String PREFS_NAME = "IN_APP";

    public InAppPreferences(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getPurchased() {
        return sharedPreferences.getBoolean("purchased", false);
    }

    /**
     * 0 before any fetch, lower than every day of the year.
     */
    public int getDate() {
        return sharedPreferences.getInt("date", 0);
    }

    public void setCurrentDate(int date) {
        sharedPreferences.edit().putInt("date", date).apply();
    }

    public String getPoetry() {
        return sharedPreferences.getString("poetry", "");
    }

    public void setPoetry(String poetry) {
        sharedPreferences.edit().putString("poetry", poetry).apply();
    }
}
