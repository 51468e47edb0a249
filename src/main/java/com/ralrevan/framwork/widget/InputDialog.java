/*
 * Builds a one-field prompt dialog with an optional title, a clearable input and cancel and
 * confirm buttons. The constructor inflates everything, so the chained setters act directly on
 * live views and may be called in any order before show(). Confirm runs the caller's listener with
 * the input view, letting it read the entered text, and then dismisses; cancel only dismisses. The
 * title stays hidden unless setTitle was called.
 */
package com.ralrevan.framwork.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevan.framwork.R;

@SuppressLint("InflateParams")
public class InputDialog {
    
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private ClearEditText input;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;
    /**
     * Set by setTitle but read only in show(). A title set while the dialog is already open
     * changes the text but stays hidden until the next show().
     */
    private boolean showTitle = false;
    
    @SuppressWarnings("deprecation")
    public InputDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        builder();
    }
    
    @SuppressWarnings("deprecation")
    private InputDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_inputdialog, null);
        
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        input = (ClearEditText) view.findViewById(R.id.input);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setText("取消");
        btn_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setText("确定");
        // Default action, so confirm still closes the dialog when no success listener is set.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        
        // Sizes the card to 85% of the display width, for example 612 px on a 720 px screen, with
        // height wrapping the content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        
        return this;
    }
    
    public InputDialog setOldValue(CharSequence oldValue) {
        input.setText(oldValue);
        return this;
    }
    
    /**
     * Works like the single-argument form but also relabels the confirm button. Each call replaces
     * any confirm action set before.
     */
    public InputDialog setSuccessListener(CharSequence buttonName, final View.OnClickListener listener) {
        btn_pos.setText(buttonName);
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != listener) {
                    // Passes the input field rather than the button, so the listener can read its
                    // text directly.
                    listener.onClick(input);
                }
                
                dialog.dismiss();
            }
        });
        return this;
    }
    
    public InputDialog setSuccessListener(final View.OnClickListener listener) {
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(input);
                }
                
                dialog.dismiss();
            }
        });
        return this;
    }
    
    public InputDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title) || title == null) {
            txt_title.setText("提示");
        } else {
            txt_title.setText(title);
        }
        return this;
    }
    
    /**
     * When false, the back key no longer closes the dialog; only the buttons or dismiss() do.
     */
    public InputDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }
    
    /**
     * Each call replaces the whole input type, so between this and isPassword the last call wins.
     * For example, isPassword(true) followed by isNumber(false) leaves plain visible text.
     */
    public InputDialog isNumber(boolean isNumber) {
        if (isNumber) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        return this;
    }
    
    public InputDialog isPassword(boolean isPassword) {
        if (isPassword) {
            // The password variation takes effect only combined with the text class, hence both
            // flags.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            input.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        return this;
    }
    
    private void setLayout() {
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
    }
    
    public void show() {
        setLayout();
        dialog.show();
    }
    
    /**
     * Closes the dialog without running the confirm listener.
     */
    public void dismiss() {
        dialog.dismiss();
    }
}
