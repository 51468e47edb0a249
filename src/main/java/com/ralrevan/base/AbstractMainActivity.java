/*
 * Main-screen activity that asks before exiting on the back key and checks for app updates on
 * creation. Exiting finishes every activity tracked by AppManager, notifies MobclickAgent and
 * kills the process. The update listener reads the online "mustUpdate" parameter to choose between
 * a blocking dialog, which offers only exit or upgrade, and the library's standard update dialog.
 */
package com.ralrevan.base;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.util.TypeUtils;
import com.ralrevan.base.widget.AlertDialog;
import com.ralrevan.base.widget.ProgressDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.update.UpdateStatus;

import java.io.File;

import org.apache.commons.lang3.StringUtils;

public class AbstractMainActivity extends AbstractActivity{

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is never passed to super: the dialog decides what happens, and handled
		// stays false for it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog(this).setTitle("提示").setMsg("是否退出程序?")
					.setNegativeButton("取消")
					.setPositiveButton("确定", new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Activities are finished and the analytics agent is told before the
							// process is killed, since nothing runs after killProcess.
							AppManager.getAppManager().finishAllActivity();
							MobclickAgent.onKillProcess(AbstractMainActivity.this);
							android.os.Process.killProcess(android.os.Process.myPid());
						}
					}).show();
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Updates are allowed on any network, and the library's own popup is turned off so the
		// listener below decides what to show.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateAutoPopup(false);
		final Context activity = this;
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			public void onUpdateReturned(int updateStatus,
					final UpdateResponse updateInfo) {
				System.out.println("updateStatus -> " + updateStatus);
				// Only UpdateStatus.Yes is handled; every other status is just printed.
				switch (updateStatus) {
				case UpdateStatus.Yes: // has update
					String mustUpdate = OnlineConfigAgent.getInstance()
							.getConfigParams(activity, "mustUpdate");
					// A blank or missing parameter counts as "false", so the standard dialog is
					// shown; "true" selects the blocking dialog.
					if (StringUtils.isBlank(mustUpdate))
						mustUpdate = "false";
					Boolean isMustUpdate = TypeUtils.castToBoolean(mustUpdate);
					if (isMustUpdate) {
						new AlertDialog(activity)
								.setTitle("版本更新")
								.setMsg("您的版本过旧，更新后才能正常使用")
								.setNegativeButton("退出", new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										AppManager.getAppManager()
												.finishAllActivity();
										MobclickAgent.onKillProcess(AbstractMainActivity.this);
										android.os.Process.killProcess(android.os.Process.myPid());
									}
								})
								.setPositiveButton("立即升级",
										new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												// Installs an already downloaded package when there
												// is one and otherwise starts the download. Either
												// way, a progress dialog stays up that cannot be
												// dismissed by touching outside it.
												File file = UmengUpdateAgent
														.downloadedFile(
																activity,
																updateInfo);
												if (file != null)
													UmengUpdateAgent
															.startInstall(
																	activity,
																	file);
												else
													UmengUpdateAgent
															.startDownload(
																	activity,
																	updateInfo);
												new ProgressDialog(
														activity,
														"等待下载并安装完成")
														.setCanceledOnTouchOutside(
																false)
														.show();
											}
										}).setCancelable(false).show();
					} else {
						UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
					}
					break;
				}
			}
		});
		// The check starts only after the listener is set, so its result reaches that listener.
		UmengUpdateAgent.update(this);
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}
}
