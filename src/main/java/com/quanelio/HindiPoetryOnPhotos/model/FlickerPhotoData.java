package com.quanelio.HindiPoetryOnPhotos.model;

/**
 * One photo of a photo search, by the address of its image.
 */
public class FlickerPhotoData {
    private final String photo_url;

    public FlickerPhotoData(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getPhoto_url() {
        return photo_url;
    }
}
