/*
 * Settings screen with info pages, an update check, feedback and logout. Each info row opens
 * WebViewActivity on the HTML index endpoint, with a category number chosen by the row. The
 * version label comes from the package manager. Logout clears the stored member whatever the
 * server answers.
 */
package com.ralrevan.parking;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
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
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import org.apache.commons.lang3.StringUtils;

public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {

	@Inject(R.id.title)
	private TextView title;

	@Inject(R.id.version)
	private TextView version;

	@Inject(R.id.left_button)
	private ImageView leftButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		ViewUtils.inject(this);

		title.setText("设置");

		leftButton.setImageResource(R.drawable.arrow_left);

		try {
			// Shows e.g. "V 1.2.0"; if the package lookup fails, the label keeps its layout text.
			String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			version.setText(String.format("V %s", versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	@OnClick({ R.id.l_0, R.id.l_3, R.id.l_4, R.id.l_5 })
	public void onClick(View view) {

		String title = "";
		RequestParams params = new RequestParams();
		// Each row picks the category that the page URL carries and the title shown above the
		// page; an unknown id leaves both unset.
		switch (view.getId()) {

		case R.id.l_0:
			params.put("category", 40);
			title = "联系我们";
			break;
		case R.id.l_3:
			params.put("category", 41);
			title = "用户协议";
			break;
		case R.id.l_4:
			params.put("category", 42);
			title = "商务合作";
			break;
		case R.id.l_5:
			params.put("category", 39);
			title = "关于想停车";
			break;

		default:
			break;
		}

		// True only in the default case, where neither a title nor a category was set, so no page
		// is opened.
		if (StringUtils.isBlank(title) && !params.has("category")) {
			return;
		}

		Intent intent = new Intent(SettingActivity.this, WebViewActivity.class);

		// The params become the query string of the index URL, so the category decides which page
		// the web view loads.
		intent.putExtra("url", APIHelper.bulidApiUrl(API.build(API.html.index),
				HttpUtil.bulidRequestParams(params).toString()));
		intent.putExtra("title", title);

		startActivity(intent);
	}

	@OnClick(R.id.l_1)
	public void forceUpdate(View view) {
		System.out.println("=========== forceUpdate");

		// Starts an update check; its outcome is reported to the listener registered below.
		UmengUpdateAgent.forceUpdate(this);

		final SettingActivity activity = this;

		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse response) {
				switch (updateStatus) {
				case UpdateStatus.Yes: // has update
					UmengUpdateAgent.showUpdateDialog(activity, response);
					break;
				case UpdateStatus.No: // has no update
					ActivityUtils.makeToast(activity, "当前版本为最新版本，无需更新");
					break;
				case UpdateStatus.NoneWifi: // none wifi
					ActivityUtils.makeToast(activity, "没有wifi连接， 只在wifi下更新");
					break;
				case 3: // time out
					ActivityUtils.makeToast(activity, "版本检测失败，与更新服务器连接超时");
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	@OnClick(R.id.l_2)
	public void feedback(View view) {
		startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
	}

	@OnClick(R.id.loginout)
	public void logout(View view) {

		// Read at click time; its member ID tells the server which session to end.
		Member member = PreferenceUtils.readObject(Member.class);

		HttpUtil.post(APIHelper.bulidApiUrl(API.build(API.user.logout)), new RequestParams("memberID",
				member.getMemberID()), new HttpUtil.OnLoadSuccessListener<Object>() {

			@Override
			public TypeReference<Object> getTypeReference() {

				return new TypeReference<Object>() {
				};
			}

			@Override
			public void onSuccess(String msg, Object obj) {

				// Success and failure both lead to the local logout, so the user is signed out
				// even if the request fails.
				SettingActivity.this.logout();
			}

			@Override
			public void onFailure(int statusCode, String errorResponse) {
				SettingActivity.this.logout();
			}

		});

	}

	public void logout() {

		// Calls clear on the stored member and closes settings; reached from both outcomes of the
		// logout request.
		Member member = PreferenceUtils.readObject(Member.class);

		member.clear();

		finish();
	}

	@Override
	@OnClick(R.id.left_button)
	public void toBack(View view) {
		// Only delegates; the override exists to attach the back-arrow click to the superclass's
		// back handling.
		super.toBack(view);
	}

}
