/*
 * A calendar day cell whose four boolean flags, each set by its own setter, become custom drawable
 * states. State-list backgrounds and text colours can then style selectable, current-month, today
 * and highlighted days. Each setter calls refreshDrawableState, which makes the framework call
 * onCreateDrawableState again and reapply any drawables that depend on state.
 */
package com.ralrevan.framwork.timessquare;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralrevan.framwork.R;

/**
 * A day cell: a TextView whose drawable state carries the cell's flags (state_selectable,
 * state_current_month, state_today, state_highlighted).
 */
public class CalendarCellView extends TextView {

    /**
     * One-element arrays, the form that mergeDrawableStates takes.
     */
    private static final int[] STATE_SELECTABLE = {R.attr.state_selectable};
    private static final int[] STATE_CURRENT_MONTH = {R.attr.state_current_month};
    private static final int[] STATE_TODAY = {R.attr.state_today};
    private static final int[] STATE_HIGHLIGHTED = {R.attr.state_highlighted};

    private boolean isSelectable = false;
    private boolean isCurrentMonth = false;
    private boolean isToday = false;
    private boolean isHighlighted = false;

    public CalendarCellView(Context context) {
        super(context);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectable(boolean isSelectable) {
        this.isSelectable = isSelectable;
        refreshDrawableState();
    }

    public void setCurrentMonth(boolean isCurrentMonth) {
        this.isCurrentMonth = isCurrentMonth;
        refreshDrawableState();
    }

    public void setToday(boolean isToday) {
        this.isToday = isToday;
        refreshDrawableState();
    }

    public void setHighlighted(boolean highlighted) {
        this.isHighlighted = highlighted;
        refreshDrawableState();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Four extra slots are reserved, one per custom flag, so that merging all four fits in the
        // array super returns.
        int[] drawableState = super.onCreateDrawableState(extraSpace + 4);
        if (isSelectable) {
            mergeDrawableStates(drawableState, STATE_SELECTABLE);
        }
        if (isCurrentMonth) {
            mergeDrawableStates(drawableState, STATE_CURRENT_MONTH);
        }
        if (isToday) {
            mergeDrawableStates(drawableState, STATE_TODAY);
        }
        if (isHighlighted) {
            mergeDrawableStates(drawableState, STATE_HIGHLIGHTED);
        }
        return drawableState;
    }
}
