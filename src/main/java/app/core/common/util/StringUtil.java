package app.core.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotNull(CharSequence text) {
        return !TextUtils.isEmpty(text);
    }

    /**
     * text with the first occurrence of each keyword drawn in color, without underline, and
     * calling its listener when tapped (the TextView needs LinkMovementMethod).
     */
    public static SpannableString changeKeywordColor(int color, String text,
                                                     String keyword1, View.OnClickListener listener1,
                                                     String keyword2, View.OnClickListener listener2) {
        SpannableString spannable = new SpannableString(text);
        TextUtil.setClickable(spannable, text, keyword1, color, listener1);
        TextUtil.setClickable(spannable, text, keyword2, color, listener2);
        return spannable;
    }

    /** text with the first occurrence of keyword in sizeDp */
    public static SpannableString changeKeywordSize(String text, String keyword, int sizeDp) {
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(keyword);
        if (start >= 0) {
            spannable.setSpan(new AbsoluteSizeSpan(sizeDp, true), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
