/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): an ad request, which the
 * stand-in AdView and InterstitialAd take and ignore.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
