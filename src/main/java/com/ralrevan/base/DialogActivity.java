/*
 * Hosts a dialog screen whose behaviour lives in an AbstractDialog subclass named in the launching
 * Intent's extras. onCreate loads that class by reflection, checks it is an AbstractDialog, and
 * builds it with this activity as its constructor argument. It then builds a DefaultActivityHolder
 * over the layout. Subview setup is deferred to the first gain of window focus. Finishing,
 * activity results and the back key are routed through the sub object, which reaches the shared
 * views through the getters.
 */
package com.ralrevan.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ralrevan.base.swipeback.SwipeBackActivity;
import com.ralrevan.base.utils.EnumUtil;
import com.tencent.bugly.crashreport.BuglyLog;

import java.lang.reflect.Constructor;

@SuppressLint("DefaultLocale")
public class DialogActivity extends SwipeBackActivity {

	/**
	 * Re-exposes the container constants so callers can write DialogActivity.CONTAINER_MODEL.
	 */
	public static class CONTAINER_MODEL extends EnumUtil.CONTAINER_MODEL{}
	
	/**
	 * Extras key holding the subclass's fully qualified name; uppercasing gives "SUBCLASSNAME".
	 */
	public static final String subClassName = "subClassName".toUpperCase();
	
	private DefaultActivityHolder holder;
	
	private AbstractDialog subObject;
	
	private Bundle bundle;
	
	private boolean subViewInited = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.defualt_layout);
		// The launching Intent must carry extras with the class name under subClassName.
		bundle = getIntent().getExtras();
		String className = bundle.getString(subClassName);
		try {
			Class<AbstractDialog> supperClass = AbstractDialog.class;
			Class<?> subClass = Class.forName(className);
			boolean validated = supperClass.isAssignableFrom(subClass);
			if(validated){
				// The match is on the exact runtime class of this activity, so the subclass needs
				// a constructor taking that type.
				Constructor<?> constructor = subClass.getDeclaredConstructor(this.getClass());
				subObject = (AbstractDialog) constructor.newInstance(this);
				// Holder is created only after a valid sub object exists; on any failure both stay
				// null.
				holder = new DefaultActivityHolder(this, subObject.hasEmptyView());
			}else{
				BuglyLog.w(this.getClass().getSimpleName(), String.format("<%s>不是<%s>的子类", className, "AbstractDialog"));
			}
		} catch (Exception e) {
			// Any reflection failure is only printed, and the activity keeps its bare layout.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The flag makes setup run once, on the first focus gain; later focus changes skip it.
		if(hasFocus && !subViewInited){
			if(subObject != null){
				holder.title.setText(subObject.getTitle());
				if(!subObject.hasBackButton()){
					holder.back_btn.setVisibility(View.GONE);
					// Without a back button, swipe-back is also turned off, and onKeyDown ignores
					// the back key.
					setSwipeBackEnable(false);
				}
				subObject.initSubView(getLayoutInflater());
				subViewInited = true;
			}
		}
	}
	
	@Override
	public void toBack(View view){
		finish();
	}
	
	@Override
	public void finish() {
		// With no sub object finishing proceeds; otherwise canBack decides, so returning false
		// keeps the screen open.
		if(subObject == null || subObject.canBack()){
			super.finish();
		}
	}
	
	public Bundle getExtras(){
		return bundle;
	}
	
	@Override
	public void setTitle(CharSequence title){
		holder.title.setText(title);
	}
	
	public TextView getDialogTitle(){
		return holder.title;
	}
	
	final public ViewGroup getContainer(int model){
		for(View v : holder.container){
			v.setVisibility(View.GONE);
		}
		
		// 1: ScrollView, 2: ListView, 0: none, 3: WebView, 4: FrameLayout
		ViewGroup temp = null;
		// Same hide-all-then-show logic as the holder's, extended with the frame container.
		if( model == CONTAINER_MODEL.SCROLLVIEW ) temp = holder.container_scrollview;
		else if( model == CONTAINER_MODEL.LISTVIEW ) temp = holder.container_listview;
		else if( model == CONTAINER_MODEL.NULL ) temp = holder.container_none;
		else if( model == CONTAINER_MODEL.WEBVIEW ) temp = holder.container_webview;
		else if( model == CONTAINER_MODEL.FRAME ) temp = holder.container_frame;
		
		if(null != temp) temp.setVisibility(View.VISIBLE);
		
		return temp;
	}
	
	public TextView getRightButton(){
		return holder.right_btn;
	}
	
	public TextView getSecondRightButton(){
		return holder.second_right_btn;
	}
	
	public RadioButton[] getRadioButtons(){
		// Requesting the radio buttons swaps the title text for the radio group in the bar.
		holder.title.setVisibility(View.GONE);
		holder.radio_group.setVisibility(View.VISIBLE);
		return holder.radioButtons;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Logs both codes through Bugly before forwarding them to the sub object.
		BuglyLog.d(this.getClass().getName(), String.format("RequestCode -> %d , ResultCode -> %d", requestCode, resultCode));
		if(subObject != null){
			subObject.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK && subObject != null && !subObject.hasBackButton()){
			// Skips super, so the default back-key handling does not run for dialogs without a
			// back button.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
