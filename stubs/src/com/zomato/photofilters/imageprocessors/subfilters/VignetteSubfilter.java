/*
 * Stand-in for the photo filter library: darkens the picture towards its corners, more for a
 * larger alpha (0..255), in the native library.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import android.content.Context;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class VignetteSubfilter implements SubFilter {
    private final int alpha;

    public VignetteSubfilter(Context context, int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.applyVignette(pixels, width, height, alpha);
    }
}
