/*
 * Adds a handler, bound to the more view, that opens FeedbackActivity on top of the base
 * swipe-back activity.
 */
package com.ralrevan.parking;

import android.content.Intent;
import android.view.View;

import com.ralrevan.base.bind.annotation.event.OnClick;

public class SwipeBackActivity extends com.ralrevan.base.swipeback.SwipeBackActivity{

	@OnClick(R.id.more)
	public void feedback(View view){
		startActivity(new Intent(this, FeedbackActivity.class));
	}
}
