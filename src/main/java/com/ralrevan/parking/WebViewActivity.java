/*
 * Shows a web page inside a pull-to-refresh container, with its title and URL taken from the
 * launching Intent's extras. Every link stays in the same WebView. A pull-down reloads the page,
 * and the spinner ends when the page finishes loading. Pull-up does nothing and shows a blank
 * footer.
 */
package com.ralrevan.parking;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.ralrevan.base.bind.ViewUtils;
import com.ralrevan.base.bind.annotation.Inject;
import com.ralrevan.base.bind.annotation.event.OnClick;
import com.ralrevan.base.widget.ProgressWebView;
import com.ralrevan.base.widget.PullToRefreshWebView;

public class WebViewActivity extends SwipeBackActivity implements OnRefreshListener2<ProgressWebView> {

	@Inject(R.id.container_webview)
	PullToRefreshWebView webview;
	@Inject(R.id.left_button)
	ImageView leftButton;
	@Inject(R.id.title)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.simaple_webview);
		ViewUtils.inject(this);
		leftButton.setImageResource(R.drawable.arrow_left);
		// The title extra may be missing and then defaults to empty, but the extras bundle itself
		// must exist.
		title.setText(getIntent().getExtras().getString("title",""));

		WebView mWebView = webview.getRefreshableView();
		mWebView.loadUrl(getIntent().getExtras().getString("url"));
		WebSettings setting = mWebView.getSettings();
		setting.setJavaScriptEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true after loading the URL here keeps each link in this WebView
				// instead of passing it to another app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Ends the spinner started by a pull-down reload; it also runs after the first
				// load and after every link load.
				webview.onRefreshComplete();
			}

		});
		// 隐藏底部上拉加载的提示
		ILoadingLayout buttom_layout = webview.getLoadingLayoutProxy(false, true);
		// Null labels and a transparent drawable leave the footer blank during a pull-up.
		buttom_layout.setPullLabel(null);
		buttom_layout.setRefreshingLabel(null);
		buttom_layout.setReleaseLabel(null);
		buttom_layout.setLoadingDrawable(getResources().getDrawable(R.drawable.trans_bg));
		webview.setOnRefreshListener(this);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ProgressWebView> refreshView) {
		webview.getRefreshableView().reload();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ProgressWebView> refreshView) {
		// Pull-up has no action, so the refresh is completed at once and the footer springs back.
		webview.onRefreshComplete();
	}
	@Override
	@OnClick(R.id.left_button)
	public void toBack(View view) {
		super.toBack(view);
	}

}
