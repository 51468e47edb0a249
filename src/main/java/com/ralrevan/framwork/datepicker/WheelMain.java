/*
 * Drives the year, month and day wheels, plus hour and minute when hasSelectTime, found in the
 * given view. The constructor looks the wheels up and hides the time wheels when they are unused.
 * initDateTimePicker sets adapters, labels, text size and starting values. updateDays keeps the
 * day wheel's length in step with the chosen year and month. Year and month changes reach
 * updateDays through one shared changed listener, so the day wheel never offers more days than the
 * chosen month has.
 */
package com.ralrevan.framwork.datepicker;

import android.view.View;

import com.ralrevan.framwork.R;

import java.util.Calendar;

/**
 * Binds the wheels year, month, day (and hour, min when hasSelectTime) of the timepicker layout.
 * Set screenheight before initDateTimePicker: the text size follows it.
 */
public class WheelMain {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;

    public int screenheight;

    private boolean hasSelectTime;
    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private WheelView wv_hours;
    private WheelView wv_mins;

    public WheelMain(View view, boolean hasSelectTime) {
        this.hasSelectTime = hasSelectTime;
        wv_year = (WheelView) view.findViewById(R.id.year);
        wv_month = (WheelView) view.findViewById(R.id.month);
        wv_day = (WheelView) view.findViewById(R.id.day);
        wv_hours = (WheelView) view.findViewById(R.id.hour);
        wv_mins = (WheelView) view.findViewById(R.id.min);
        if (!hasSelectTime) {
            wv_hours.setVisibility(View.GONE);
            wv_mins.setVisibility(View.GONE);
        }
        // the day wheel follows the number of days of the chosen month
        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        wv_year.addChangingListener(dayUpdater);
        wv_month.addChangingListener(dayUpdater);
    }

    public void initDateTimePicker(int year, int month, int day) {
        initDateTimePicker(year, month, day, 0, 0);
    }

    /**
     * month is zero-based, as Calendar.MONTH.
     */
    public void initDateTimePicker(int year, int month, int day, int hour, int minute) {
        if (screenheight > 0) {
            // Integer division comes first: a 1920-pixel screen gives 19 * 3 = 57 px with time
            // wheels and 19 * 4 = 76 px without; screens under 100 px give 0.
            int textSize = (screenheight / 100) * (hasSelectTime ? 3 : 4);
            wv_year.setTextSize(textSize);
            wv_month.setTextSize(textSize);
            wv_day.setTextSize(textSize);
            wv_hours.setTextSize(textSize);
            wv_mins.setTextSize(textSize);
        }
        // Year index 0 is START_YEAR, so a year maps to index year - START_YEAR, e.g. 2024 to 124.
        wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
        wv_year.setLabel("年");
        wv_month.setAdapter(new NumericWheelAdapter(1, 12));
        wv_month.setCyclic(true);
        wv_month.setLabel("月");
        wv_day.setCyclic(true);
        wv_day.setLabel("日");
        // These setCurrentItem calls fire the changed listeners only when the index actually
        // changes, so for 1900 and January neither one calls updateDays.
        wv_year.setCurrentItem(year - START_YEAR);
        // The index is the zero-based Calendar month, and the adapter shows index + 1, so index 0
        // displays 1.
        wv_month.setCurrentItem(month);
        // The explicit call covers the case where neither listener fired. It must come before the
        // day is set so that the day wheel has an adapter of the right length.
        updateDays();
        // day is one-based. On the cyclic day wheel an out-of-range day wraps: 31 in a 30-day
        // month is index 30, and 30 % 30 = 0 shows day 1.
        wv_day.setCurrentItem(day - 1);

        wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
        wv_hours.setCyclic(true);
        wv_hours.setLabel("时");
        wv_hours.setCurrentItem(hour);
        wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
        wv_mins.setCyclic(true);
        wv_mins.setLabel("分");
        wv_mins.setCurrentItem(minute);
    }

    /**
     * Builds the first of the selected month on a cleared Calendar, asks for its last day and
     * rebuilds the day adapter. A current day past the new end is pulled back to the last day:
     * with 31 March shown, switching to February 2023 sets index 27, shown as 28.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields, so only the year, the month and day 1 take part
        // in the calculation.
        calendar.clear();
        calendar.set(wv_year.getCurrentItem() + START_YEAR, wv_month.getCurrentItem(), 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wv_day.setAdapter(new NumericWheelAdapter(1, days));
        if (wv_day.getCurrentItem() > days - 1) {
            wv_day.setCurrentItem(days - 1);
        }
    }
}
