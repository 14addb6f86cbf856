/*
 * Makes the agreement names in a line of text clickable. For each row of a fixed table of names
 * and page addresses, it finds the name in the text and covers it with a span that opens the
 * address through the "/common/baseweb" route. Names it does not find stay plain text. Setting
 * LinkMovementMethod is what lets the spans receive taps.
 */
package app.core.common.util;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.obdatix.customer.login.R;
import com.obdatix.router.base.core.helper.RouterHelper;

/**
 * The login screens' line about the agreements: each agreement it names opens its page.
 */
public class AgreementTextUtil {
    /**
     * Each row is {the name as it appears in the text, the address opened for it}.
     */
    private static final String[][] AGREEMENTS = {
            {"《用户协议》", "https://cdn.example/agreement/user-main.html"},
            {"《隐私协议》", "https://cdn.example/agreement/privacy-main.html"}};

    /** start: where the names of the agreements begin in text */
    public static void setAgreementText(Activity activity, TextView textView, String text, int start) {
        int color = ContextCompat.getColor(activity, R.color.login_green_text_color);
        SpannableString spannable = new SpannableString(text);
        for (String[] agreement : AGREEMENTS) {
            // The search begins at start, so a name that appears only before start is not linked,
            // and only its first match from start on is.
            int at = text.indexOf(agreement[0], start);
            if (at < 0) {
                continue;
            }
            // Each span keeps its own row, so each link opens its own address.
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    RouterHelper.newInstance("/common/baseweb").withString("prdUrl", agreement[1]).navigation(activity);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // The links take the login green colour and lose the usual link underline.
                    ds.setColor(color);
                    ds.setUnderlineText(false);
                }
            }, at, at + agreement[0].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
