/*
 * Pager adapter that shows one image per URI string, loaded through the shared ImageLoader. Each
 * page's ImageView is built on its first instantiateItem and cached by position, so a later visit
 * reuses the same view without loading again. setViewList swaps the list and empties the cache
 * together.
 */
package com.ralrevan.framwork.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralrevan.base.utils.ActivityUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends PagerAdapter {
    /**
     * Replaced by the constructor, so this initial list is never read.
     */
    private List<String> uriList     = new ArrayList<String>();
    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_INSIDE;
    private Context                    context;
    private View.OnClickListener listener;
    private SparseArray<ImageView>     imageViews;

    public ImageAdapter(Context context, List<String> uriList,
            ImageView.ScaleType scaleType, View.OnClickListener listener) {
        this.context = context;
        this.uriList = uriList;
        if (scaleType != null) {
            // A null scale type keeps CENTER_INSIDE.
            this.scaleType = scaleType;
        }
        this.listener = listener;
        this.imageViews = new SparseArray<ImageView>();
    }

    /**
     * The views kept for the old list are dropped, so each page loads its new image.
     */
    public void setViewList(List<String> uriList) {
        this.uriList = uriList;
        this.imageViews.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page's own view is removed; it stays in imageViews (unless the list was replaced),
        // so instantiateItem re-adds that same instance.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return uriList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object returned by instantiateItem is the ImageView itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = imageViews.get(position);
        if (image == null) {
            image = new ImageView(context);
            // The tag holds the page position, readable from the view passed to the shared click
            // listener.
            image.setTag(position);
            image.setScaleType(scaleType);
            ImageLoader.getInstance().displayImage(uriList.get(position),
                    image, ActivityUtils.getDisplayImageOptions());
            if (listener != null) {
                image.setOnClickListener(listener);
            }
            imageViews.put(position, image);
        }
        container.addView(image);
        return image;
    }
}
