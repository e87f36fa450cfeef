/*
 * Stand-in for the photo filter library: its bridge to the native library NativeImageProcessor
 * (stubs/native/NativeImageProcessor.c), which does the per-pixel work on ARGB pixels in place.
 * The app loads that library itself (ImageEditor's static block) before any filter runs.
 */
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {

    private NativeImageProcessor() {
    }

    /** Each channel becomes the sum of matrix[5r..5r+3] times (R, G, B, A), plus matrix[5r+4]. */
    public static native void applyColorMatrix(int[] pixels, float[] matrix);

    /** Darkens each pixel by its distance from the centre, the corners most; alpha 0..255. */
    public static native void applyVignette(int[] pixels, int width, int height, int alpha);
}
