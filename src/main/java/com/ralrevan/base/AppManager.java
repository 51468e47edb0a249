/*
 * Process-wide registry of live activities, kept in a static stack and accessed through a lazily
 * created singleton. AbstractActivity adds itself in onCreate and removes itself through
 * finishActivity(this) when it finishes. The other methods look up, finish or count entries in
 * that stack, or exit the process. It also shows one re-login prompt at a time, which opens the
 * configured login activity.
 */
package com.ralrevan.base;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrevan.base.utils.ActivityUtils;
import com.ralrevan.base.widget.AlertDialog;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import org.apache.commons.lang3.StringUtils;

public class AppManager {
	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;
	/**
	 * Set only through setCurrentActivity and returned by lastActivity; it is separate from the
	 * stack.
	 */
	private static Activity currentActivity = null;
	public final static int RE_LOGIN_FLAG = 0xf101;
	/**
	 * Keeps startLoginActivity from showing a second prompt until the first prompt's button is
	 * tapped.
	 */
	private boolean isReLogined = false;
	
	private final static String TAG = AppManager.class.getSimpleName();
	private AppManager() {
	}

	private Class<? extends AbstractActivity> loginActivityClass = null;
	
	/**
	 * 单一实例
	 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}
	
	public void setLoginActivityClass(Class<? extends AbstractActivity> loginActivityClass) {
		this.loginActivityClass = loginActivityClass;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
		BuglyLog.d(TAG,"addActivity... -> " + activity.getClass().getName() + ", size -> " + activityStack.size());
	}
	
	public static void setCurrentActivity(Activity activity){
		AppManager.currentActivity = activity;
	}

	public Activity lastActivity() {
		return currentActivity;
	}

	/**
	 * Returns the top of the stack, the most recently added activity still registered. lastElement
	 * throws NoSuchElementException when the stack is empty.
	 */
	public Activity currentActivity() {
		return activityStack.lastElement();
	}

	public void finishActivity() {
		finishActivity(activityStack.lastElement());
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		// Removal happens in two steps. An activity not yet finishing is told to finish, and
		// AbstractActivity.finish then calls back here with isFinishing() true, which removes the
		// entry. An activity that does not call back stays on the stack.
		if (activityStack.contains(activity) && activity != null) {
			if(!activity.isFinishing()){
				activity.finish();
			}else{
				activityStack.remove(activity);
				BuglyLog.d(TAG,"finishActivity... -> " + activity.getClass().getName() + ", size -> " + activityStack.size());
			}
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivity(Class<?> cls) {
		// iterate over a copy: finishing an activity removes it from the stack
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			// Matches the exact class, not subclasses.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有Activity
	 */
	public void finishAllActivity() {
		BuglyLog.d(TAG,"finishAllActivity... size -> " + activityStack.size());
		// Each pass finishes the current top. size is captured once because entries leave the
		// stack as they finish, and clear() drops anything still left.
		for (int i = 0, size = activityStack.size(); i < size; i++) {
			finishActivity();
		}
		activityStack.clear();
	}
	
	/**
	 * 退出应用程序
	 */
	public void AppExit() {
		// Finishes activities from the top down, relying on each finish() removing its entry as
		// AbstractActivity.finish does, and then kills the process.
		BuglyLog.d(TAG,"AppExit... size -> " + activityStack.size());
		try {
			while (activityStack.size() > 0) {
				Activity activity = activityStack.lastElement();
				if(activity != null && !activity.isFinishing())
					activity.finish();
			}
			activityStack.clear();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public int size(){
		return activityStack.size();
	}
	
	public boolean activityIsExist(Activity activity){
		return activity == null ? false : activityStack.contains(activity);
	}
	
	/**
	 * Returns the first registered activity, searching from the bottom of the stack, whose exact
	 * class name matches, or null if none does; a blank name throws Error.
	 */
	public Activity formName(String className){
		if(StringUtils.isBlank(className))
			throw new Error();
		Activity activity = null;
		Iterator<Activity> iterator = activityStack.iterator();
		while(iterator.hasNext()){
			activity = iterator.next();
			if(className.equals(activity.getClass().getName())){
				return activity;
			}
		}
		return null;
	}
	
	/**
	 * Requires setLoginActivityClass to have been called first. The dialog cannot be cancelled, so
	 * isReLogined is reset only when its button starts the login activity from whatever activity
	 * is then on top.
	 */
	public void startLoginActivity(String message){
		if(loginActivityClass == null){
			throw new RuntimeException("请设置登陆Activity");
		}
		synchronized (this) {
			if(!isReLogined){
				isReLogined = true;
				new AlertDialog(AppManager.getAppManager().currentActivity())
				.setTitle("提示")
				.setCancelable(false)
				.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ActivityUtils.getContext(),AppManager.this.loginActivityClass);
						AppManager.this.currentActivity().startActivity(intent);
						isReLogined = false;
					}
				}).setMsg(message).show();
			}
		}
	}
}
