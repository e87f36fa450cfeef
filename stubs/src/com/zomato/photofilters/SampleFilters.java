/*
 * Stand-in for the photo filter library: five ready-made colour treatments, each a colour matrix
 * over (R, G, B, A, 1) applied in the native library.
 */
package com.zomato.photofilters;

import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorMatrixSubfilter;

public final class SampleFilters {

    private SampleFilters() {
    }

    private static Filter colorMatrixFilter(float... matrix) {
        Filter filter = new Filter();
        filter.addSubFilter(new ColorMatrixSubfilter(matrix));
        return filter;
    }

    /** Brighter and higher in contrast, a little cool. */
    public static Filter getStarLitFilter() {
        return colorMatrixFilter(
                1.3f, 0, 0, 0, -20,
                0, 1.3f, 0, 0, -15,
                0, 0, 1.4f, 0, -10,
                0, 0, 0, 1, 0);
    }

    /** A strong blue cast. */
    public static Filter getBlueMessFilter() {
        return colorMatrixFilter(
                0.7f, 0, 0, 0, 0,
                0, 0.85f, 0, 0, 10,
                0.1f, 0.1f, 1.1f, 0, 50,
                0, 0, 0, 1, 0);
    }

    /** Warm and saturated: reds and yellows lifted, blues cut. */
    public static Filter getAweStruckVibeFilter() {
        return colorMatrixFilter(
                1.4f, -0.2f, -0.1f, 0, 20,
                -0.1f, 1.3f, -0.1f, 0, 10,
                -0.1f, -0.2f, 1.0f, 0, -30,
                0, 0, 0, 1, 0);
    }

    /** A lime-green cast. */
    public static Filter getLimeStutterFilter() {
        return colorMatrixFilter(
                0.9f, 0, 0, 0, 10,
                0, 1.1f, 0, 0, 45,
                0, 0, 0.7f, 0, 0,
                0, 0, 0, 1, 0);
    }

    /** Dark, nearly grey, with a violet tint. */
    public static Filter getNightWhisperFilter() {
        return colorMatrixFilter(
                0.25f, 0.4f, 0.1f, 0, 0,
                0.2f, 0.35f, 0.1f, 0, -10,
                0.3f, 0.45f, 0.15f, 0, 15,
                0, 0, 0, 1, 0);
    }
}
