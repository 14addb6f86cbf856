package lib.base.common.widget.dialog;

import android.content.Context;

/** The centred tip dialog (see BaseTipsDialog). */
public class TipsDialog extends BaseTipsDialog {
    public TipsDialog(Context context) {
        super(context);
    }
}
