/*
 * Keeps the list from CommonFunctions.ParseJSON by reference. An empty list is a search without
 * photos.
 */
package com.quanelio.HindiPoetryOnPhotos.model;

import java.util.List;

/**
 * The photos of one photo search.
 */
public class FlickerPhotosData {
    private final List<FlickerPhotoData> photos;

    public FlickerPhotosData(List<FlickerPhotoData> photos) {
        this.photos = photos;
    }

    public List<FlickerPhotoData> getPhotos() {
        return photos;
    }
}
