package com.quanelio.HindiPoetryOnPhotos.utils;

import com.quanelio.HindiPoetryOnPhotos.model.FlickerPhotosData;

/**
 * Receives the parsed result of a photo search; null when the search gave no answer.
 */
public interface FlickrSearchOnResult {
    void onResultReceived(FlickerPhotosData listFlickerImages);
}
