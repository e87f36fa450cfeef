package com.quanelio.HindiPoetryOnPhotos.Ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.quanelio.HindiPoetryOnPhotos.GlobalClass;

/**
 * Loads one interstitial when the app starts, so that screens can show it without waiting.
 * Nothing is loaded once the ads have been bought.
 */
public class PreLoadIntersitial {

    private InterstitialAd mInterstitialAd;

    public PreLoadIntersitial(Context context) {
        mInterstitialAd = new InterstitialAd(context);
        if (!((GlobalClass) context.getApplicationContext()).isPurchase) {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    public InterstitialAd getAd() {
        return mInterstitialAd;
    }
}
