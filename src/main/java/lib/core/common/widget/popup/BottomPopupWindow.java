/*
 * The constructor fixes the size, focus and a transparent background. showAtLocation shows the
 * popup and then dims the given window to half opacity, and dismiss restores full opacity. Both go
 * through setWindowAlpha, which does nothing when the window is null.
 */
package lib.core.common.widget.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * A popup across the bottom of the screen, full width; while it shows, the window it belongs to is
 * dimmed. The subclass sets its content view.
 */
public class BottomPopupWindow extends PopupWindow {
    private static final float DIM = 0.5f;
    private final Window window;

    public BottomPopupWindow(Context context, Window window) {
        super(context);
        this.window = window;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable and outside-touchable, so a touch outside the popup dismisses it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Only this way of showing dims; a popup shown with showAsDropDown leaves the window as it
        // is.
        setWindowAlpha(DIM);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.alpha = alpha;
        window.setAttributes(attributes);
    }
}
