/*
 * Turns a horizontal LinearLayout into a row of equal-width tabs and keeps it in step with a
 * ViewPager. Tabs are created from sheet items, each tagged with its index. changeItem highlights
 * the tapped or paged-to tab, un-highlights the previous one and moves the pager. currentPosition
 * is shared between taps and page changes, so a selection coming from either side is applied once.
 * Selecting a tab always moves the pager, so a pager must be bound before setSheetItem is called
 * directly; setViewPager binds it first.
 */
package com.ralrevan.framwork.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrevan.framwork.R;

import java.util.ArrayList;
import java.util.List;

public class Tabbar {
    
    private Context context;
    private OnSheetItemClickListener onSheetItemClickListener;
    LinearLayout tabbarView;
    
    /**
     * Index of the highlighted tab, or null after bulider() while none is selected.
     */
    private Integer currentPosition;
    /**
     * Next tag to hand out. Tabs added by a later setSheetItem call continue numbering from here,
     * which matches their child index.
     */
    private Integer itemCount = 0;
    
    /**
     * Null keeps the layout's own colour for the selected marker.
     */
    private Integer checkedColor;
    
    LinearLayout.LayoutParams item_params;
    RelativeLayout.LayoutParams text_layout_params;
    ViewPager viewPager;
    
    public Tabbar(Context context, LinearLayout tabberView) {
        this.context = context;
        this.tabbarView = tabberView;
        
        bulider();
    }
    
    /**
     * Removes any existing tabs and starts counting them anew. Each tab gets width 0 and weight 1,
     * so all tabs share the row equally.
     */
    public Tabbar bulider() {
        // Resetting the count together with removing the views keeps each tab's tag equal to its
        // child index, which changeItem relies on to find the previous tab.
        tabbarView.removeAllViews();
        itemCount = 0;
        currentPosition = null;
        tabbarView.setOrientation(LinearLayout.HORIZONTAL);
        item_params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        item_params.setMargins(0, 0, 0, 0);
        
        text_layout_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        text_layout_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        
        return this;
    }
    
    public Tabbar setCheckedResources(int color) {
        this.checkedColor = color;
        return this;
    }
    
    public Tabbar setViewPager(final ViewPager viewPager) {
        setViewPager(viewPager, null);
        return this;
    }
    
    public Tabbar setViewPager(final ViewPager viewPager, final OnSheetItemClickListener onSheetItemClickListener) {
        this.viewPager = viewPager;
        List<ActionSheetDialog.SheetItem> items = new ArrayList<ActionSheetDialog.SheetItem>();
        // One tab per adapter page, titled by getPageTitle and coded with the page index, so the
        // click listener receives the page number.
        int size = viewPager.getAdapter().getCount();
        for (int i = 0; i < size; i++) {
            items.add(new ActionSheetDialog.SheetItem(viewPager.getAdapter().getPageTitle(i).toString(), i));
        }
        
        setSheetItem(items, onSheetItemClickListener);
        
        // Replaces any page listener already on the pager. A swipe to page i then selects child i,
        // which relies on tabs being added in page order.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            
            @Override
            public void onPageSelected(int position) {
                changeItem(tabbarView.getChildAt(position));
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return this;
    }
    
    public interface OnSheetItemClickListener {
        
        public void onClickItem(View item, int position);
    }
    
    public Tabbar setSheetItem(List<ActionSheetDialog.SheetItem> items, final OnSheetItemClickListener onSheetItemClickListener) {
        this.onSheetItemClickListener = onSheetItemClickListener;
        // The listener is stored even when there are no items; with no items, no tab is selected.
        if (items == null || items.size() == 0) {
            return this;
        }
        for (final ActionSheetDialog.SheetItem sheetItem : items) {
            RelativeLayout item_relativelayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.view_tabbar_item, null);
            // The tag is the running index; for example, the third tab added after a reset gets 2.
            item_relativelayout.setTag(itemCount++);
            item_relativelayout.setLayoutParams(item_params);
            
            item_relativelayout.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    changeItem(view);
                    if (null != Tabbar.this.onSheetItemClickListener) {
                        // Reports the item's own code, not the tab index; the two match when the
                        // tabs come from setViewPager.
                        Tabbar.this.onSheetItemClickListener.onClickItem(view, sheetItem.getITEM_CODE());
                    }
                }
            });
            
            TextView textView1 = (TextView) item_relativelayout.findViewById(android.R.id.text1);
            textView1.setText(sheetItem.getStrItemName());
            
            tabbarView.addView(item_relativelayout);
        }
        
        // Selects the first tab, which also moves the pager to page 0.
        changeItem(tabbarView.getChildAt(0));
        return this;
    }
    
    private void changeItem(View item) {
        // Skips all work when the item is already selected; the comparison unboxes currentPosition
        // to an int.
        if (currentPosition == null || currentPosition != Integer.parseInt(item.getTag().toString())) {
            TextView textView1 = (TextView) item.findViewById(android.R.id.text1);
            textView1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            if (checkedColor != null) {
                item.findViewById(android.R.id.background).setBackgroundColor(checkedColor);
            }
            item.findViewById(android.R.id.background).setVisibility(View.VISIBLE);
            
            if (currentPosition != null) {
                View oldItem = tabbarView.getChildAt(currentPosition);
                TextView oldTextView = (TextView) oldItem.findViewById(android.R.id.text1);
                oldTextView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                oldItem.findViewById(android.R.id.background).setVisibility(View.GONE);
            }
            // Updated before moving the pager, because setCurrentItem can fire onPageSelected.
            // That call runs changeItem again with the same tab, which returns at once because the
            // positions now match.
            currentPosition = Integer.parseInt(item.getTag().toString());
            viewPager.setCurrentItem(currentPosition);
        }
    }
    
}
