/*
 * Base activity for the app's screens; a click on the view with id right_button opens the feedback
 * screen.
 */
package com.ralrevan.parking;

import android.content.Intent;
import android.view.View;

import com.ralrevan.base.bind.annotation.event.OnClick;

public class AbstractActivity extends com.ralrevan.base.AbstractActivity {

	@OnClick(R.id.right_button)
	public void feedback(View view) {
		startActivity(new Intent(this, FeedbackActivity.class));
	}
}
