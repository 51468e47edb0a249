/*
 * Fills a scrolling list of dropdown choices and ties it to one DropdownButton. bind() must be
 * called before use: it picks the starting item, sets the button text, makes the button toggle the
 * list through the Container by the button's checked state, and builds the item views. An item
 * click updates current, the button text and the highlight, then asks the Container to hide the
 * list and reports the selection.
 */
package com.ralrevan.base.widget.dropDownMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralrevan.base.R;

import java.util.List;

/**
 * The choices of one DropdownButton. The button opens and closes it through the Container; picking
 * an item makes it current, shows its text on the button, closes the list and reports the change.
 */
public class DropdownListView extends ScrollView {

    /**
     * Implemented by whatever hosts the lists; it decides how a list is shown and hidden and
     * receives each new pick.
     */
    public interface Container {
        void show(DropdownListView listView);

        void hide();

        void onSelectionChanged(DropdownListView listView);
    }

    private static final int COLOR_NORMAL = 0xff333333;
    private static final int COLOR_CURRENT = 0xff1e88e5;

    public DropdownButton button;
    public DropdownItemObject current;

    private LinearLayout linearLayout;

    public DropdownListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.dropdown_tab_list, this, true);
        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
    }

    /**
     * The item whose value equals selectedValue starts as current; with none (or null), the first.
     */
    public void bind(List<DropdownItemObject> list, DropdownButton button, final Container container, String selectedValue) {
        this.button = button;
        // An empty list leaves current null and the button text untouched.
        current = list.isEmpty() ? null : list.get(0);
        for (DropdownItemObject item : list) {
            // The loop does not stop at a match, so when several items share selectedValue the
            // last one wins; items with a null value never match.
            if (item.value != null && item.value.equals(selectedValue))
                current = item;
        }
        if (current != null)
            button.setText(current.text);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's checked state decides the toggle, so what the container's show and
                // hide do to that state determines whether the next tap opens or closes.
                if (DropdownListView.this.button.isChecked())
                    container.hide();
                else
                    container.show(DropdownListView.this);
            }
        });

        LayoutInflater inflater = LayoutInflater.from(getContext());
        linearLayout.removeAllViews();
        for (final DropdownItemObject item : list) {
            // A divider goes before every item but the first, so the children alternate item,
            // divider, item.
            if (linearLayout.getChildCount() > 0)
                inflater.inflate(R.layout.dropdown_tab_list_divider, linearLayout, true);
            TextView itemView = (TextView) inflater.inflate(R.layout.dropdown_tab_list_item, linearLayout, false);
            itemView.setText(item.text);
            // The tag tells item views apart from dividers and links each view to its object for
            // refresh().
            itemView.setTag(item);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    current = item;
                    DropdownListView.this.button.setText(item.text);
                    refresh();
                    // The list is hidden before the change is reported, so the container sees it
                    // already closed.
                    container.hide();
                    container.onSelectionChanged(DropdownListView.this);
                }
            });
            linearLayout.addView(itemView);
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View child = linearLayout.getChildAt(i);
            // Compares by identity with current, so only that exact object is highlighted, not
            // another item with equal text or value.
            if (child.getTag() instanceof DropdownItemObject)
                ((TextView) child).setTextColor(child.getTag() == current ? COLOR_CURRENT : COLOR_NORMAL);
        }
    }
}
