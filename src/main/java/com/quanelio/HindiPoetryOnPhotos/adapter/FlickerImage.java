/*
 * Binds each FlickerPhotoData to a row whose image Picasso loads from its photo URL. Tapping an
 * image records that URL in GlobalClass.flickerImageUrl, copies GlobalClass.textWrite into
 * BitmapUtils.textWrite and opens ImageEditor with the URL under the BitmapUtils.imageFlicker key.
 * The constructor runs the same textWrite copy, so the static text is refreshed when the list is
 * built and again on every tap.
 */
package com.quanelio.HindiPoetryOnPhotos.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;
import com.quanelio.HindiPoetryOnPhotos.model.FlickerPhotoData;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FlickerImage extends RecyclerView.Adapter<FlickerImage.FlickerViewHolder> {

    List<FlickerPhotoData> data;
    Context context;

    public FlickerImage(Context context, List<FlickerPhotoData> data) {
        this.context = context;
        this.data = data;
        BitmapUtils.textWrite = GlobalClass.textWrite;

    }


    @Override
    public FlickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FlickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_flickr_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(FlickerViewHolder holder, final int position) {

        // ic_no_image shows while Picasso fetches the URL, and Picasso cancels any earlier load
        // aimed at the same ImageView, so recycled rows don't end up with an older photo.
        Picasso.with(context).load(data.get(position).getPhoto_url()).placeholder(R.drawable.ic_no_image).into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent i = new Intent(context, ImageEditor.class);
                i.putExtra(BitmapUtils.imageFlicker, data.get(position).getPhoto_url());
                // The URL reaches the editor twice: once as the intent extra and once through this
                // static field.
                GlobalClass.flickerImageUrl = data.get(position).getPhoto_url();
                BitmapUtils.textWrite=GlobalClass.textWrite;

                context.startActivity(i);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class FlickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;

        public FlickerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_flickr);

        }
    }
}
