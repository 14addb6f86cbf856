package app.core.common.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A screen drawn under the status bar (immersed) is not resized by the system when the soft keyboard
 * opens, so its inputs stay behind the keyboard: this makes the screen's content as tall as the part of
 * the window the keyboard leaves. Screens that aren't immersed are left to the system.
 */
public class SoftKeyboardAssist {

    public static void assistActivity(Activity activity, boolean immersed) {
        if (activity == null || !immersed) {
            return;
        }
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) {
            return;
        }
        View child = content.getChildAt(0);
        int[] usedHeight = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            child.getWindowVisibleDisplayFrame(visible);
            int height = visible.bottom;
            if (height != usedHeight[0]) {
                ViewGroup.LayoutParams params = child.getLayoutParams();
                params.height = height;
                child.requestLayout();
                usedHeight[0] = height;
            }
        });
    }
}
