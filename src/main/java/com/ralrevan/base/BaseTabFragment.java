/*
 * Base fragment for tab pages: it inflates a shared layout with a title bar and several content
 * containers, and caches their views for subclasses. The title text comes from the "_bee_title_"
 * argument, which the tab activity sets. Subclasses fill their content in initSubView, which runs
 * once the activity is created. They use addView to inflate into a container and replaceView to
 * swap that content later.
 */
package com.ralrevan.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

/**
 * tab fragment 基类
 */
public abstract class BaseTabFragment extends BaseFragment {
	
	/**
	 * 初始化其它子类子View
	 */
	protected abstract void initSubView();
	
	private LayoutInflater inflater;
	/**
	 * The container last chosen by addView; replaceView clears and reuses it, so addView must be
	 * called first.
	 */
	private ViewGroup curLayout;
	/**
	 * Container kind constants 0, 1 and -1; this class itself never reads them.
	 */
	protected final int ScrollView = 0;
	protected final int ListView = 1;
	protected final int Null = -1;
	protected TextView title;
	protected TextView left_button;
	protected TextView right_button;
	protected RelativeLayout content;
	protected PullToRefreshScrollView container_scrollview;
	protected PullToRefreshListView container_listview;
	protected LinearLayout container_none;
	
	private RelativeLayout title_head;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		Bundle arguments = getArguments();
		
		this.inflater = inflater;
		// Inflated with no parent; the fragment framework attaches the returned view to the
		// container.
		View parentView = inflater.inflate(R.layout.bee_fragment_base, null);
		
		title = (TextView) parentView.findViewById(android.R.id.title);
		left_button = (TextView) parentView.findViewById(android.R.id.text1);
		right_button = (TextView) parentView.findViewById(android.R.id.text2);
		content = (RelativeLayout) parentView.findViewById(android.R.id.content);
		container_scrollview = (PullToRefreshScrollView) parentView.findViewById(R.id.container_scrollview);
		container_listview = (PullToRefreshListView)parentView.findViewById(R.id.container_listview);
		container_none = (LinearLayout) parentView.findViewById(R.id.container_none);
		title_head = (RelativeLayout) parentView.findViewById(R.id.title_head);
		title_head.setBackgroundColor(getHeadBackgroundColor());
		// Without arguments the title keeps whatever text the layout gives it.
		if(arguments != null) title.setText(arguments.getString("_bee_title_"));
		
		return parentView;
	}
	
	protected int getHeadBackgroundColor(){
		return getResources().getColor(R.color.bgcolor);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the cached views and the inflater are already set.
		initSubView();
	}
	
	protected View addView(int layoutResId) {
		// Defaults to the plain LinearLayout container.
		return addView(layoutResId, container_none);
	}
	
	protected <T extends ViewGroup> View addView(int layoutResId, T layout) {
		curLayout = layout;
		curLayout.setVisibility(View.VISIBLE);
		// With a non-null root, inflate attaches the new views and returns the root, so callers
		// get the container back, not the inflated child.
		return inflater.inflate(layoutResId, curLayout);
	}
	
	protected View replaceView (int layoutResId) {
		// Drops all earlier children so only the new layout remains in the container.
		curLayout.removeAllViews();
		return inflater.inflate(layoutResId, curLayout);
	}
	
}
