package com.quanelio.HindiPoetryOnPhotos.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanelio.HindiPoetryOnPhotos.R;
import com.quanelio.HindiPoetryOnPhotos.acitvity.ImageEditor;
import com.quanelio.HindiPoetryOnPhotos.utils.BitmapUtils;

import java.util.List;

/**
 * Adapter listing poetry strings rendered as HTML. A tap stores the chosen text, then either
 * reopens the editor or asks where to get a photo.
 */
public class Poetry extends RecyclerView.Adapter<Poetry.PoetryRecyclerViewHolder> {
    /**
     * Here Context is used to access the application level resource and classes
     */
    private Context context;

    /**
     * list used to store data
     */
    private List<String> poetrydata;

    /**
     * Host screen. Its onResume is called directly after the user picks a photo source.
     */
    com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry acitvity;

    /**
     * @param context is used to access application resources
     * @param arrayList is the list of items that you want to generate in the recyclerview
     * @param activity is the poetry screen that hosts this list
     */
    public Poetry(final Context context, final List<String> arrayList, final com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry activity) {
        this.acitvity = activity;
        this.context = context;
        this.poetrydata = arrayList;


    }

    /**
     * @return the total number of list items in the list
     */
    @Override
    public int getItemCount() {
        return (null != poetrydata ? poetrydata.size() : 0);
    }

    @Override
    public void onBindViewHolder(PoetryRecyclerViewHolder holder, final int position) {

        // Each entry is parsed as HTML, so markup in the text is rendered rather than shown
        // literally.
        holder.title.setText(Html.fromHtml(poetrydata.get(position)));

        holder.container_poetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The chosen text is stored before branching, so both paths see it.
                BitmapUtils.textWrite2=poetrydata.get(position);

                // A dialogChoice of 2 goes straight to a new editor using the stored imageName.
                // Any other value asks for a photo source first.
                if (com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry.dialogChoice==2)
                {
                    ImageEditor.finishEditorActivity();
                    if(ImageEditor.activity != null) {
                        ImageEditor.finishEditorActivity();
                    }
                    // The open editor and poetry screens are finished before the new editor is
                    // started.
                    com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry.finishAcitivityPoetry();


                    Intent intent=new Intent(context, ImageEditor.class);
                    intent.putExtra(BitmapUtils.imageIntent, com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry.imageName);
                    context.startActivity(intent);
                    // Resetting to -1 after launch means the next tap shows the chooser instead of
                    // reopening the editor.
                    com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry.dialogChoice=-1;

                }
                else {

                    photoChooserDialog();

                }




            }
        });




    }

    /**
     * @param parent is the parent view for the viewholder class
     * @param viewType  the view type of the new view
     * @return the Instance of the PoetryRecyclerViewHolder class
     */
    @Override
    public PoetryRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PoetryRecyclerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_poetry_row, parent, false));
    }

    public class PoetryRecyclerViewHolder extends RecyclerView.ViewHolder {
        /**
         * it is used to create a view instance for the recyclerviews row ccontroller.
         */
        public TextView title;

        public LinearLayout container_poetry;

        public PoetryRecyclerViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.poetrytext);
            container_poetry = (LinearLayout)view.findViewById(R.id.container_poetry);


        }

    }

    /**
     * Lets the user pick camera or gallery as the photo source.
     */
    public void photoChooserDialog() {

        // The item order matters: index 0 is the camera and index 1 the gallery, matching the
        // choice values handled below.
        final String items[] = {context.getString(R.string.TextTakeCam), context.getString(R.string.TextTakeGal)};
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle("Choose Photo");
        ad.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int choice) {
                if (choice == 0) {
                    com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry.dialogChoice=0;
                    // onResume is invoked by hand right after dialogChoice is set, not by the
                    // framework.
                    acitvity.onResume();
                } else if (choice == 1) {
                    com.quanelio.HindiPoetryOnPhotos.acitvity.Poetry.dialogChoice=1;
                    acitvity.onResume();
                }
            }
        });

        ad.show();

    }


}
