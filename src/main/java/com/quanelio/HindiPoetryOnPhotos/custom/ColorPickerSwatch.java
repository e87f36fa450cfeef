/*
 * Paints its colour as a background square with a 2 px light grey edge. When checked, onDraw adds
 * a grey outline on top. The view handles its own clicks and passes its colour to the listener
 * given at construction.
 */
package com.quanelio.HindiPoetryOnPhotos.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

/**
 * One colour of the picker: a square of that colour, ringed when it is the selected one. A tap
 * reports its colour.
 */
public class ColorPickerSwatch extends View implements View.OnClickListener {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private final int color;
    private final boolean checked;
    private final OnColorSelectedListener listener;
    /**
     * Configured once in the constructor, so onDraw allocates nothing.
     */
    private final Paint ring = new Paint();

    public ColorPickerSwatch(Context context, int color, boolean checked, OnColorSelectedListener listener) {
        super(context);
        this.color = color;
        this.checked = checked;
        this.listener = listener;
        GradientDrawable square = new GradientDrawable();
        square.setColor(color);
        square.setStroke(2, Color.LTGRAY);
        setBackground(square);
        ring.setColor(Color.GRAY);
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(6);
        setOnClickListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            // On a 48 px swatch the rectangle runs from 6 to 42. The 6 px stroke is centred on it,
            // so it covers 3 to 9 px in from each edge.
            canvas.drawRect(6, 6, getWidth() - 6, getHeight() - 6, ring);
        }
    }

    @Override
    public void onClick(View v) {
        listener.onColorSelected(color);
    }
}
