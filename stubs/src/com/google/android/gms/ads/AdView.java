/*
 * Stand-in for Google Mobile Ads (an ad service, not rebuilt here): a banner view that takes its
 * place in the layout that holds it and loads nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
