/*
 * Lets the user drag an activity's content sideways to close it. attachToActivity must run first:
 * it reparents the window content into this layout, and until then contentView is null and all
 * touches are ignored. Touch events feed a ViewDragHelper whose callback captures only touches
 * starting near the left edge, records the content's offset in contentLeft, and settles the
 * content either back to 0 or off screen. The settle runnable drives that animation, while
 * onLayout and drawChild read contentLeft to keep the offset and draw the shadow.
 */
package com.ralrevan.base.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrevan.base.R;

/**
 * Holds an activity's whole window content. A drag that starts within edge_size of the left edge
 * moves the content right; released past a third of the width, or flung right, it slides off and
 * the activity finishes, otherwise it slides back. shadow_left is drawn along the moving edge.
 */
public class SwipeBackLayout extends FrameLayout {

    private static final float SCROLL_THRESHOLD = 0.3f;

    private Activity activity;
    private View contentView;
    private ViewDragHelper dragHelper;
    private Drawable shadowLeft;
    private int edgeSize;
    private boolean enable = true;
    private float downX;
    private int contentLeft;

    /**
     * Advances the settle animation one step per run and reposts itself about every 16 ms until
     * continueSettling reports that the view has stopped.
     */
    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            if (dragHelper.continueSettling(false))
                postDelayed(this, 16);
        }
    };

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout);
        // Falls back to 20 dp when edge_size is not set, e.g. 60 px on a density 3.0 screen.
        edgeSize = a.getDimensionPixelSize(R.styleable.SwipeBackLayout_edge_size,
                (int) (20 * getResources().getDisplayMetrics().density));
        shadowLeft = a.getDrawable(R.styleable.SwipeBackLayout_shadow_left);
        a.recycle();
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        setWillNotDraw(false);
    }

    /**
     * Moves the window's content into this layout and puts the layout in its place.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        // The content has to leave the decor before it can be added here, since a view can have
        // only one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        // The layout takes the content's place in the decor, so it now receives the window's
        // touches first.
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * Slides the content off to the right, which finishes the activity.
     */
    public void scrollToFinishActivity() {
        // Targets the width plus the shadow width so the shadow leaves the screen too; passing the
        // full width on the way makes onViewPositionChanged finish the activity.
        if (dragHelper.smoothSlideViewTo(contentView, getWidth() + shadowWidth(), 0))
            post(settle);
    }

    private int shadowWidth() {
        return shadowLeft == null ? 0 : shadowLeft.getIntrinsicWidth();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable || contentView == null)
            return false;
        // The down x is kept because tryCaptureView decides from where the gesture started, not
        // from where the finger is now.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            downX = event.getX();
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable || contentView == null)
            return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
            downX = event.getX();
        dragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here, so the drag helper sees every
        // move.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts the content back at left 0; the stored offset is reapplied, e.g.
        // contentLeft 150 with getLeft() 0 shifts it by 150, so a relayout in mid-drag does not
        // make it jump.
        if (contentView != null)
            contentView.offsetLeftAndRight(contentLeft - contentView.getLeft());
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && contentLeft > 0 && shadowLeft != null) {
            // The shadow fills the strip just left of the content's left edge, as wide as its
            // intrinsic width and as tall as the content.
            shadowLeft.setBounds(child.getLeft() - shadowWidth(), child.getTop(), child.getLeft(), child.getBottom());
            shadowLeft.draw(canvas);
        }
        return result;
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the content view can be captured, and only when the touch went down within
            // edgeSize pixels of the left edge.
            return child == contentView && downX <= edgeSize;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range lets the helper treat horizontal moves as a drag.
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps the content between 0 and the width plus the shadow width, so it never moves
            // left of its rest position.
            return Math.max(0, Math.min(left, child.getWidth() + shadowWidth()));
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            contentLeft = left;
            invalidate();
            // isFinishing guards against finishing again while the position keeps changing;
            // overridePendingTransition(0, 0) drops the exit animation because the content has
            // already slid away.
            if (left >= changedView.getWidth() && activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Example with width 1000: released at left 350 (0.35) with no speed it closes, and at
            // 250 it returns; a rightward fling faster than the minimum velocity closes it from
            // any position, and any leftward speed returns it.
            float percent = (float) releasedChild.getLeft() / releasedChild.getWidth();
            boolean close = xvel > dragHelper.getMinVelocity() || (xvel >= 0 && percent > SCROLL_THRESHOLD);
            if (dragHelper.settleCapturedViewAt(close ? releasedChild.getWidth() + shadowWidth() : 0, 0))
                post(settle);
        }
    }
}
