/*
 * A ClockInDialog that can show a picture and a content text, either plain or with one keyword
 * coloured.
 */
package com.obdatix.customer.clockIn.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/** A result or notice of the challenge: a picture and a text whose keyword (the beans) stands out. */
public class PunchDialog extends ClockInDialog {
    public PunchDialog(Context context) {
        super(context);
    }

    public void setContentDrawable(int resId) {
        imageView.setImageResource(resId);
        // Setting an image makes it visible; nothing here hides it again.
        imageView.setVisibility(View.VISIBLE);
    }

    public void setContentString(String content) {
        contentView.setText(content);
    }

    public void setContentString(String keyword, String content) {
        SpannableString text = new SpannableString(content);
        // A null or empty keyword, or one missing from content, gives -1 and no span. Only the
        // first match is coloured: for keyword 20 in "won 20 beans", at is 4 and the span covers
        // indices 4 to 6.
        int at = keyword == null || keyword.isEmpty() ? -1 : content.indexOf(keyword);
        if (at >= 0) {
            text.setSpan(new ForegroundColorSpan(Color.parseColor("#FF7A00")), at, at + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        contentView.setText(text);
    }

    public void setContentColor(int color) {
        contentView.setTextColor(color);
    }
}
