/*
 * Draws an adapter's items as a vertical column, with the current item between two lines at the
 * centre, and scrolls them by touch. Drags move scrollingOffset through doScroll directly. Flings
 * start a Scroller whose positions scrollTask feeds to doScroll every FRAME_DELAY ms. When
 * movement ends, justify animates the leftover offset to the nearest item and finishScrolling
 * resets the offset. doScroll turns each whole item height of offset into a change of currentItem
 * through setCurrentItem, which notifies the changed listeners; scroll listeners hear when a
 * scroll starts and when it finishes.
 */
package com.ralrevan.framwork.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * A vertical wheel showing the items of a WheelAdapter; the item at the centre is the current one.
 * Dragging or flinging scrolls it, and it always comes to rest on an item.
 */
public class WheelView extends View {

    /**
     * Five rows set the measured height; onDraw paints one extra row above and below, so items
     * sliding into view are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int SCROLLING_DURATION = 400;
    private static final int MIN_DELTA_FOR_SCROLLING = 1;
    private static final int FRAME_DELAY = 16;
    private static final int ITEMS_TEXT_COLOR = 0xFF888888;
    private static final int VALUE_TEXT_COLOR = 0xFF111111;
    private static final int LINE_COLOR = 0xFF3F9FE0;

    private WheelAdapter adapter;
    private int currentItem = 0;
    private boolean isCyclic = false;
    private String label;

    private Paint itemsPaint;
    private Paint valuePaint;
    private Paint linePaint;

    /**
     * Pixel shift of the drawn items from their resting rows; positive moves items down, towards
     * earlier items, and doScroll keeps it below one row except at a non-cyclic end.
     */
    private int scrollingOffset;
    /**
     * True from the first drag or fling until finishScrolling, so the start and finish listeners
     * fire once per scroll.
     */
    private boolean isScrollingPerformed;
    /**
     * Set while the scroller animates a snap, so that when it stops scrollTask finishes instead of
     * snapping again.
     */
    private boolean isJustifying;
    /**
     * The last Scroller y read by scrollTask; each frame scrolls by the difference, so it is reset
     * to 0 whenever a new fling or snap starts from y 0.
     */
    private int lastScrollY;
    private GestureDetector gestureDetector;
    private Scroller scroller;

    private List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();

    public WheelView(Context context) {
        super(context);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData(context);
    }

    private void initData(Context context) {
        // The default of 18sp is converted to pixels with the display metrics.
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        itemsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        itemsPaint.setColor(ITEMS_TEXT_COLOR);
        itemsPaint.setTextAlign(Paint.Align.CENTER);
        valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setColor(VALUE_TEXT_COLOR);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(LINE_COLOR);
        setTextSize((int) textSize);
        gestureDetector = new GestureDetector(context, gestureListener);
        // Long-press is turned off so that a held finger still produces scroll events.
        gestureDetector.setIsLongpressEnabled(false);
        scroller = new Scroller(context);
    }

    /**
     * Text size in pixels.
     */
    public void setTextSize(int textSize) {
        itemsPaint.setTextSize(textSize);
        valuePaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void setLabel(String label) {
        this.label = label;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the items wraps round on a cyclic wheel and is ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // The double modulo keeps negative indexes positive: with 12 items, -1 gives 11 and 13
            // gives 1.
            index = (index % count + count) % count;
        }
        // Listeners fire only on a real change; setting the same index again does nothing, not
        // even a redraw.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    private int getItemHeight() {
        // Each row is twice the text size, e.g. 57 px text gives 114 px rows.
        return (int) (valuePaint.getTextSize() * 2);
    }

