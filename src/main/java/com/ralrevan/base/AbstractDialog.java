/*
 * Base for screen content hosted inside a DialogActivity rather than its own activity. Subclasses
 * supply a title and build their views into a container that the host provides, and may override
 * the hook methods that return fixed defaults here. Launches go through the host: AbstractActivity
 * subclasses are started directly, and AbstractDialog subclasses through DialogActivity with their
 * class name as an extra. It also owns a lazily built SweetAlertDialog.
 */
package com.ralrevan.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrevan.base.sweetalert.SweetAlertDialog;
import com.ralrevan.base.utils.EnumUtil;
import com.tencent.bugly.crashreport.BuglyLog;

public abstract class AbstractDialog extends EnumUtil.CONTAINER_MODEL{
	
	public final static String TAG = AbstractDialog.class.getSimpleName();
	
	protected DialogActivity activity;
	
	protected SweetAlertDialog dialog;
	
	public AbstractDialog(DialogActivity activity) {
		this.activity = activity;
	}
	
	public DialogActivity getActivity(){
		return activity;
	}
	
	protected boolean hasBackButton(){
		return true;
	}
	
	protected abstract void initSubView(LayoutInflater inflater);
	
	protected abstract CharSequence getTitle();
	
	/**
	 * Delegates to the host, which picks and shows the container for the given model.
	 */
	public final ViewGroup getContainer(int model){
		return getActivity().getContainer(model);
	}
	
	protected SweetAlertDialog buildSweetAlertDialog() {
		return null;
	}
	
	protected SweetAlertDialog buildProgresDialog() {
		SweetAlertDialog dialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
		dialog.setTitleText("加载中 ...");
		dialog.setCancelable(false);
		return dialog;
	}
	
	/**
	 * The dialog is built only on first use. Because the default buildSweetAlertDialog returns
	 * null, a subclass must override it before calling this.
	 */
	protected  void showSweetAlertDialog() {
		if (dialog == null) {
			dialog = buildSweetAlertDialog();
		}
		dialog.show();
	}
	
	protected void dismissSweetAlertDialog() {
		try {
			if (dialog != null) {
				dialog.dismissWithAnimation();
				dialog.dismiss();
				// Clearing the field makes the next showSweetAlertDialog build a fresh dialog.
				dialog = null;
			}
		} catch (Exception e) {

		}

	}
	
	protected boolean canBack(){
		return true;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		
	}
	
	protected void startAcivity(Class<?> clazz) {
		getActivity().startActivity(getStartActivityIntent(clazz));
	}
	
	protected void startActivityForResult(Class<?> clazz,int requestCode){
		getActivity().startActivityForResult(getStartActivityIntent(clazz),
				requestCode);
	}

	/**
	 * A class that is neither an AbstractActivity nor an AbstractDialog subclass is logged and
	 * rejected with UnknownError.
	 */
	protected Intent getStartActivityIntent(Class<?> clazz) {
		Intent intent = null;
		if (AbstractActivity.class.isAssignableFrom(clazz)) {
			intent = new Intent(getActivity(), clazz);
		} else if (AbstractDialog.class.isAssignableFrom(clazz)) {
			intent = new Intent(getActivity(), DialogActivity.class);
			intent.putExtra(DialogActivity.subClassName, clazz.getName());
		} else {
			BuglyLog.e(TAG,"错误的引用类型："+ clazz.getName());
			throw new UnknownError("error class. " + clazz.getName());
		}
		return intent;
	}
	
	protected void startActivity(Class<?> clazz,int flag) {
		startActivity(clazz, null,flag);
	}

	protected void startActivity(Class<?> clazz, Bundle extras) {
		startActivity(clazz, extras, null);
	}

	/**
	 * A null flag keeps the intent's existing flags; a non-null one replaces all of them through
	 * setFlags.
	 */
	protected void startActivity(Class<?> clazz, Bundle extras, Integer flag) {
		Intent intent = getStartActivityIntent(clazz);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (flag != null) {
			intent.setFlags(flag);
		}
		getActivity().startActivity(intent);
	}
	
	/**
	 * A resId of 0 shows no drawable, and a null listener leaves any earlier click listener in
	 * place.
	 */
	public void setRightButton(CharSequence title, int resId,
			View.OnClickListener listener) {
		TextView right = getActivity().getRightButton();
		right.setVisibility(View.VISIBLE);
		right.setText(title);
		right.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
		if (listener != null) {
			right.setOnClickListener(listener);
		}
	}
	
	/**
	 * Values above 2^16 are resolved as integer resource ids; smaller values, such as 100, are
	 * returned unchanged.
	 */
	public final int getInteger(int requestCode){
		return (requestCode > Math.pow(2, 16)) ? getActivity().getResources()
				.getInteger(requestCode) : requestCode;
	}
	
	public boolean hasEmptyView() {
		return true;
	}

}
