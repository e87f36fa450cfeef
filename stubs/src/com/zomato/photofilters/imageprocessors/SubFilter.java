/*
 * Stand-in for the photo filter library: one step of a Filter, working on a picture's pixels.
 */
package com.zomato.photofilters.imageprocessors;

public interface SubFilter {
    void process(int[] pixels, int width, int height);
}
