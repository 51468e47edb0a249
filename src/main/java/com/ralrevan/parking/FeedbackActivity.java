/*
 * Screen where a logged-in member types feedback and posts it to the feedback endpoint. On success
 * it opens a confirmation screen for a result, and any return from that screen closes this form
 * too.
 */
package com.ralrevan.parking;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.model.Member;
import com.loopj.android.http.RequestParams;

public class FeedbackActivity extends SwipeBackActivity {
	@Inject(R.id.left_button)
	private ImageView leftButton;

	@Inject(R.id.message)
	private EditText message;

	@Inject(R.id.title)
	private TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		ViewUtils.inject(this);

		title.setText("意见反馈");
		leftButton.setImageResource(R.drawable.arrow_left);
	}

	@Override
	@OnClick(R.id.left_button)
	public void toBack(View view) {
		super.toBack(view);
	}

	@OnClick(R.id.save)
	public void save(View view) {
		// The member id comes from the login saved in preferences, and the message is sent exactly
		// as typed, with no check for empty text.
		Member member = PreferenceUtils.readObject(Member.class);
		RequestParams params = new RequestParams();
		params.put("memberID", member.getMemberID());
		params.put("msg", message.getText().toString());
		HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.feedback.index)),
				params, new HttpUtil.OnLoadSuccessListener<Object>() {

					@Override
					public TypeReference<Object> getTypeReference() {
						return new TypeReference<Object>() {
						};
					}

					@Override
					public void onSuccess(String msg, Object obj) {
						// Opened for a result only so that onActivityResult runs when the
						// confirmation screen closes.
						startActivityForResult(new Intent(
								FeedbackActivity.this,
								FeedBackSuccessActivity.class), 0);
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						// On failure the server message is toasted and the typed text stays, so
						// the user can send again.
						ActivityUtils.makeToast(FeedbackActivity.this, msg);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Finishes for any request code and result, so the form never reappears after the
		// confirmation screen.
		finish();
	}
}
