/*
 * Binds each ThumbnailItem's already-filtered bitmap into a photo_thumbnail_item view. A tap
 * passes that item's Filter, not its bitmap, to the callback. The list is kept by reference, so
 * changes to it show only once the adapter is notified.
 */
package com.quanelio.HindiPoetryOnPhotos.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.model.ThumbnailItem;
import com.quanelio.HindiPoetryOnPhotos.utils.ThumbnailCallback;

import java.util.List;

/**
 * Row of filtered thumbnails; a tap hands that thumbnail's filter to the callback.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailsViewHolder> {

    private List<ThumbnailItem> dataSet;
    private ThumbnailCallback thumbnailCallback;

    public ThumbnailsAdapter(List<ThumbnailItem> dataSet, ThumbnailCallback thumbnailCallback) {
        this.dataSet = dataSet;
        this.thumbnailCallback = thumbnailCallback;
    }

    @Override
    public ThumbnailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_thumbnail_item, parent, false);
        return new ThumbnailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThumbnailsViewHolder holder, int position) {
        // Final so the listener captures the item bound now. A recycled holder gets a new listener
        // on its next bind, which replaces the old one.
        final ThumbnailItem thumbnailItem = dataSet.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailCallback.onThumbnailClick(thumbnailItem.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the shared list's current size, so it must match the data the
        // adapter was last notified about.
        return dataSet.size();
    }

    public class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailsViewHolder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
        }
    }
}
