/*
 * Logs a member in with a mobile number and an SMS captcha. Two text watchers enable the login
 * button only for an 11-character number with a 6-character captcha, and the send button only for
 * an 11-character number while no resend lock runs. The wait runnable counts that 60-second lock
 * down in captchaSendTime. A successful login saves the number and the member, sets memberToken
 * and memberID as default request parameters, and returns RESULT_OK.
 */
package com.ralrevan.parking;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.util.TypeUtils;
import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.base.widget.ProgressDialog;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.model.LastMobile;
import com.ralrevan.parking.model.Member;
import com.ralrevan.parking.utils.SimpleTextWatcher;
import com.loopj.android.http.RequestParams;

public class LoginActivity extends AbstractActivity {

	@Inject(R.id.left_button)
	ImageView leftButton;

	@Inject(R.id.title)
	TextView title;

	@Inject(R.id.mobile)
	EditText mobile;

	@Inject(R.id.captcha)
	EditText captcha;

	@Inject(R.id.sendCaptcha)
	TextView sendCaptcha;

	@Inject(R.id.loginButton)
	TextView loginButton;

	@Inject(R.id.subLine)
	TextView subLine;

	private final int captchaLength = 6;

	/**
	 * Seconds left on the resend lock; 60 means no countdown is running, and both the mobile
	 * watcher and wait test for that value.
	 */
	private int captchaSendTime = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);

		leftButton.setImageResource(R.drawable.arrow_left);
		title.setText("验证手机");
		mobile.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 11) {

					// During a countdown the send button stays disabled even for a valid number;
					// wait enables it again when the lock ends.
					if (captchaSendTime == 60) {
						sendCaptcha.setText("验证");
						sendCaptcha.setEnabled(true);
					}
					if (captcha.length() == captchaLength) {
						loginButton.setEnabled(true);
					}
				} else {
					sendCaptcha.setEnabled(false);
					loginButton.setEnabled(false);
				}
			}
		});

		// Setting the text after the mobile watcher is attached runs that watcher, so a saved
		// 11-character number enables the send button at once.
		LastMobile lastMobile = PreferenceUtils.readObject(LastMobile.class);
		mobile.setText(lastMobile.getMobile());

		captcha.addTextChangedListener(new SimpleTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checked again here because the user may finish either field first; the login
				// button turns on only once both lengths match.
				if (s.length() == captchaLength && mobile.length() == 11) {
					loginButton.setEnabled(true);
				} else {
					loginButton.setEnabled(false);
				}
			}
		});
	}

	@OnClick(R.id.sendCaptcha)
	private void sendCaptcha(View view) {
		HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.user.sendcaptcha)),
				new RequestParams("mobile", mobile.getText().toString()),
				new HttpUtil.OnLoadSuccessListener<Object>() {

					@Override
					public TypeReference<Object> getTypeReference() {
						return new TypeReference<Object>() {
						};
					}

					@Override
					public void onSuccess(String msg, Object obj) {
						new ProgressDialog(LoginActivity.this,
								R.drawable.icon_success, "验证码已发送")
								.dismiss(2000);

						// Starts the countdown right away; each run of wait schedules the next one
						// a second later until the lock ends.
						new Handler().post(wait);
					}

					@Override
					public void onFailure(int statusCode, String msg) {
						ActivityUtils.makeToast(getApplicationContext(), msg);
					}
				});
	}

	@OnClick(R.id.loginButton)
	private void login(View view) {
		RequestParams params = new RequestParams();
		params.put("mobile", mobile.getText().toString());
		params.put("captcha", captcha.getText().toString());
		// Application sets installationId only after the push installation saves, so a very early
		// login sends its initial value.
		params.put("deviceToken", Contants.installationId);
		HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.user.login)),
				params, new HttpUtil.OnLoadSuccessListener<Member>() {

					@Override
					public TypeReference<Member> getTypeReference() {
						return new TypeReference<Member>() {
						};
					}

					@Override
					public void onSuccess(String msg, Member member) {
						// The number is saved so the next visit pre-fills it, and the member is
						// saved so Application restores the same request parameters on the next
						// start.
						LastMobile lastMobile = new LastMobile();
						lastMobile.setMobile(mobile.getText().toString());
						lastMobile.save();

						member.save();
						HttpUtil.addInitParam("memberToken", member.getMemberToken());
						HttpUtil.addInitParam("memberID",
								TypeUtils.castToString(member.getMemberID()));

						// Lets an activity that started this screen for a result see that the
						// login succeeded.
						setResult(RESULT_OK);
						finish();

					}

					@Override
					public void onFailure(int statusCode, String msg) {
						ActivityUtils.makeToast(getApplicationContext(), msg);
					}
				});
	}

	private Runnable wait = new Runnable() {

		@Override
		public void run() {
			// Trace: after a send, runs show 59 down to 1 seconds, one second apart; the run that
			// finds 1 resets to 60, restores the label, and enables the button only if the number
			// still has 11 characters.
			if (captchaSendTime == 1) {
				captchaSendTime = 60;
				sendCaptcha.setText("验证");
				if (mobile.length() == 11) {
					sendCaptcha.setEnabled(true);
				}
				return;
			}
			captchaSendTime--;

			sendCaptcha.setText(String.format("%d秒", captchaSendTime));
			sendCaptcha.setEnabled(false);
			new Handler().postDelayed(wait, 1000);
		}
	};

	@OnClick(R.id.useAgreement)
	public void showWebView(View view) {

		Intent intent = new Intent(this, WebViewActivity.class);
		// Opens the html index endpoint with a category parameter of 41 as its query, shown under
		// the user-agreement title.
		intent.putExtra(
				"url",
				APIHelper.bulidApiUrl(
						API.build(API.html.index),
						HttpUtil.bulidRequestParams(
								new RequestParams("category", 41)).toString()));
		intent.putExtra("title", "用户协议");
		startActivity(intent);
	}

	@Override
	@OnClick(R.id.left_button)
	public void toBack(View view) {
		super.toBack(view);
	}
}