    /**
     * Unlike setCurrentItem, this returns null for out-of-range indexes on a non-cyclic wheel, and
     * onDraw leaves those rows blank; it needs a non-null adapter.
     */
    private String getItemText(int index) {
        int count = adapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic || count == 0) {
                return null;
            }
            index = (index % count + count) % count;
        }
        return adapter.getItem(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxLength = adapter != null ? adapter.getMaximumLength() : -1;
        // The width of "0" is multiplied by the adapter's maximum length, or by 4 when there is no
        // adapter or no positive length; then twice the label width and one text size of padding
        // are added.
        float width = valuePaint.measureText("0") * (maxLength > 0 ? maxLength : 4);
        if (label != null) {
            width += valuePaint.measureText(label) * 2;
        }
        width += valuePaint.getTextSize();
        // resolveSize keeps the wanted size unless the parent's measure spec limits or fixes it.
        setMeasuredDimension(resolveSize((int) width, widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        // The two lines bound the slot of the current item, one item height tall and centred.
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // ascent is negative, so this positive shift moves the baseline down from the centre line
        // until the glyphs sit centred on it.
        float baseline = -(valuePaint.ascent() + valuePaint.descent()) / 2f;
        // half is 3, so rows -3..3 are drawn: the five visible rows plus one beyond each edge that
        // shows while the wheel is mid-scroll.
        int half = VISIBLE_ITEMS / 2 + 1;
        for (int i = -half; i <= half; i++) {
            String text = getItemText(currentItem + i);
            if (text != null) {
                // Row i sits i item heights from the centre, shifted by the current
                // scrollingOffset.
                float y = centerY + i * itemHeight + scrollingOffset + baseline;
                canvas.drawText(text, centerX, y, i == 0 ? valuePaint : itemsPaint);
            }
        }
        String value = getItemText(currentItem);
        if (label != null && value != null) {
            // Both texts are centre-aligned, so the label is placed half the value's width plus
            // half its own width plus 4 px right of centre, just after the value.
            float x = centerX + valuePaint.measureText(value) / 2f + valuePaint.measureText(label) / 2f + 4;
            canvas.drawText(label, x, centerY + baseline, valuePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return true;
        }
        // justify runs only on an ACTION_UP the detector did not consume; GestureDetector reports
        // a fling's up event as handled because onFling returns true, and the fling's own
        // scrollTask snaps once it stops.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
            justify();
        }
        return true;
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A touch during a fling or snap stops the scroller and its pending frame, leaving the
            // offset where it is for the new drag.
            if (isScrollingPerformed) {
                scroller.forceFinished(true);
                removeCallbacks(scrollTask);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the previous position minus the current one, so negating it makes
            // downward finger movement a positive delta.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            lastScrollY = 0;
            isJustifying = false;
            // Starts at y 0 with the negated velocity and no bounds, so the scroller's y moves
            // opposite to the finger; scrollTask turns each change back into a downward-positive
            // delta.
            scroller.fling(0, 0, 0, (int) -velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
            postDelayed(scrollTask, FRAME_DELAY);
            return true;
        }
    };

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            scroller.computeScrollOffset();
            int currY = scroller.getCurrY();
            // lastScrollY minus currY, so a scroller moving towards negative y scrolls the items
            // down.
            int delta = lastScrollY - currY;
            lastScrollY = currY;
            if (delta != 0) {
                doScroll(delta);
            }
            if (!scroller.isFinished()) {
                postDelayed(this, FRAME_DELAY);
            } else if (isJustifying) {
                finishScrolling();
            } else {
                justify();
            }
        }
    };

    /**
     * Moves the items by delta pixels (positive: downwards, towards the earlier items).
     */
    private void doScroll(int delta) {
        int itemHeight = getItemHeight();
        int count = adapter.getItemsCount();
        scrollingOffset += delta;
        // Integer division rounds toward zero: with 100 px rows, an offset of 250 is 2 steps back
        // and -250 is 2 steps forward.
        int steps = scrollingOffset / itemHeight;
        int pos = currentItem - steps;
        // A non-cyclic wheel clamps at its ends and cuts steps down to the rows actually moved, so
        // any excess stays in the offset.
        if (isCyclic && count > 0) {
            pos = (pos % count + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset;
        if (pos != currentItem) {
            setCurrentItem(pos);
        } else {
            invalidate();
        }
        // Subtracting the rows turned into item changes leaves 250 - 2 * 100 = 50. When clamped at
        // item 0, 250 px gives 0 steps, so 250 stays and is capped just below.
        scrollingOffset = offset - steps * itemHeight;
        if (!isCyclic) {
            // beyond the first or last item the wheel gives at most one item height
            if (currentItem == 0 && scrollingOffset > itemHeight) {
                scrollingOffset = itemHeight;
            } else if (currentItem == count - 1 && scrollingOffset < -itemHeight) {
                scrollingOffset = -itemHeight;
            }
        }
    }

    /**
     * Scrolls to the nearest item.
     */
    private void justify() {
        if (adapter == null) {
            return;
        }
        lastScrollY = 0;
        int offset = scrollingOffset;
        int itemHeight = getItemHeight();
        // canMove says whether a neighbour exists in the offset's direction: a positive offset
        // needs an earlier item, any other offset a later one.
        boolean canMove = offset > 0 ? currentItem > 0 : currentItem < adapter.getItemsCount() - 1;
        // Past half a row the snap goes to the neighbour. With 100 px rows, offset 70 becomes -30,
        // and the animation adds 30 to reach 100, which doScroll turns into one step back and
        // offset 0. Offset 40 is animated to 0 on the current item.
        if ((isCyclic || canMove) && Math.abs(offset) > itemHeight / 2f) {
            offset += offset < 0 ? itemHeight : -itemHeight;
        }
        // Offsets of 1 px or less skip the animation and finish at once.
        if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
            isJustifying = true;
            scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
            postDelayed(scrollTask, FRAME_DELAY);
        } else {
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    /**
     * Always clears the offset and the snap flag, but tells the scroll listeners only when a
     * scroll had started.
     */
    private void finishScrolling() {
        isJustifying = false;
        scrollingOffset = 0;
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }
}
