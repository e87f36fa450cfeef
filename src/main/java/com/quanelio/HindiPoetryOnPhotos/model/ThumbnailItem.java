package com.quanelio.HindiPoetryOnPhotos.model;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * A picture and the filter its thumbnail shows; an empty filter leaves the picture as it is.
 */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter = new Filter();
}
