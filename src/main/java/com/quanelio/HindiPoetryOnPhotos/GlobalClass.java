/*
 * Application subclass that, when the process starts, reads the stored purchase flag, builds the
 * font asset paths and publishes itself and a preloaded interstitial through static fields.
 * Activities and the static analytics helper reach that state through these fields.
 */
package com.quanelio.HindiPoetryOnPhotos;

import android.app.Application;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.quanelio.HindiPoetryOnPhotos.Ads.PreLoadIntersitial;
import com.quanelio.HindiPoetryOnPhotos.utils.InAppPreferences;

public class GlobalClass extends Application {

    public static int colorCode = 0;
    public static String flickerImageUrl = null;
    public static String imageName = null;
    public InAppPreferences purchasePref = null;
    public boolean isPurchase = false;
    public static String[] fonts;
    String font = "font/font";
    String extension = ".TTF";
    public static GlobalClass gContext;

    public static PreLoadIntersitial mPreLoadIntersitial;

    @Override
    public void onCreate() {
        super.onCreate();

        purchasePref = new InAppPreferences(getApplicationContext());
        isPurchase = purchasePref.getPurchased();

        // Builds twenty paths from font, the index plus one and extension: i = 0 gives
        // font/font1.TTF and i = 19 gives font/font20.TTF.
        fonts = new String[20];
        for (int i = 0; i < 20; i++) {
            fonts[i] = font + (i + 1) + extension;
        }

        // firebaseanalytics gets its FirebaseAnalytics instance from gContext, so it can only be
        // called after this assignment.
        gContext=GlobalClass.this;
        mPreLoadIntersitial=new PreLoadIntersitial(GlobalClass.this);
    }

    public static void firebaseanalytics(String eventname, String logevent) {

        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(gContext);
        Bundle bundle = new Bundle();
        // The first argument is stored as the VALUE parameter, and the second argument becomes the
        // logged event name.
        bundle.putString(FirebaseAnalytics.Param.VALUE, eventname);
        firebaseAnalytics.logEvent(logevent, bundle);
    }

    public static String textWrite;
}
