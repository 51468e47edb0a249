/*
 * Fragment base that builds launch intents for AbstractActivity and AbstractDialog classes, with
 * the latter hosted by DialogActivity, and plays the right-push animation after its own starts.
 */
package com.ralrevan.base;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.tencent.bugly.crashreport.BuglyLog;

public class BaseFragment extends Fragment{

	public final static String TAG = BaseFragment.class.getName();
	
	/**
	 * setFlags replaces all intent flags. This start goes through the host activity's
	 * startActivity, not this class's override.
	 */
	protected void startActivity(Class<?> clazz,int flag){
		Intent intent = getStartActivityIntent(clazz);
		intent.setFlags(flag);
		getActivity().startActivity(intent);
	}
	
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	public void startActivityForResult(Intent intent, int requestCode) {
		// Request codes above 2^16 are resolved as integer resource ids before launching; smaller
		// ones, such as 100, pass through unchanged.
		super.startActivityForResult(intent,(requestCode > Math.pow(2, 16)) ? getInteger(requestCode)
				: requestCode);
		getActivity().overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
	}
	
	protected void startActivity(Class<?> clazz) {
		startActivity(getStartActivityIntent(clazz));
	}
	
	protected void startActivityForResult(Class<?> clazz,int requestCode){
		startActivityForResult(getStartActivityIntent(clazz), requestCode);
	}

	/**
	 * Any other class is logged and rejected with UnknownError.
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
	
	/**
	 * Always resolves the argument as a resource id; the caller applies the threshold.
	 */
	public final int getInteger(int requestCode){
		return getActivity().getResources().getInteger(requestCode);
	}
}
