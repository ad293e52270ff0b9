/*
 * Turns a horizontal SeekBar upright: measuring and sizing swap width and height, and drawing
 * rotates the canvas. Touch handling is replaced by its own mapping from the touch's y to
 * progress, so the superclass's horizontal drag logic is never used.
 */
package com.misalia.pte.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged vertically: the minimum at the bottom, the maximum at the top.
 */
public class VerticalSeekBar extends SeekBar {

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Swapped, so the superclass lays out the track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured with swapped specs and the result swapped back, so the view takes the rotated
        // space; e.g. a bar measured 300 wide and 40 tall becomes 40 wide and 300 tall.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected synchronized void onDraw(Canvas c) {
        // Rotating by -90 degrees and then shifting by the height puts the start of the horizontal
        // drawing at the bottom edge.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // The thumb is placed for the rotated size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The track length is the height inside the padding; a zero or negative length
                // leaves progress unchanged.
                int height = getHeight() - getPaddingTop() - getPaddingBottom();
                if (height > 0) {
                    // y is measured up from the bottom padding and clamped to the track. E.g.
                    // height 200 with 10 px padding on each side and a touch at y 110: track 180,
                    // y = 200 − 10 − 110 = 80, so progress is 100 × 80 / 180 = 44 when max is 100.
                    float y = Math.max(0, Math.min(height, getHeight() - getPaddingBottom() - event.getY()));
                    setProgress((int) (getMax() * y / height));
                }
                break;
            default:
                break;
        }
        // Any action on an enabled bar is consumed, so the gesture stays with this view; a
        // disabled bar returns false and passes the touch on.
        return true;
    }
}
