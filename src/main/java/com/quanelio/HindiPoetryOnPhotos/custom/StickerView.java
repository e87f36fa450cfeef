/*
 * getMainView is called from this constructor, before a subclass's own fields are set, so it must
 * not depend on them. Every side is padded by a 24 dp handle size. Frame touches move the sticker
 * through onInterceptTouchEvent and onTouchEvent, and handle touches go to resize, which changes
 * the layout size. The hide and show methods change only alpha and visibility, so the layout stays
 * the same.
 */
package com.quanelio.HindiPoetryOnPhotos.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Frame around getMainView() (and any child views of the layout) with a border and a resize
 * handle on its lower right corner. Dragging the frame moves it; dragging the handle resizes it.
 */
public abstract class StickerView extends FrameLayout {

    private Drawable border;
    private View resizeHandle;
    /**
     * Raw screen coordinates of the last event, shared by moving and resizing. Raw values stay
     * valid while setX moves the view under the finger.
     */
    private float lastX, lastY;
    /**
     * True from the handle's DOWN until its UP or CANCEL. It keeps the frame from taking the
     * gesture as a drag.
     */
    private boolean scaling;
    private final int touchSlop;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 24 dp in pixels, for example 48 px at density 2.0.
        int handleSize = (int) (24 * getResources().getDisplayMetrics().density);

        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(2, Color.WHITE);
        // Inset by half the handle, so the border line runs through the handle's centre.
        border = new InsetDrawable(frame, handleSize / 2);
        setBackground(border);

        GradientDrawable knob = new GradientDrawable();
        knob.setShape(GradientDrawable.OVAL);
        knob.setColor(Color.WHITE);
        knob.setStroke(2, Color.DKGRAY);
        resizeHandle = new View(context);
        resizeHandle.setBackground(knob);
        resizeHandle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return resize(event);
            }
        });

        setPadding(handleSize, handleSize, handleSize, handleSize);
        // The handle lies wholly in the padding, so children must be allowed to draw there.
        setClipToPadding(false);
        // Added before the handle, so the handle draws on top of it.
        addView(getMainView());
        // The handle sits on the border's corner, half inside the frame's padding.
        LayoutParams handleParams = new LayoutParams(handleSize, handleSize, Gravity.BOTTOM | Gravity.END);
        // With 48 px padding, the box is pushed 48 px right and down from the content corner, so
        // its outer edges meet the frame's.
        handleParams.setMargins(0, 0, -handleSize, -handleSize);
        addView(resizeHandle, handleParams);
    }

    public abstract View getMainView();

    /**
     * Called while the handle resizes the sticker; scaleUp tells whether it grows.
     */
    protected void onScaling(boolean scaleUp) {
    }

    public void hSetBordersNImagesInVisible() {
        border.setAlpha(0);
        resizeHandle.setVisibility(View.INVISIBLE);
    }

    public void hSetBordersNImagesVisible() {
        border.setAlpha(255);
        resizeHandle.setVisibility(View.VISIBLE);
    }

    /**
     * Taps reach the views inside; a drag past the touch slop is taken over to move the sticker.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // DOWN is never intercepted, so children still get taps. It records the start point for
        // the slop check.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getRawX();
            lastY = event.getRawY();
            return false;
        }
        // The distance is summed per axis, so moves of 5 and 4 px give 9. lastX and lastY stay at
        // the DOWN point, so the first move in onTouchEvent covers the whole slop and the frame
        // catches up with the finger.
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaling
                && Math.abs(event.getRawX() - lastX) + Math.abs(event.getRawY() - lastY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            setX(getX() + event.getRawX() - lastX);
            setY(getY() + event.getRawY() - lastY);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        // Returning true on DOWN keeps the rest of the gesture coming here when no child took it.
        return true;
    }

    private boolean resize(MotionEvent event) {
        int action = event.getActionMasked();
        scaling = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
        if (action == MotionEvent.ACTION_MOVE) {
            float dx = event.getRawX() - lastX;
            float dy = event.getRawY() - lastY;
            // No smaller than both side paddings, for example 96 px with 48 px padding.
            int minSize = 2 * getPaddingLeft();
            ViewGroup.LayoutParams params = getLayoutParams();
            // Grows by the drag since the last event, so 100 px wide dragged 10 px right becomes
            // 110.
            params.width = Math.max(minSize, (int) (getWidth() + dx));
            params.height = Math.max(minSize, (int) (getHeight() + dy));
            setLayoutParams(params);
            // Judged on dx + dy, so 10 right and 4 up counts as growing.
            onScaling(dx + dy > 0);
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
