package lib.app.common.popup.queue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.Window;

/**
 * A dialog waiting in a PopupQueueManager, with the page it belongs to (anchor) and where on the
 * screen it shows (gravity).
 */
public class PopupWrapper {
    private final Dialog dialog;
    private final View anchor;
    private final int gravity;

    PopupWrapper(Dialog dialog, View anchor, int gravity) {
        this.dialog = dialog;
        this.anchor = anchor;
        this.gravity = gravity;
    }

    /**
     * Shows the dialog, and runs onGone once it is dismissed; runs it at once instead when the
     * page is gone or its activity is finishing.
     */
    void show(Runnable onGone) {
        Activity activity = activityOf(dialog.getContext());
        if (anchor == null || !anchor.isAttachedToWindow() || activity == null || activity.isFinishing()) {
            onGone.run();
            return;
        }
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
        dialog.setOnDismissListener(d -> onGone.run());
        dialog.show();
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
