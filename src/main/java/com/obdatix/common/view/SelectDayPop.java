/*
 * Builds its whole layout in code: a bar with cancel, a weighted title and confirm, above a
 * DatePicker, in a full-width, focusable popup. The picker's day is fixed at 1, and only the year
 * and month are read back, so getDateString formats those two. The buttons act only through
 * setClickListener; neither one dismisses the popup here.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * A bottom picker of a year and month (a birthday): a title, cancel and confirm, and the date, starting
 * at the given "yyyy-MM" or 20 years ago. getDateString gives the choice as "yyyy-MM".
 */
public class SelectDayPop extends PopupWindow {
    private final TextView titleView;
    private final TextView cancelView;
    private final TextView confirmView;
    private final DatePicker datePicker;

    public SelectDayPop(Context context, String initialDate) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelView = new TextView(context);
        cancelView.setText("取消");
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        confirmView = new TextView(context);
        confirmView.setText("确定");
        confirmView.setTextColor(Color.parseColor("#FF00C583"));
        bar.addView(cancelView);
        // Zero width with weight 1 lets the title take all the room between the two buttons.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirmView);
        datePicker = new DatePicker(context);
        Calendar start = Calendar.getInstance();
        start.add(Calendar.YEAR, -20);
        int year = start.get(Calendar.YEAR);
        int month = start.get(Calendar.MONTH);
        // Accepts a four-digit year, a dash and a one- or two-digit month, and ignores anything
        // after: "1998-7-15" gives year 1998, month index 6. Any other text keeps the default,
        // this month 20 years back.
        if (!TextUtils.isEmpty(initialDate) && initialDate.matches("\\d{4}-\\d{1,2}.*")) {
            String[] parts = initialDate.split("-");
            year = Integer.parseInt(parts[0]);
            // DatePicker counts months from 0, so the month in the text is moved down by one.
            month = Integer.parseInt(parts[1]) - 1;
        }
        datePicker.init(year, month, 1, null);
        // Keeps dates after today from being picked.
        datePicker.setMaxDate(System.currentTimeMillis());
        root.addView(bar);
        root.addView(datePicker);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public String getTitleContent() {
        return titleView.getText().toString();
    }

    public void setTitleContent(String title) {
        titleView.setText(title);
    }

    public void setClickListener(View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        cancelView.setOnClickListener(cancelListener);
        confirmView.setOnClickListener(confirmListener);
    }

    public String getDateString() {
        // getMonth counts from 0, so one is added back: year 2003 with month index 0 gives
        // "2003-01".
        return String.format(Locale.CHINA, "%04d-%02d", datePicker.getYear(), datePicker.getMonth() + 1);
    }
}
