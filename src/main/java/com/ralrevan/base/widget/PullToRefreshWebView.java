/*
 * Pull-to-refresh wrapper whose refreshable view is a ProgressWebView; the base class asks the two
 * isReadyFor methods whether a pull may start at the top or at the bottom.
 */
package com.ralrevan.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralrevan.base.R;

/**
 * Pull-to-refresh around a ProgressWebView; pulling down reloads the page unless another refresh
 * listener is set.
 */
@SuppressWarnings("deprecation")
public class PullToRefreshWebView extends PullToRefreshBase<ProgressWebView> {

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnRefreshListener(new OnRefreshListener<ProgressWebView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ProgressWebView> refreshView) {
				refreshView.getRefreshableView().reload();
			}
		});
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected ProgressWebView createRefreshableView(Context context, AttributeSet attrs) {
		ProgressWebView webView = new ProgressWebView(context, attrs);
		// Gives the inner web view the fixed id webview.
		webView.setId(R.id.webview);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		// A pull from the top is allowed only when the page is scrolled to its very top.
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ProgressWebView webView = getRefreshableView();
		// getContentHeight is in CSS pixels, and multiplying by the scale gives screen pixels:
		// e.g. 2000 × 1.5 = 3000, so with a view 800 high the bottom is reached at scrollY 2200.
		float contentHeight = (float) Math.floor(webView.getContentHeight() * webView.getScale());
		return webView.getScrollY() >= contentHeight - webView.getHeight();
	}
}
