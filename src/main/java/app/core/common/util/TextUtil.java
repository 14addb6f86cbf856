/*
 * Builds text in which keywords become clickable links in a set color. changeKeywordColor applies
 * setClickable once for each keyword to the same SpannableString.
 */
package app.core.common.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

public class TextUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * text with the first occurrence of each keyword clickable, without underline: keyword1 and
     * keyword2 drawn in color, keyword3 in color3 (the TextView needs LinkMovementMethod).
     */
    public static SpannableString changeKeywordColor(int color, String text,
                                                     String keyword1, View.OnClickListener listener1,
                                                     String keyword2, View.OnClickListener listener2,
                                                     String keyword3, View.OnClickListener listener3,
                                                     int color3) {
        SpannableString spannable = new SpannableString(text);
        setClickable(spannable, text, keyword1, color, listener1);
        setClickable(spannable, text, keyword2, color, listener2);
        setClickable(spannable, text, keyword3, color3, listener3);
        return spannable;
    }

    /**
     * Package-private, so StringUtil, in this package, can call it. Only the first occurrence is
     * marked: keyword "terms" in "terms and terms" spans characters 0 to 5.
     */
    static void setClickable(SpannableString spannable, String text, String keyword, final int color,
                                     final View.OnClickListener listener) {
        int start = text.indexOf(keyword);
        // A keyword that is not in the text leaves the spannable unchanged.
        if (start < 0) {
            return;
        }
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Replaces the default link look: the given color is used instead of the theme's
                // link color, and the underline is removed.
                ds.setColor(color);
                ds.setUnderlineText(false);
            }
        }, start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
