/*
 * Builds its whole view in code: a vertical LinearLayout, sized in dp through the display density,
 * holding a ProgressBar above a TextView on a rounded, translucent black background. The window's
 * own background is made transparent so only the rounded box shows. setDialogText replaces the
 * line under the spinner.
 */
package com.obdatix.common.commonwidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obdatix.common.R;

/**
 * Small centred loading dialog: a spinner over a line of text ("加载中" until setDialogText).
 * Touches outside do not close it; back does unless setCancelable(false).
 */
public class LoadProgressDialog extends Dialog {

    private final TextView textView;

    public LoadProgressDialog(@NonNull Context context) {
        super(context);
        // Must come before setContentView, since window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts dp to pixels, e.g. density 3 gives 60 px padding, a 330 px minimum width and a
        // 24 px corner radius.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        int padding = (int) (20 * density);
        content.setPadding(padding, padding, padding, padding);
        content.setMinimumWidth((int) (110 * density));
        GradientDrawable background = new GradientDrawable();
        // ARGB colour: alpha 0xB3 (179 of 255) makes the black about 70% opaque.
        background.setColor(0xB3000000);
        background.setCornerRadius(8 * density);
        content.setBackground(background);

        content.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(R.string.ui_bases_loading);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Space between the spinner and the text, 10 dp.
        textParams.topMargin = (int) (10 * density);
        content.addView(textView, textParams);

        setContentView(content);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Replaces the dialog's default window background, so only the rounded box shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void setDialogText(String text) {
        textView.setText(text);
    }
}
