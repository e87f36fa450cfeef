/*
 * initialize must run before the dialog is shown, since onCreateDialog reads its fields to build
 * the grid. The dialog is every swatch's listener, so a tap goes to onColorSelected, which
 * forwards the colour to the outside listener and then closes.
 */
package com.quanelio.HindiPoetryOnPhotos.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.GridLayout;

import com.quanelio.HindiPoetryOnPhotos.R;

/**
 * Dialog with a grid of colour swatches; a tap reports the colour to the listener and closes.
 */
public class ColorPickerDialog extends DialogFragment implements ColorPickerSwatch.OnColorSelectedListener {

    private int titleResId;
    private int[] colors;
    private int selectedColor;
    private int columns;
    /**
     * Number of leading entries of colors to show. It may be smaller than the array.
     */
    private int size;
    private ColorPickerSwatch.OnColorSelectedListener listener;

    /**
     * Shows the first size colours, columns to a row; the swatch of selectedColor is ringed.
     */
    public void initialize(int titleResId, int[] colors, int selectedColor, int columns, int size) {
        this.titleResId = titleResId;
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.columns = columns;
        this.size = size;
    }

    public void setOnColorSelectedListener(ColorPickerSwatch.OnColorSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        GridLayout grid = new GridLayout(getActivity());
        // A grid of, say, 10 swatches in 4 columns wraps to rows of 4, 4 and 2.
        grid.setColumnCount(columns);
        int side = getResources().getDimensionPixelSize(R.dimen.swatch_size);
        int margin = getResources().getDimensionPixelSize(R.dimen._5sdp);
        // size, not colors.length, bounds the loop, so size must not exceed the array length.
        for (int i = 0; i < size; i++) {
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            params.setMargins(margin, margin, margin, margin);
            // Ringed whenever its value equals selectedColor, so a colour listed twice is ringed
            // twice.
            grid.addView(new ColorPickerSwatch(getActivity(), colors[i], colors[i] == selectedColor, this), params);
        }
        return new AlertDialog.Builder(getActivity()).setTitle(titleResId).setView(grid).create();
    }

    @Override
    public void onColorSelected(int color) {
        // The listener must be set before a tap, since it is called unchecked.
        listener.onColorSelected(color);
        dismiss();
    }
}
