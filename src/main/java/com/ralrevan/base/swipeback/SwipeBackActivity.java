/*
 * Activity base that wraps its window content in a SwipeBackLayout so a swipe from the left edge
 * closes it; the remaining methods delegate to that layout.
 */
package com.ralrevan.base.swipeback;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.ralrevan.base.AbstractActivity;
import com.ralrevan.base.R;

/**
 * Activity that a drag from the left edge of the screen closes (see SwipeBackLayout).
 */
public class SwipeBackActivity extends AbstractActivity implements SwipeBackActivityBase {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflated with no parent; it is not on screen until attachToActivity moves the content
		// into it.
		swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(this).inflate(R.layout.swipeback_layout, null);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Attached in onPostCreate, after subclasses' onCreate has set their content, so the
		// window content already exists when it is moved.
		swipeBackLayout.attachToActivity(this);
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		swipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}

	@Override
	public void scrollToFinishActivity() {
		swipeBackLayout.scrollToFinishActivity();
	}
}
