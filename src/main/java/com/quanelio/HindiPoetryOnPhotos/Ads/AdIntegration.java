package com.quanelio.HindiPoetryOnPhotos.Ads;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quanelio.HindiPoetryOnPhotos.GlobalClass;

/**
 * Base screen for the screens that carry ads. Nothing is shown once the ads have been bought.
 */
public class AdIntegration extends AppCompatActivity {

    /**
     * Puts a banner into the given layout, or hides the layout when the purchase was made.
     *
     * @param showInterstitial also shows the preloaded interstitial, if it has finished loading
     */
    public void showAdd(Activity activity, LinearLayout layout, boolean showInterstitial) {
        if (((GlobalClass) activity.getApplicationContext()).isPurchase) {
            layout.setVisibility(View.GONE);
            return;
        }
        AdView adView = new AdView(activity);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());

        if (showInterstitial && GlobalClass.mPreLoadIntersitial.getAd().isLoaded()) {
            GlobalClass.mPreLoadIntersitial.getAd().show();
        }
    }
}
