package com.obdatix.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import java.util.regex.Pattern;

public class KeywordTextUtils {

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    // a WeChat ID: a letter, then 5 to 19 letters, digits, '-' or '_'
    private static final Pattern WECHAT = Pattern.compile("^[a-zA-Z][-_a-zA-Z0-9]{5,19}$");

    /** true for null and for text of only blanks */
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String getNonNUllString(String text) {
        return text == null ? "" : text;
    }

    public static boolean checkMobileNumberPower(String text) {
        return text != null && MOBILE.matcher(text).matches();
    }

    public static boolean checkWX(String text) {
        return text != null && WECHAT.matcher(text).matches();
    }

    /** The text with the keyword drawn in color. */
    public static SpannableString changeKeywordColor(int color, String text, String keyword) {
        return mark(text, keyword, new ForegroundColorSpan(color));
    }

    /** As above, and a tap on the keyword calls listener (the TextView needs LinkMovementMethod). */
    public static SpannableString changeKeywordColor(int color, String text, String keyword, View.OnClickListener listener) {
        return mark(text, keyword, new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(color);
            }
        });
    }

    /** The text with the keyword drawn at sizeDp. */
    public static SpannableString changeKeywordSize(String text, String keyword, int sizeDp) {
        return mark(text, keyword, new AbsoluteSizeSpan(sizeDp, true));
    }

    private static SpannableString mark(String text, String keyword, Object what) {
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(keyword);
        if (start >= 0) {
            span.setSpan(what, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /** Shows a salary such as "100~200元·全勤" with its unit, from the first "元" on, drawn at sizeDp. */
    public static void setMoneyUnitText(TextView textView, String money, int sizeDp) {
        int start = money == null ? -1 : money.indexOf('元');
        if (start < 0) {
            textView.setText(money);
            return;
        }
        SpannableString span = new SpannableString(money);
        span.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, money.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(span);
    }
}
