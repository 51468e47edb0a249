/*
 * Base activity that registers each instance with AppManager on creation, runs ViewUtils.inject
 * after each layout is set, reports resume and pause to MobclickAgent, and can lay content under a
 * transparent status bar. The launch methods record their enter and exit animations in the intent
 * as "_enterAnim" and "_exitAnim". finish() in the started activity reads them back and plays the
 * mirrored pair, so a screen that slid in from the right slides back out the other way. finish()
 * also removes the activity from AppManager's stack.
 */
package com.ralrevan.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ralrevan.base.bind.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public class AbstractActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration pairs with AppManager.finishActivity(this) in finish(), which ignores
		// any activity that was never added here.
		AppManager.getAppManager().addActivity(this);
	}

	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Injection runs after super.setContentView, so the layout's views already exist when it
		// looks for them.
		ViewUtils.inject(this);
	}

	/**
	 * Call after setContentView, because setContentPadding pads the first child of the content
	 * view, which must already exist. On Lollipop and later the layout extends under a transparent
	 * status bar; earlier versions get the translucent-status flag instead.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void setSystemBarTransparent(Activity activity) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			// 再修改设置为透明
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
			window.setStatusBarColor(Color.TRANSPARENT);
		} else {
			layoutParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}
		window.setAttributes(layoutParams);

		// The tint view supplies the visible status bar colour and the padding keeps the layout
		// below it; both use the same status bar height.
		hackStatusBarTransparent(activity);
		setContentPadding(activity);
	}

	protected void hackStatusBarTransparent(Activity activity) {
		ViewGroup parent = (ViewGroup) activity.getWindow().getDecorView()
				.findViewById(android.R.id.content);
		// The tint view is added after the existing content, so it draws over the top strip with
		// the app's bgcolor.
		View statusBarTintView = new View(activity);
		statusBarTintView.setBackgroundResource(R.color.bgcolor); // 状态栏背景颜色
		parent.addView(statusBarTintView, ViewGroup.LayoutParams.MATCH_PARENT,
				getStatusBarHeight(activity));
	}

	protected void setContentPadding(Activity activity) {
		ViewGroup content = (ViewGroup) activity
				.findViewById(android.R.id.content);
		content.getChildAt(0).setPadding(0, getStatusBarHeight(activity), 0, 0);
	}

	// get status bar height
	protected int getStatusBarHeight(Context context) {
		// Reads the platform's status_bar_height dimension and stays 0 when that resource id is
		// not found, in which case the tint view and padding get no height.
		int result = 0;
		int resourceId = context.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Resolves the theme's actionBarSize to pixels, or returns 0 when the theme does not define
	 * it.
	 */
	protected int getActionBarHeight(Context context) {
		TypedValue typedValue = new TypedValue();
		int actionBarHeight = 0;
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize,
				typedValue, true)) {
			actionBarHeight = TypedValue.complexToDimensionPixelSize(
					typedValue.data, context.getResources().getDisplayMetrics());
		}
		return actionBarHeight;
	}

	/**
	 * The View parameter fits an android:onClick handler in layout XML; the view itself is unused.
	 */
	public void toBack(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	public void startActivityForResult(Intent intent, int requestCode) {
		startActivityForResult(intent, requestCode, R.anim.push_right_in,
				R.anim.push_right_out);
	}

	/**
	 * Request codes above 2^16 are treated as integer resource ids and replaced by the integer
	 * they resolve to, while a code such as 100 passes through unchanged. The animation pair is
	 * stored in the intent so the started activity's finish() can reverse it.
	 */
	public void startActivityForResult(Intent intent, int requestCode,
			int enterAnim, int exitAnim) {
		if (requestCode > Math.pow(2, 16))
			requestCode = getInteger(requestCode);
		intent.putExtra("_enterAnim", enterAnim);
		intent.putExtra("_exitAnim", exitAnim);
		super.startActivityForResult(intent, requestCode);
		// overridePendingTransition must follow the start call directly to apply to this
		// transition.
		overridePendingTransition(enterAnim, exitAnim);
	}

	@Override
	public void startActivity(Intent intent) {
		startActivity(intent, R.anim.push_right_in, R.anim.push_right_out);
	}

	public void startActivity(Intent intent, int enterAnim, int exitAnim) {
		intent.putExtra("_enterAnim", enterAnim);
		intent.putExtra("_exitAnim", exitAnim);
		// Not super.startActivity: Android routes it through the override of
		// startActivityForResult(intent, -1), which would store the right-push pair instead.
		super.startActivityForResult(intent, -1);
		overridePendingTransition(enterAnim, exitAnim);
	}

	@Override
	public void finish() {
		int enterAnim = getIntent().getIntExtra("_enterAnim", 0);
		int exitAnim = getIntent().getIntExtra("_exitAnim", 0);

		System.out.println(String.format(
				"activity finish enterAnim:%d,exitAnim:%d", enterAnim,
				exitAnim));
		// A missing or zero extra means the activity was not started through these methods, so the
		// default right-push pair is assumed.
		if (enterAnim == 0 || exitAnim == 0) {
			enterAnim = R.anim.push_right_in;
			exitAnim = R.anim.push_right_out;
		}

		// Mirroring turns push_right_in into push_left_in and push_buttom_in into push_up_in, and
		// does the same for the exit animations; other ids pass through unchanged.
		if (enterAnim == R.anim.push_right_in)
			enterAnim = R.anim.push_left_in;
		if (enterAnim == R.anim.push_buttom_in)
			enterAnim = R.anim.push_up_in;

		if (exitAnim == R.anim.push_right_out)
			exitAnim = R.anim.push_left_out;
		if (exitAnim == R.anim.push_buttom_out)
			exitAnim = R.anim.push_up_out;

		// super.finish() runs first so that isFinishing() is true when AppManager sees this
		// activity, which makes it remove the entry instead of calling finish() again.
		super.finish();
		AppManager.getAppManager().finishActivity(this);
		overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * Like finish(), but exits with R.anim.defualt; only the enter animation is mirrored.
	 */
	public void finishNoAnim() {
		int enterAnim = getIntent().getIntExtra("_enterAnim", 0);
		if (enterAnim == R.anim.push_right_in)
			enterAnim = R.anim.push_left_in;

		if (enterAnim == R.anim.push_buttom_in)
			enterAnim = R.anim.push_up_in;
		super.finish();
		AppManager.getAppManager().finishActivity(this);
		overridePendingTransition(enterAnim, R.anim.defualt);
	}

	/**
	 * Always resolves the argument as an integer resource id; the 2^16 threshold is checked by the
	 * caller.
	 */
	public final int getInteger(int requestCode) {
		return getResources().getInteger(requestCode);
	}
}
