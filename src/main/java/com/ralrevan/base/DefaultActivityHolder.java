/*
 * Holds the views of a shared screen layout: title bar buttons, title, five content containers, a
 * two-button radio group and an empty-data label. All of them are looked up by id, either in an
 * activity's content or under a given view. Both constructors perform the same lookups and differ
 * only in that root. They then call init, which wires the back button and can attach the empty
 * view. getContainer hides every container and shows the one matching a model constant.
 */
package com.ralrevan.base;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralrevan.base.utils.EnumUtil;
import com.ralrevan.base.widget.PullToRefreshWebView;

public class DefaultActivityHolder {
	
	/**
	 * Kept only so the back button can finish it, even when the views come from a separate view.
	 */
	private Activity activity;
	
	public TextView back_btn;
	public TextView right_btn;
	public TextView title;
	
	public TextView second_right_btn;
	
	/*
	 * container Begin
	 */
	public PullToRefreshScrollView container_scrollview;
	public PullToRefreshListView container_listview;
	public LinearLayout container_none;
	public PullToRefreshWebView container_webview;
	public FrameLayout container_frame;
	/**
	 * The same five containers in a fixed order, used to hide them all before one is shown.
	 */
	public View[] container;
	/*
	 * container End
	 */
	
	/*
	 * radio_group
	 */
	public RadioGroup radio_group;
	/**
	 * Left radio button first, right radio button second.
	 */
	public RadioButton[] radioButtons;
	
	public TextView notHaveData;
	
	/**
	 * Looks every view up in the activity's own window, so the activity's content must already be
	 * set.
	 */
	public DefaultActivityHolder(Activity activity, boolean hasEmptyView){
		this.activity = activity;
		back_btn = (TextView) activity.findViewById(R.id.back_btn);
		right_btn = (TextView) activity.findViewById(R.id.right_btn);
		title = (TextView) activity.findViewById(R.id.title);
		
		//container
		container_scrollview = (PullToRefreshScrollView) activity.findViewById(R.id.container_scrollview);
		container_listview = (PullToRefreshListView)activity.findViewById(R.id.container_listview);
		container_none = (LinearLayout) activity.findViewById(R.id.container_none);
		container_webview = (PullToRefreshWebView) activity.findViewById(R.id.container_webview);
		container_frame = (FrameLayout) activity.findViewById(R.id.container_frame);
		container = new View[] {
				activity.findViewById(R.id.container_scrollview),
				activity.findViewById(R.id.container_listview),
				activity.findViewById(R.id.container_none),
				activity.findViewById(R.id.container_webview),
				activity.findViewById(R.id.container_frame)
		};
		//radio group
		radio_group = (RadioGroup) activity.findViewById(R.id.radio_group);
		radioButtons = new RadioButton[] {
				(RadioButton) activity.findViewById(R.id.left_radio),
				(RadioButton) activity.findViewById(R.id.right_radio)
		};
		
		notHaveData = (TextView) activity.findViewById(R.id.notHaveData);
		second_right_btn = (TextView) activity.findViewById(R.id.second_right_btn);
		
		init(hasEmptyView);
	}
	
	/**
	 * Looks every view up under the given view instead of the activity's window.
	 */
	public DefaultActivityHolder(Activity activity, View view, boolean hasEmptyView){
		this.activity = activity;
		back_btn = (TextView) view.findViewById(R.id.back_btn);
		right_btn = (TextView) view.findViewById(R.id.right_btn);
		title = (TextView) view.findViewById(R.id.title);
		
		//container
		container_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.container_scrollview);
		container_listview = (PullToRefreshListView)view.findViewById(R.id.container_listview);
		container_none = (LinearLayout) view.findViewById(R.id.container_none);
		container_webview = (PullToRefreshWebView) view.findViewById(R.id.container_webview);
		container_frame = (FrameLayout) view.findViewById(R.id.container_frame);
		container = new View[] {
				view.findViewById(R.id.container_scrollview),
				view.findViewById(R.id.container_listview),
				view.findViewById(R.id.container_none),
				view.findViewById(R.id.container_webview),
				view.findViewById(R.id.container_frame)
		};
		//radio group
		radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
		radioButtons = new RadioButton[] {
				(RadioButton) view.findViewById(R.id.left_radio),
				(RadioButton) view.findViewById(R.id.right_radio)
		};
		
		notHaveData = (TextView) view.findViewById(R.id.notHaveData);
		second_right_btn = (TextView) view.findViewById(R.id.second_right_btn);
		
		init(hasEmptyView);
	}
	
	private void init(boolean hasEmptyView){
		if( hasEmptyView ){
			// When enabled, notHaveData is handed to the pull-to-refresh list as its empty view.
			container_listview.setEmptyView(notHaveData);
		}
		back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping back always finishes the owning activity, whichever constructor built
				// the holder.
				activity.finish();
			}
		});
	}
	
	public final ViewGroup getContainer(int model){
		for(View v : container){
			// Hiding every container first leaves at most one visible after the call.
			v.setVisibility(View.GONE);
		}
		
		// 1: ScrollView, 2: ListView, 0: none, 3: WebView
		ViewGroup temp = null;
		// The mapping covers scroll, list, none and web views; any other model value leaves all
		// five hidden and returns null.
		if( model == EnumUtil.CONTAINER_MODEL.SCROLLVIEW ) temp = container_scrollview;
		else if( model == EnumUtil.CONTAINER_MODEL.LISTVIEW ) temp = container_listview;
		else if( model == EnumUtil.CONTAINER_MODEL.NULL ) temp = container_none;
		else if( model == EnumUtil.CONTAINER_MODEL.WEBVIEW ) temp = container_webview;
		
		// Only a matched container is made visible; null is returned unchanged.
		if(null != temp) temp.setVisibility(View.VISIBLE);
		return temp;
	}
}
