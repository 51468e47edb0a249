/*
 * Shows a date chooser with year, month and day wheels inside a styled dialog with cancel and
 * confirm buttons. The constructor inflates the whole view at once, so setters can be chained
 * before show(). show() then reveals the title if one was set and seeds the wheels with the chosen
 * date, or with today when none was given. Both buttons dismiss by default, and setSuccessListener
 * replaces the confirm action so the caller can read the wheels before the dialog closes.
 */
package com.ralrevan.framwork.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrevan.framwork.R;
import com.ralrevan.framwork.datepicker.ScreenInfo;
import com.ralrevan.framwork.datepicker.WheelMain;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog {
    
    private Activity context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private Button btn_neg;
    private Button btn_pos;
    private Display display;
    
    private View timepickerview;
    private WheelMain wheel;
    
    private boolean showTitle = false;
    
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    
    /**
     * Boxed so that null means no date has been chosen yet; setLayout checks this before
     * initialising the wheels.
     */
    private Integer year;
    private Integer month;
    private Integer day;
    
    @SuppressWarnings("deprecation")
    public DatePickerDialog(Activity context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        builder();
    }
    
    @SuppressWarnings("deprecation")
    private DatePickerDialog builder() {
        // Inflated with no parent; the dialog supplies one through setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_datepicker_dialog, null);
        
        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setText("取消");
        btn_neg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setText("确定");
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        
        timepickerview = view.findViewById(R.id.timePicker1);
        ScreenInfo screenInfo = new ScreenInfo(context);
        // Only the screen height is given here; the wheels get their date later, in show(), once
        // it is known.
        wheel = new WheelMain(timepickerview, false);
        wheel.screenheight = screenInfo.getHeight();
        
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        
        // Sizes the card to 85% of the display width, for example 918 px on a 1080 px screen, and
        // lets its height follow the content.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        
        return this;
    }
    
    /**
     * The listener receives the wheels' view (timePicker1: year, month, day), not the button.
     */
    public DatePickerDialog setSuccessListener(final View.OnClickListener listener) {
        // Replaces the default dismiss-only handler. The dialog is dismissed only after the
        // listener returns, so the wheel values are still readable inside it.
        btn_pos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (null != listener) {
                    listener.onClick(timepickerview);
                }
                dialog.dismiss();
            }
        });
        return this;
    }
    
    public DatePickerDialog setTitle(String title) {
        showTitle = true;
        // Empty or null falls back to a default prompt text. In every case showTitle becomes true,
        // so the title is made visible in show().
        if ("".equals(title) || title == null) {
            txt_title.setText("提示");
        } else {
            txt_title.setText(title);
        }
        return this;
    }
    
    public DatePickerDialog setTime(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Null means today. Calendar.MONTH is zero-based, so a date in March stores month 2, and
        // that value goes unchanged to the wheels.
        date = null == date ? new Date() : date;
        calendar.setTime(date);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        return this;
    }
    
    public void show() {
        setLayout();
        dialog.show();
    }
    
    private void setLayout() {
        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }
        // Fills in today only if setTime was never called, so an explicit date set earlier is kept
        // across repeated show() calls.
        if (null == year || null == month ||  null == day) {
            setTime(new Date());
        }
        wheel.initDateTimePicker(year, month, day);
    }
}
