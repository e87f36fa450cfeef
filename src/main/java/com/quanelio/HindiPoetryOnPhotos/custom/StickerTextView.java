/*
 * A sticker whose main view is an auto-resizing text view, built lazily by getMainView and white
 * and centred by default. Most of the remaining methods forward text, typeface, paint flags,
 * colour or size to that view, so getMainView has to run first. setTextSize also makes a tap on
 * the text open TextToWrite through GlobalClass.gContext.
 */
package com.quanelio.HindiPoetryOnPhotos.custom;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.quanelio.HindiPoetryOnPhotos.GlobalClass;
import com.quanelio.HindiPoetryOnPhotos.acitvity.TextToWrite;

@SuppressWarnings("ALL")
public class StickerTextView extends StickerView {

    private AutoResizeTextView tv_main;
    private Object typeface;
    private int textColor;

    public StickerTextView(Context context) {
        super(context);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    /**
     * Converts pixels to scaled pixels by dividing by the display's scaledDensity; with a
     * scaledDensity of 2.0, 48 px gives 24 sp.
     */
    public static float pixelsToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px/scaledDensity;
    }

    @Override
    public View getMainView() {
        // Returns the same view on every call, so the defaults below are applied only when it is
        // first created.
        if (tv_main != null) {
            return tv_main;
        } else {
            tv_main = new AutoResizeTextView(getContext());
            tv_main.setTextColor(Color.WHITE);
            tv_main.setGravity(Gravity.CENTER);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            tv_main.setLayoutParams(params);
            return tv_main;
        }
    }

    /**
     * Returns null until getMainView has created the text view.
     */
    public String getText() {
        return tv_main != null ? tv_main.getText().toString() : null;
    }

    /**
     * Does nothing before the text view exists.
     */
    public void setText(String text) {
        if (tv_main != null)
            tv_main.setText(text);
    }

    @Override
    protected void onScaling(boolean scaleUp) {
        super.onScaling(scaleUp);
    }

    public Typeface getTypeface() {
        return tv_main.getTypeface();

    }

    public void setTypeface(Typeface hTypeFace) {

        tv_main.setTypeface(hTypeFace);

    }

    public void setTypeface(Typeface typeface, int bold)
    {
        tv_main.setTypeface(typeface,bold);
    }

    public int getPaintFlags() {

        return tv_main.getPaintFlags();
    }

    public void setPaintFlags(int paintFlags) {
     tv_main.setPaintFlags(paintFlags);
    }

    public void setTextColor(int textColor) {
        tv_main.setTextColor(textColor);
    }

    /**
     * The size is applied in pixels from progress. Each call installs a fresh click listener on
     * the text, replacing the previous one.
     */
    public void setTextSize(int complexUnitPx, int progress) {
        tv_main.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
        tv_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Log.e("Click","sticker view press");

                Intent i=new Intent(GlobalClass.gContext, TextToWrite.class);
                // Starting an activity from a context that isn't an activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                GlobalClass.gContext.startActivity(i);



            }
        });

    }


    /**
     * Delegates to the base class's hSetBordersNImagesInVisible.
     */
    public void hDisapperBordersNImages() {


        super.hSetBordersNImagesInVisible();

    }

}
