package lib.app.jobs.module.core.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/** The tip of a browse task over the detail page: how long to browse for the reward. */
public class BrowseWindow extends PopupWindow {
    private final TextView textView;

    public BrowseWindow(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(48, 32, 48, 32);
        textView.setBackgroundColor(Color.parseColor("#CC000000"));
        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * seconds to browse; browseTask when it pays (coins, or cash for the newcomers' task), else the
     * page only counts down to unlock.
     */
    public void setText(int seconds, boolean browseTask, boolean newerWelfare) {
        if (!browseTask) {
            textView.setText("浏览" + seconds + "秒即可解锁");
        } else if (newerWelfare) {
            textView.setText("浏览" + seconds + "秒可领现金");
        } else {
            textView.setText("浏览" + seconds + "秒可得金币");
        }
    }

    public CharSequence getText() {
        return textView.getText();
    }
}
