/*
 * Tab view of a dropdown menu that inflates its own text and underline and switches between a
 * normal and a checked look. It keeps the checked flag itself, and DropdownListView reads that
 * flag to decide whether a tap opens or closes the list.
 */
package com.ralrevan.base.widget.dropDownMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrevan.base.R;

/**
 * Tab that opens a dropdown list; checked while its list is open (highlighted text, up arrow and
 * underline).
 */
public class DropdownButton extends RelativeLayout {

    private static final int COLOR_NORMAL = 0xff333333;
    private static final int COLOR_CHECKED = 0xff1e88e5;

    private TextView textView;
    private View bottomLine;
    private boolean checked;

    public DropdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true puts the inflated views inside this layout, so findViewById finds them
        // right after.
        LayoutInflater.from(context).inflate(R.layout.dropdown_tab_button, this, true);
        textView = (TextView) findViewById(R.id.textView);
        bottomLine = findViewById(R.id.bottomLine);
        // Applies the unchecked colour, arrow and hidden underline from the start, so the look
        // matches the flag.
        setChecked(false);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        // Dark grey when closed, blue when open.
        textView.setTextColor(checked ? COLOR_CHECKED : COLOR_NORMAL);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                checked ? R.drawable.ic_dropdown_actived : R.drawable.ic_dropdown_normal, 0);
        bottomLine.setVisibility(checked ? View.VISIBLE : View.GONE);
    }
}
