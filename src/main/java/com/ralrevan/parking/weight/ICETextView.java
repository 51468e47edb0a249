/*
 * Subclasses TextView without adding behaviour; each constructor forwards its arguments to the
 * matching TextView constructor, so layout XML can inflate it.
 */
package com.ralrevan.parking.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ICETextView extends TextView {
    public ICETextView(Context context) {
        super(context);
    }

    public ICETextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICETextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
