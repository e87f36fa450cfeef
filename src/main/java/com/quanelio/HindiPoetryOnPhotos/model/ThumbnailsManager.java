package com.quanelio.HindiPoetryOnPhotos.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.quanelio.HindiPoetryOnPhotos.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the thumbnails of the filter list and renders each with its filter.
 */
public class ThumbnailsManager {
    private static List<ThumbnailItem> filterThumbs = new ArrayList<>();

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    /**
     * Replaces each item's image by a small copy with its filter applied; the pictures handed in
     * stay untouched.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = context.getResources().getDimensionPixelSize(R.dimen.thumbnail_size);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            Bitmap small = Bitmap.createScaledBitmap(thumb.image, size, size, false)
                    .copy(Bitmap.Config.ARGB_8888, true);
            thumb.image = thumb.filter.processFilter(small);
            processed.add(thumb);
        }
        return processed;
    }

    public static void clearThumbs() {
        filterThumbs = new ArrayList<>();
    }
}
