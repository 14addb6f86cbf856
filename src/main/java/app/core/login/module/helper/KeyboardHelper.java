package app.core.login.module.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import com.obdatix.common.util.ScreenUtils;

/** Moves a layout up while the soft keyboard is shown, so the fields near its bottom stay visible. */
public class KeyboardHelper {

    /** While the keyboard covers the activity's window, root is scrolled up by offsetDp. */
    public void addKeyBoardListener(View root, Activity activity, int offsetDp) {
        View decorView = activity.getWindow().getDecorView();
        int offsetPx = ScreenUtils.dp2px(activity, offsetDp);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            decorView.getWindowVisibleDisplayFrame(visible);
            int covered = decorView.getHeight() - visible.bottom;
            // more than a quarter of the window hidden: the keyboard is up
            root.scrollTo(0, covered > decorView.getHeight() / 4 ? offsetPx : 0);
        });
    }
}
