/*
 * After each layout, lays the text out at the inner width and lowers the size one pixel at a time
 * until the text height fits. Each rebind starts from the current size, so it only ever shrinks.
 */
package com.quanelio.HindiPoetryOnPhotos.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * TextView that shrinks its text size, down to 8 scaled pixels, until the text fits its height.
 */
public class AutoResizeTextView extends AppCompatTextView {

    public AutoResizeTextView(Context context) {
        super(context);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
        // 8 sp in pixels, for example 8 * 2.0 = 16 px at a scaledDensity of 2. A size already at
        // or below this is left as it is.
        float minSize = 8 * getResources().getDisplayMetrics().scaledDensity;
        float size = getTextSize();
        TextPaint paint = new TextPaint(getPaint());
        // A width of 0 or less (not yet laid out) skips the search.
        while (width > 0 && size > minSize) {
            paint.setTextSize(size);
            StaticLayout layout = new StaticLayout(getText(), paint, width,
                    Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
            if (layout.getHeight() <= height) {
                break;
            }
            size--;
        }
        // Set only on change, because setTextSize asks for a new layout that runs this again. That
        // pass fits at once and sets nothing.
        if (size != getTextSize()) {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
