package lib.app.common.popup.queue;

import android.app.Dialog;
import android.view.View;

/**
 * Wraps dialogs for a PopupQueueManager.
 */
public class PopupWrapperFactory {
    private static final PopupWrapperFactory INSTANCE = new PopupWrapperFactory();

    public static PopupWrapperFactory getInstance() {
        return INSTANCE;
    }

    /** dialog, shown at gravity (Gravity.TOP ...) while the page of anchor is there */
    public PopupWrapper wrapper(Dialog dialog, View anchor, int gravity) {
        return new PopupWrapper(dialog, anchor, gravity);
    }
}
