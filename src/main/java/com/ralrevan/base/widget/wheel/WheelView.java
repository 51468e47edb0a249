/*
 * Draws a vertical picker from a WheelViewAdapter and lets the user turn it by touch. The position
 * is held as currentItem plus scrollingOffset, a pixel remainder smaller than one item height;
 * doScroll moves both together, onDraw places items from them, and snap() scrolls the remainder
 * away so the wheel comes to rest on an item. Drags call doScroll directly, while flings and snaps
 * run through the Scroller and the scrollStep runnable, which passes it each frame's change.
 * Listeners hear of a new current item, of the start and end of scrolling, and of taps.
 */
package com.ralrevan.base.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.ralrevan.base.widget.wheel.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel showing five adapter items with the current one in the middle band. It scrolls
 * by drag and fling, then snaps to the nearest item; taps report the item under the finger.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int SNAP_DURATION = 200;
	private static final int FRAME_DELAY = 16;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	/** Pixel shift of the items from their rest position; positive moves them down. */
	private int scrollingOffset = 0;
	private int itemHeight = 0;
	private boolean scrolling = false;
	private int lastScrollY;

	/** Item views made once per index, so what listeners change on them stays. */
	private SparseArray<View> itemViews = new SparseArray<View>();

	private Scroller scroller;
	private GestureDetector gestureDetector;
	private Paint paint = new Paint();

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * Clears cached item views and the measured item height, so the next layout and draw rebuild
	 * them from the adapter's current data.
	 */
	private DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			itemViews.clear();
			itemHeight = 0;
			requestLayout();
			invalidate();
		}
	};

	private Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			// lastScrollY holds the scroller position already applied, so each frame passes only
			// the new difference to doScroll.
			scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			doScroll(y - lastScrollY);
			lastScrollY = y;
			if (!scroller.isFinished()) {
				postDelayed(this, FRAME_DELAY);
			} else if (scrollingOffset != 0 && Math.abs(scrollingOffset) < itemHeight) {
				snap();
			} else {
				finishScrolling();
			}
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(2);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the finger's movement reversed; negating it moves the items with
				// the finger, so dragging down gives a positive delta.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				// The fling starts from 0, so lastScrollY is reset to match before scrollStep
				// reads deltas.
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
				post(scrollStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				if (itemHeight > 0) {
					// Distance of the tap from the middle band, corrected for the offset: e.g.
					// view height 200, items 40 high, a tap at y 150 with offset 0 gives 50, and
					// 1.25 rounds to 1, so current + 1 is reported; an index outside the items
					// reports nothing.
					float fromCenter = e.getY() - getHeight() / 2f - scrollingOffset;
					int index = currentItem + Math.round(fromCenter / itemHeight);
					if (index >= 0 && index < getItemsCount()) {
						for (OnWheelClickedListener listener : clickingListeners)
							listener.onItemClicked(WheelView.this, index);
					}
				}
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null)
			viewAdapter.unregisterDataSetObserver(dataObserver);
		viewAdapter = adapter;
		if (viewAdapter != null)
			viewAdapter.registerDataSetObserver(dataObserver);
		// Called directly so that switching adapters, or passing null, also drops cached views and
		// forces a new measure.
		dataObserver.onChanged();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0)
			return;
		// Clamped to the item range, e.g. index 15 with 10 items becomes 9; an empty wheel ignores
		// the call, and any leftover offset is dropped.
		index = Math.max(0, Math.min(index, count - 1));
		scrollingOffset = 0;
		changeCurrentItem(index);
		invalidate();
	}

	private void changeCurrentItem(int index) {
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			view = viewAdapter.getItem(index, null, null);
			itemViews.put(index, view);
		}
		return view;
	}

	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			View view = getItemView(0);
			// Measured once from item 0 with no size limits and cached until the data changes;
			// every item is then drawn at this height.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = view.getMeasuredHeight();
		}
		// With no items, or when item 0 measures 0, the height falls back to 40 dp.
		return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for five items' height, e.g. 5 × 40 = 200 px, which resolveSize trims to what the
		// parent allows.
		int height = getItemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		float center = getHeight() / 2f;
		int count = getItemsCount();
		// half is 3, so up to seven items are drawn (current ± 3), one more on each side than the
		// visible five, so items partly scrolled into view are not left blank.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			if (i < 0 || i >= count)
				continue;
			View view = getItemView(i);
			view.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			view.layout(0, 0, getWidth(), height);
			canvas.save();
			// Item i is placed relative to the middle band: e.g. items 40 high, view 200 high, i =
			// current + 1 and offset 10 give 100 - 20 + 40 + 10 = 130.
			canvas.translate(0, center - height / 2f + (i - currentItem) * height + scrollingOffset);
			view.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, center - height / 2f, getWidth(), center - height / 2f, paint);
		canvas.drawLine(0, center + height / 2f, getWidth(), center + height / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0)
			return false;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// A new touch stops any running fling or snap, so the finger takes over at once.
			scroller.forceFinished(true);
			removeCallbacks(scrollStep);
			// Keeps a scrolling parent from taking the gesture away while the wheel is dragged.
			if (getParent() != null)
				getParent().requestDisallowInterceptTouchEvent(true);
		}
		// True only when this event started a fling, since the scroller was stopped at touch-down;
		// that fling then ends through scrollStep and must not be snapped here.
		boolean fling = gestureDetector.onTouchEvent(event) && !scroller.isFinished();
		int action = event.getAction();
		// Releasing a drag without a fling snaps to the nearest item; a tap that never scrolled
		// changes nothing.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !fling && scrolling)
			snap();
		return true;
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingStarted(this);
		}
	}

	private void finishScrolling() {
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingFinished(this);
			invalidate();
		}
	}

	/**
	 * Moves the items by delta pixels, stepping the current item for every whole item passed and
	 * stopping at the first and last item.
	 */
	private void doScroll(int delta) {
		int height = getItemHeight();
		int count = getItemsCount();
		// Example with items 40 high and current 5: delta +90 makes the offset 90, 90 / 40 = 2
		// steps, so current becomes 3 and the offset 10; delta -50 gives -50 / 40 = -1 (Java
		// truncates toward zero), so current becomes 6 and the offset -10.
		scrollingOffset += delta;
		int index = Math.max(0, Math.min(currentItem - scrollingOffset / height, count - 1));
		scrollingOffset -= (currentItem - index) * height;
		// At the first or last item the remainder is dropped and any running fling stopped, so the
		// wheel cannot move beyond the ends.
		if ((index == 0 && scrollingOffset > 0) || (index == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		changeCurrentItem(index);
		invalidate();
	}

	/**
	 * Scrolls the rest of the way to the nearest item.
	 */
	private void snap() {
		int height = getItemHeight();
		int distance = -scrollingOffset;
		// Example with items 40 high: offset 25 is past half, so it scrolls 15 more and lands on
		// the previous item; offset 10 scrolls -10 back; offset -25 scrolls -15 on to the next
		// item.
		if (scrollingOffset > height / 2)
			distance = height - scrollingOffset;
		else if (scrollingOffset < -height / 2)
			distance = -height - scrollingOffset;
		if (distance == 0) {
			finishScrolling();
			return;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SNAP_DURATION);
		post(scrollStep);
	}
}
