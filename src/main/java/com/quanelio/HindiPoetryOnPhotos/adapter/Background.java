package com.quanelio.HindiPoetryOnPhotos.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.model.BackgroundModel;

import java.util.ArrayList;

/**
 * Adapter with one row per BackgroundModel. Each row's image view shows that model's colour as its
 * background, and row clicks go to an optional listener.
 */
public class Background extends RecyclerView.Adapter<Background.RecyclerViewHolder> {
    /**
     * Here Context is used to access the application level resource and classes
     */
    private Context context;

    /**
     * arraylist used to store data
     */
    private ArrayList<BackgroundModel> arrayList;

    /**
     * @param context is used to access application resources
     * @param arrayList is the list of items that you want to generate in the recyclerview
     */
    public Background(final Context context, final ArrayList<BackgroundModel> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    /**
     * @return the total number of list items in the list
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data is supplied.
        return (null != arrayList ? arrayList.size() : 0);
    }
    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {

        BackgroundModel model =  arrayList.get(position);
        BitmapFactory.decodeResource(context.getResources(), model.getcolorcodes());
        // The model's colour code is applied as a background colour, so the row shows a solid
        // swatch rather than a picture.
        holder.imageview.setBackgroundColor(model.getcolorcodes());


    }

    /**
     * @param viewGroup is the parent view for the viewholder class
     * @param viewType  the view type of the new view
     * @return the Instance of the RecyclerViewHolder class
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new RecyclerViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.photo_backround_row, viewGroup, false));
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * it is used to create a view instance for the recyclerviews row ccontroller.
         */
        public TextView title;

        public ImageView imageview;

        public RecyclerViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            imageview = (ImageView) view.findViewById(R.id.image);
            // The whole row is clickable, and the holder itself handles the click.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are ignored until SetOnItemClickListener has been called with a non-null
            // listener.
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(v, getPosition());
            }

        }

    }

    OnItemClickListener mItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * This replaces any earlier listener. Passing null turns click forwarding off.
     */
    public void SetOnItemClickListener(final OnItemClickListener mItemClickListeners) {
        this.mItemClickListener = mItemClickListeners;
    }

}
