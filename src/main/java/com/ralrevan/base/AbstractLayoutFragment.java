/*
 * Fragment base that inflates the shared default layout and wraps it in a DefaultActivityHolder
 * with the back and right buttons hidden. Once the activity exists, it sets the title and calls
 * initSubView. Subclasses then pick a content container through getContainer, which shows only the
 * chosen one.
 */
package com.ralrevan.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevan.base.utils.EnumUtil;

@SuppressLint("InflateParams")
public abstract class AbstractLayoutFragment extends Fragment {

	private DefaultActivityHolder holder;
	private LayoutInflater inflater;
	protected LinearLayout view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = (LinearLayout) inflater.inflate(R.layout.defualt_layout, null);
		// The holder must exist by now, because onActivityCreated runs after onCreateView and
		// reads it.
		holder = new DefaultActivityHolder(getActivity(), view, true);
		this.inflater = inflater;

		holder.back_btn.setVisibility(View.GONE);
		holder.right_btn.setVisibility(View.GONE);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		holder.title.setText(getTitle());
		// Runs after the title is set, using the inflater kept from onCreateView.
		initSubView(inflater);
	}
	
	protected abstract String getTitle();

	protected abstract void initSubView(LayoutInflater inflater);

	public static class CONTAINER_MODEL extends EnumUtil.CONTAINER_MODEL {

	}

	// model: 0 none, 1 scrollview, 2 listview, 3 webview
	protected final ViewGroup getContainer(int model) {
		// Every container is hidden first, so at most one is visible afterwards. A model that
		// matches none of the constants returns null and leaves all containers hidden.
		ViewGroup container = null;
		for (View view : holder.container) {
			view.setVisibility(View.GONE);
		}

		if (model == CONTAINER_MODEL.SCROLLVIEW) {
			container = holder.container_scrollview;
		} else if (model == CONTAINER_MODEL.LISTVIEW) {
			container = holder.container_listview;
		} else if (model == CONTAINER_MODEL.NULL) {
			container = holder.container_none;
		} else if (model == CONTAINER_MODEL.WEBVIEW) {
			container = holder.container_webview;
		}

		if (container != null)
			container.setVisibility(View.VISIBLE);

		return container;
	}

	public TextView getRightButton() {
		return holder.right_btn;
	}

	public TextView getLeftButton() {
		return holder.back_btn;
	}

	/**
	 * A null listener hides the back button instead of clearing its handler.
	 */
	protected void setBackButton(View.OnClickListener listener) {
		if (listener != null) {
			holder.back_btn.setVisibility(View.VISIBLE);
			holder.back_btn.setOnClickListener(listener);
		} else {
			holder.back_btn.setVisibility(View.GONE);
		}
	}

}
