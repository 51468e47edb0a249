/*
 * Draws an optional hint text and a slider thumb at a horizontal offset, and turns a gesture that
 * starts on the thumb into offset changes clamped between zero and slidable(). The drag state in
 * dragging, downX, offset and velocityTracker lives from ACTION_DOWN until ACTION_UP or
 * ACTION_CANCEL. On a successful release the thumb is placed at the end and onDone is called, and
 * reset() brings it back to the start. The thumb's size falls back to the view's height when the
 * slider drawable has no intrinsic size.
 */
package com.ralrevan.parking.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.ralrevan.parking.R;

/**
 * Slide-to-confirm bar: the slider thumb is dragged to the right; released past effectiveLength
 * (or flung faster than effectiveVelocity, px/s) it goes to the end and calls onDone(), otherwise
 * it springs back. slidableLength 0 means up to the right edge.
 */
public class SlideView extends View {

    public interface SlideListener {
        void onDone();
    }

    private String maskText;
    private float maskTextMarginLeft;
    private float maskTextMarginTop;
    private Drawable slider;
    private int sliderMarginLeft;
    private int sliderMarginTop;
    private int slidableLength;
    private int effectiveLength;
    private int effectiveVelocity;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SlideListener slideListener;
    private VelocityTracker velocityTracker;
    private float downX;
    private int offset;
    private boolean dragging;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Defaults are given in dp and converted to pixels here: at density 2.0 the text is 32 px
        // and the fling threshold is 2000 px/s.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlideView);
        maskText = a.getString(R.styleable.SlideView_maskText);
        paint.setTextSize(a.getDimension(R.styleable.SlideView_maskTextSize, 16 * density));
        paint.setColor(Color.GRAY);
        maskTextMarginLeft = a.getDimension(R.styleable.SlideView_maskTextMarginLeft, 60 * density);
        // -1: centred vertically
        maskTextMarginTop = a.getDimension(R.styleable.SlideView_maskTextMarginTop, -1);
        slider = a.getDrawable(R.styleable.SlideView_slider);
        if (slider == null) {
            // A ColorDrawable has no intrinsic size, so sliderWidth and sliderHeight then derive
            // the thumb's size from the view's height.
            slider = new ColorDrawable(Color.GRAY);
        }
        sliderMarginLeft = a.getDimensionPixelSize(R.styleable.SlideView_sliderMarginLeft, 0);
        sliderMarginTop = a.getDimensionPixelSize(R.styleable.SlideView_sliderMarginTop, 0);
        slidableLength = a.getDimensionPixelSize(R.styleable.SlideView_slidableLength, 0);
        effectiveLength = a.getDimensionPixelSize(R.styleable.SlideView_effectiveLength, 0);
        effectiveVelocity = a.getDimensionPixelSize(R.styleable.SlideView_effectiveVelocity,
                (int) (1000 * density));
        a.recycle();
    }

    public void setSlideListener(SlideListener slideListener) {
        this.slideListener = slideListener;
    }

    /**
     * Puts the thumb back at the start.
     */
    public void reset() {
        dragging = false;
        offset = 0;
        invalidate();
    }

    private int sliderWidth() {
        int w = slider.getIntrinsicWidth();
        // A non-positive intrinsic size falls back to the height inside the top and bottom
        // margins: a 60 px tall view with 5 px margins gives a 50 px thumb.
        return w > 0 ? w : getHeight() - 2 * sliderMarginTop;
    }

    private int sliderHeight() {
        int h = slider.getIntrinsicHeight();
        return h > 0 ? h : getHeight() - 2 * sliderMarginTop;
    }

    private int slidable() {
        // By default the thumb can travel to the right edge: width 400, left margin 5 and thumb 50
        // give 400 - 10 - 50 = 340 px, and a negative result becomes 0.
        int length = slidableLength > 0 ? slidableLength : getWidth() - 2 * sliderMarginLeft - sliderWidth();
        return Math.max(length, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Clamping a negative intrinsic height to 0 keeps the wanted height at least the two
        // margins.
        int h = Math.max(slider.getIntrinsicHeight(), 0) + 2 * sliderMarginTop;
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (maskText != null) {
            // drawText takes a baseline, so subtracting the negative ascent turns the chosen top
            // of the text into its baseline; the default centres the text's ascent-to-descent box
            // in the view.
            float top = maskTextMarginTop >= 0 ? maskTextMarginTop
                    : (getHeight() - (paint.descent() - paint.ascent())) / 2;
            canvas.drawText(maskText, maskTextMarginLeft, top - paint.ascent(), paint);
        }
        int left = sliderMarginLeft + offset;
        slider.setBounds(left, sliderMarginTop, left + sliderWidth(), sliderMarginTop + sliderHeight());
        slider.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int left = sliderMarginLeft + offset;
                // Returning false for a press outside the thumb lets the rest of the gesture go
                // elsewhere.
                if (x < left || x > left + sliderWidth()) {
                    return false;
                }
                dragging = true;
                // Storing the grip point relative to the current offset keeps the thumb from
                // jumping under the finger.
                downX = x - offset;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking the horizontal drag away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    return false;
                }
                velocityTracker.addMovement(event);
                offset = (int) Math.min(Math.max(x - downX, 0), slidable());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    return false;
                }
                dragging = false;
                velocityTracker.addMovement(event);
                // Passing 1000 gives the velocity in pixels per second, the unit effectiveVelocity
                // uses.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                offset = (int) Math.min(Math.max(x - downX, 0), slidable());
                // An effectiveLength of 0 means the whole travel, and any other value is capped at
                // it: with slidable 340 and effectiveLength 200, releasing at 210 completes.
                int effective = effectiveLength > 0 ? Math.min(effectiveLength, slidable()) : slidable();
                // A cancel always springs back; only a real release can complete, either by
                // distance or by a rightward fling.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (offset >= effective || velocity >= effectiveVelocity)) {
                    offset = slidable();
                    invalidate();
                    if (slideListener != null) {
                        slideListener.onDone();
                    }
                } else {
                    offset = 0;
                    invalidate();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
