/*
 * Shows the feedback-success screen with a back arrow and a title, and leaves through
 * SwipeBackActivity.toBack from either the home button or the arrow.
 */
package com.ralrevan.parking;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;

/**
 * 反馈成功页面. FeedbackActivity starts it for a result, so leaving it closes feedback too.
 */
public class FeedBackSuccessActivity extends SwipeBackActivity {

	@Inject(R.id.left_button)
	private ImageView leftButton;
	@Inject(R.id.title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback_success);
		// Injection must follow setContentView so the annotated fields can find their views.
		ViewUtils.inject(this);
		leftButton.setImageResource(R.drawable.arrow_left);
		title.setText("反馈成功");
	}

	/**
	 * Overridden only to bind both buttons to the inherited behaviour.
	 */
	@Override
	@OnClick({R.id.toHome, R.id.left_button})
	public void toBack(View view) {
		super.toBack(view);
	}
}
