/*
 * Builds a bottom sheet dialog once in the constructor and fills it with one TextView per
 * SheetItem in setSheetItems, which returns the instance so a caller can chain it with show().
 * Calling setSheetItems again replaces the previous rows. Each row and the cancel button dismiss
 * the same Dialog held in the dialog field.
 */
package com.ralrevan.framwork.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevan.framwork.R;

import java.util.List;

/**
 * A sheet of items sliding up from the bottom, with a cancel button. Tapping an item closes the
 * sheet and reports the item's code.
 */
public class ActionSheetDialog {

    private Context context;
    private Dialog dialog;
    /**
     * Container the item rows are added to; it is cleared at the start of each setSheetItems call.
     */
    private LinearLayout lLayout_content;

    public ActionSheetDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_actionsheet, null);
        lLayout_content = (LinearLayout) view.findViewById(R.id.lLayout_content);
        view.findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the dialog field at click time, so the Dialog can be created
                // after this listener, as it is below.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity, zero offsets and a MATCH_PARENT width make the sheet span the screen's
        // bottom edge.
        window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    public ActionSheetDialog setSheetItems(List<SheetItem> items, final OnSheetMyItemClickListner listener) {
        lLayout_content.removeAllViews();
        // Density converts the 45 dp row height into pixels: at density 2.0 each row is 90 px
        // tall.
        float density = context.getResources().getDisplayMetrics().density;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final SheetItem item = items.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.getStrItemName());
            textView.setTextSize(18);
            textView.setTextColor(Color.parseColor("#037BFF"));
            textView.setGravity(Gravity.CENTER);
            // The background depends on position so the group's ends look different: with three
            // items the rows get the top, middle and bottom selectors, while a lone item gets the
            // single selector instead.
            if (size == 1) {
                textView.setBackgroundResource(R.drawable.actionsheet_single_selector);
            } else if (i == 0) {
                textView.setBackgroundResource(R.drawable.actionsheet_top_selector);
            } else if (i == size - 1) {
                textView.setBackgroundResource(R.drawable.actionsheet_bottom_selector);
            } else {
                textView.setBackgroundResource(R.drawable.actionsheet_middle_selector);
            }
            textView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before the listener runs, and the code is reported only
                    // when a listener was given; with a null listener a tap just closes the sheet.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClickItem(item.getITEM_CODE());
                    }
                }
            });
            lLayout_content.addView(textView);
        }
        return this;
    }

    public void show() {
        dialog.show();
    }

    public interface OnSheetMyItemClickListner {
        void onClickItem(int code);
    }

    public static class SheetItem {
        private String strItemName;
        private int ITEM_CODE;

        public SheetItem(String strItemName, int ITEM_CODE) {
            this.strItemName = strItemName;
            this.ITEM_CODE = ITEM_CODE;
        }

        public String getStrItemName() {
            return strItemName;
        }

        public int getITEM_CODE() {
            return ITEM_CODE;
        }
    }
}
