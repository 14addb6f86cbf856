package app.core.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/** The dialog that explains a permission while the system asks for it; its page closes it on the answer. */
public class PermissionDialog extends Dialog {
    public PermissionDialog(Context context) {
        super(context);
    }
}
