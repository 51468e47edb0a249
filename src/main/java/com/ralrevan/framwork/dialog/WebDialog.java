/*
 * Dialog page showing a URL from the activity extras in a pull-to-refresh WebView. Clicked links
 * either load in place or, when the openNewDialog extra is true, open in a fresh DialogActivity
 * hosting another WebDialog. A pull down reloads the page, and onPageFinished ends the refresh and
 * sets the activity title to the page title. A pull up has blank labels and a transparent drawable
 * and ends at once.
 */
package com.ralrevan.framwork.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.ralrevan.base.AbstractDialog;
import com.ralrevan.base.DialogActivity;
import com.ralrevan.base.widget.ProgressWebView;
import com.ralrevan.base.widget.PullToRefreshWebView;
import com.ralrevan.framwork.R;

import java.util.HashSet;
import java.util.Set;

public class WebDialog extends AbstractDialog implements PullToRefreshBase.OnRefreshListener2<ProgressWebView>{
	
	private PullToRefreshWebView webview;
	private Set<String> urls 		= new HashSet<String>(); 
	
	private boolean openNewDialog	  = false;

	public WebDialog(DialogActivity activity) {
		super(activity);
	}

	@Override
	protected void initSubView(LayoutInflater inflater) {
		webview   				 = (PullToRefreshWebView) getContainer(WEBVIEW);
		WebView mWebView		 = webview.getRefreshableView();
		mWebView.loadUrl(getActivity().getExtras().getString("url"));
		// Defaults to false when the extra is absent.
		openNewDialog 			 = getActivity().getExtras().getBoolean("openNewDialog",false);
		WebSettings webSettings  = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {  
        	@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		if(openNewDialog){
        			Intent target = new Intent(getActivity(),DialogActivity.class);
					target.putExtra(DialogActivity.subClassName, WebDialog.class.getName());
					target.putExtra("url", url);
					// The child gets only "url", so its openNewDialog is false and its own links
					// load in place.
					getActivity().startActivity(target);
        		}else {
        			view.loadUrl(url);   
				}
                // Returning true keeps the WebView from loading the URL itself in both branches.
                return true;   
            } 
        	@Override
        	public void onPageStarted(WebView view, String url, Bitmap favicon) {
        		super.onPageStarted(view, url, favicon);
        	}
            @Override   
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Ends the spinner started by a pull down, which calls reload.
                webview.onRefreshComplete();
                getActivity().setTitle(webview.getRefreshableView().getTitle());
            }   
        }); 
        // The proxy for the end-side loading layout only, which pull up uses.
        ILoadingLayout buttom_layout  = webview.getLoadingLayoutProxy(false, true);
        buttom_layout.setPullLabel(null);
        buttom_layout.setRefreshingLabel(null);
        buttom_layout.setReleaseLabel(null);
        buttom_layout.setLoadingDrawable(getActivity().getResources().getDrawable(R.drawable.trans_bg));
        webview.setOnRefreshListener(this);
	}
	
	@Override
	protected CharSequence getTitle() {
		// Shown until onPageFinished replaces it with the page title.
		return "正在加载";
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ProgressWebView> refreshView) {
		webview.getRefreshableView().reload();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ProgressWebView> refreshView) {
		webview.onRefreshComplete();
	}

}
