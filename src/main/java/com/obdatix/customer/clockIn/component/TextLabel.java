/*
 * A plain AppCompatTextView with only the two-argument constructor, so it is built by layout
 * inflation.
 */
package com.obdatix.customer.clockIn.component;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The label over the ranking. */
public class TextLabel extends AppCompatTextView {
    public TextLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
