/*
 * List adapter with one row per font asset path, and each row shows the word Sample drawn in that
 * font. Rows are inflated once and then reused through a ViewHolder kept in the view's tag.
 * getItem returns the path string, and getItemId returns the position.
 */
package com.quanelio.HindiPoetryOnPhotos.acitvity;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanelio.HindiPoetryOnPhotos.R;

public class CustomFontDialogList extends BaseAdapter {
    String[] fonts;
    Context context;
    private LayoutInflater mInflater;

    public CustomFontDialogList(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.fonts.length;
    }

    public Object getItem(int position) {
        return this.fonts[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View view, ViewGroup parent) {
        final ViewHolder holder;
        // Only a new row is inflated and given a holder; a recycled row gets its holder back from
        // the tag and skips findViewById.
        if (view == null) {
            view = this.mInflater.inflate(R.layout.photo_item_custom_font, null);
            holder = new ViewHolder();
            holder.txtName = (TextView) view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.txtName.setText("Sample");
        // A Typeface is created from the asset path at this position every time a row is bound, so
        // a recycled row always gets the font of its new position.
        holder.txtName.setTypeface(Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]));
        return view;
    }

    class ViewHolder {
        TextView txtName;
    }
}
