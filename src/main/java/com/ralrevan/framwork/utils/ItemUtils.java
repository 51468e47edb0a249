/*
 * Builds a tappable form row from a layout holding a label (text1) and a value (text2), and
 * configures it through chained setters. The inner click handler is installed once at build time
 * and reads the caller's listener field on each click, so the listener can be set before or after
 * the row is shown. Read-only mode detaches that handler. The row can be styled as the first or
 * the last in a group, but not both.
 */
package com.ralrevan.framwork.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrevan.framwork.R;
import com.tencent.bugly.crashreport.BuglyLog;

public class ItemUtils {
    
    public static class InputItem {
        private boolean isReadOnly = false;
        private LayoutInflater inflater;
        private int layout_resoures = R.layout.item_editmodel;
        private View view;
        private TextView text1;
        private TextView text2;
        View.OnClickListener listener;
        private boolean isFristOrLastItem = false;
        
        /**
         * Forwards the click with the whole row view as its argument, whichever child was touched,
         * and does nothing while no listener is set.
         */
        private View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isReadOnly && null != listener) {
                    listener.onClick(view);
                }
            }
        };
        
        public InputItem(Context context) {
            this.inflater = LayoutInflater.from(context);
            
            build();
        }
        
        public InputItem(LayoutInflater inflater) {
            this.inflater = inflater;
            
            build();
        }
        
        /**
         * Inflates with no parent, so the caller must add getView() to a container. Calling build
         * again replaces the view and both text fields, which drops any label, value or styling
         * set earlier.
         */
        public InputItem build() {
            view = inflater.inflate(layout_resoures, null);
            text1 = (TextView) view.findViewById(android.R.id.text1);
            text2 = (TextView) view.findViewById(android.R.id.text2);
            view.setOnClickListener(onClickListener);
            return this;
        }
        
        public InputItem setReadOnly(boolean isReadOnly) {
            // Read-only shows a blank trailing drawable and removes the click handler so taps do
            // nothing; editable restores the right arrow and the handler.
            if (isReadOnly) {
                text2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_none, 0);
                view.setOnClickListener(null);
                view.setClickable(false);
            } else {
                text2.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_right, 0);
                view.setOnClickListener(onClickListener);
                view.setClickable(true);
            }
            
            return this;
        }
        
        public InputItem setItemLabel(String label) {
            text1.setText(label);
            return this;
        }
        
        public InputItem setItemValue(String value) {
            text2.setText(value);
            return this;
        }
        
        public InputItem setOnClickListener(View.OnClickListener listener) {
            this.listener = listener;
            return this;
        }
        
        public InputItem setItemIsFristItem() {
            // The flag is shared with setItemIsLastItem, so whichever of the two is called first
            // wins. For example, calling last and then first keeps the bottom selector and only
            // logs a warning.
            if (!isFristOrLastItem) {
                isFristOrLastItem = true;
                view.setBackgroundResource(R.drawable.actionsheet_top_selector);
            } else {
                BuglyLog.w(InputItem.class.getSimpleName(), "The Item is LastItem,can't set to FristItem!");
            }
            return this;
        }
        
        public InputItem setItemIsLastItem() {
            if (!isFristOrLastItem) {
                isFristOrLastItem = true;
                view.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            } else {
                BuglyLog.w(InputItem.class.getSimpleName(), "The Item is FristItem,can't set to LastItem!");
            }
            return this;
        }
        
        public View getView() {
            return view;
        }
    }
}
