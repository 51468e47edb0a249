/*
 * Blanks every label of a pull-to-refresh loading layout and swaps its loading image for the app's
 * transparent drawable resource.
 */
package com.ralrevan.base.utils;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.ralrevan.base.R;

public class PullToRefreshUtils {

    /**
     * 清空下拉刷新的提示文字，并将加载图标换成透明背景
     */
    public static void removeLoadingLayout(ILoadingLayout loadingLayout) {
        loadingLayout.setLastUpdatedLabel("");
        // The drawable is loaded from the application's resources, so no Activity context is
        // needed.
        loadingLayout.setLoadingDrawable(ActivityUtils.getApplication().getResources().getDrawable(R.drawable.trans_bg));
        loadingLayout.setPullLabel("");
        loadingLayout.setRefreshingLabel("");
        loadingLayout.setReleaseLabel("");
    }

}
