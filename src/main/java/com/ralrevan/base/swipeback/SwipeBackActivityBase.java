/*
 * Lets callers toggle swipe-back, get its SwipeBackLayout, and finish the activity by scrolling.
 */
package com.ralrevan.base.swipeback;

public interface SwipeBackActivityBase {

	public void setSwipeBackEnable(boolean enable);

	public SwipeBackLayout getSwipeBackLayout();

	public void scrollToFinishActivity();

}
