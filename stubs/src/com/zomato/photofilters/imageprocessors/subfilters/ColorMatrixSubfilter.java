/*
 * Stand-in for the photo filter library: a colour treatment given as a 4x5 matrix over
 * (R, G, B, A, 1), as android.graphics.ColorMatrix lays it out, applied in the native library.
 */
package com.zomato.photofilters.imageprocessors.subfilters;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;
import com.zomato.photofilters.imageprocessors.SubFilter;

public class ColorMatrixSubfilter implements SubFilter {
    private final float[] matrix;

    public ColorMatrixSubfilter(float[] matrix) {
        this.matrix = matrix;
    }

    @Override
    public void process(int[] pixels, int width, int height) {
        NativeImageProcessor.applyColorMatrix(pixels, matrix);
    }
}
