package com.quanelio.HindiPoetryOnPhotos.utils;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * Told which filter a tapped thumbnail shows.
 */
public interface ThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
