/*
 * Sets up process-wide state at startup: the API host, the main activity recorded in SystemInfo,
 * default request parameters restored from a saved login, and the LeanCloud push installation. The
 * credentials LeanCloud needs come from string resources through the overridden getters.
 */
package com.ralrevan.parking;

import com.alibaba.fastjson.util.TypeUtils;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.ralrevan.base.bean.SystemInfo;
import com.ralrevan.base.utils.APIHelper;
import com.ralrevan.base.utils.PreferenceUtils;
import com.ralrevan.framwork.utils.HttpUtil;
import com.ralrevan.parking.model.Member;

import org.apache.commons.lang3.StringUtils;

public class Application extends com.ralrevan.framwork.Application {

	@Override
	public void onCreate() {
		super.onCreate();
		APIHelper.init(getString(R.string.api_host));

		// 初始化主界面类值
		SystemInfo si = new SystemInfo();
		si.setMainClass(MainActivity.class.getName());
		si.save();

		// 初始化请求参数
		Member member = PreferenceUtils.readObject(Member.class);
		// Parameters are added only when a saved member has a non-blank token, so requests after a
		// restart carry the same memberToken and memberID that LoginActivity sets after a login;
		// with no saved login nothing is added.
		if (StringUtils.isNotBlank(member.getMemberToken())) {
			HttpUtil.addInitParam("memberToken", member.getMemberToken());
			HttpUtil.addInitParam("memberID",
					TypeUtils.castToString(member.getMemberID()));
		}

		// 初始化leancloude
		AVOSCloud.initialize(this, getApplicationId(), getClientKey());
		PushService.setDefaultPushCallback(this, MainActivity.class);
		// Contants.installationId is set only if this background save succeeds; until then it
		// keeps its initial value, and LoginActivity sends whatever it holds as deviceToken.
		AVInstallation.getCurrentInstallation().saveInBackground(
				new SaveCallback() {
					@Override
					public void done(AVException e) {
						if (e == null) {
							Contants.installationId = AVInstallation
									.getCurrentInstallation()
									.getInstallationId();
						}
					}
				});
	}

	@Override
	protected String getApplicationId() {
		return getString(R.string.lc_appid);
	}

	@Override
	protected String getClientKey() {
		return getString(R.string.lc_appkey);
	}

	@Override
	protected String getAccessToken() {
		return getString(R.string.accessToken);
	}

	@Override
	public int getAppIcon() {
		return R.drawable.ic_launcher;
	}

}
