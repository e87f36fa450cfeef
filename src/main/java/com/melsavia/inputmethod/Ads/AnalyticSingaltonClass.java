/*
 * Builds one shared instance on first use and logs a screen_view event whose VALUE parameter
 * carries the given screen name. Only the application context reaches Firebase.
 */
package com.melsavia.inputmethod.Ads;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The one analytics sender of the purchase screens.
 */
public class AnalyticSingaltonClass {

    private static AnalyticSingaltonClass instance;
    private FirebaseAnalytics firebaseAnalytics;

    private AnalyticSingaltonClass(Context context) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
    }

    /**
     * Synchronized, so concurrent first calls build a single instance. Later calls ignore their
     * context argument.
     */
    public static synchronized AnalyticSingaltonClass getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticSingaltonClass(context);
        }
        return instance;
    }

    public void sendScreenAnalytics(String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.VALUE, screenName);
        firebaseAnalytics.logEvent("screen_view", bundle);
    }
}
