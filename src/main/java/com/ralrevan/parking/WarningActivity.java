/*
 * Success screen that reads a Warning from the launching Intent and shows its warning count in a
 * coloured HTML line. The back views return to the previous screen. The see-other button opens
 * MyWarningActivity, and the more view opens FeedbackActivity.
 */
package com.ralrevan.parking;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.parking.model.Warning;

/**
 * 发布成功页面
 *
 */
public class WarningActivity extends SwipeBackActivity {

	@Inject(R.id.left_button)
	private ImageView leftButton;
	@Inject(R.id.title)
	private TextView title;
	@Inject(R.id.subLine)
	private TextView subLine;
	private Warning warning;
	/**
	 * The single %d takes the warning count, so that value must be an integer type.
	 */
	private final String html="本次预警共提醒了<font color=\"#ea0000\">%d</font>位停车用户";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_warning_success);
		ViewUtils.inject(this);
		leftButton.setImageResource(R.drawable.arrow_left);
		title.setText("发布成功");
		// The Intent must carry a Warning under "warning"; otherwise this is null and the next
		// line throws.
		warning = (Warning) getIntent().getSerializableExtra("warning");
		subLine.setText(Html.fromHtml(String.format(html, warning.getWarningCount())));
	}

	@Override
	@OnClick({R.id.back_rezi,R.id.left_button})
	public void toBack(View view) {
		super.toBack(view);
	}
	@OnClick(R.id.seeOtherButton)
	public void seeOtherButton(View view){
		startActivity(new Intent(WarningActivity.this, MyWarningActivity.class));
	}
	@Override
	@OnClick(R.id.more)
	public void feedback(View view) {
		startActivity(new Intent(WarningActivity.this, FeedbackActivity.class));
	}
}
