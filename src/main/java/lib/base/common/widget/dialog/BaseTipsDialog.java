package lib.base.common.widget.dialog;

import android.content.Context;

import com.obdatix.common.widget.dialog.CommonDialog;

/**
 * A tip with a title, a text and two buttons: the negative one closes it, the positive one is the
 * listener's (onPositiveBtnClick), which is told when the tip shows too.
 */
public class BaseTipsDialog extends CommonDialog {
    public interface OnTipsClickListener {
        void onPositiveBtnShow(BaseTipsDialog dialog);

        void onPositiveBtnClick(BaseTipsDialog dialog);
    }

    private OnTipsClickListener listener;

    public BaseTipsDialog(Context context) {
        super(context);
        setOnShowListener(d -> {
            if (listener != null) {
                listener.onPositiveBtnShow(this);
            }
        });
    }

    /** Sets the texts and the listener. */
    public void initDataOnce(String title, String content, String negativeText, String positiveText, OnTipsClickListener listener) {
        this.listener = listener;
        setTitle(title);
        setMsg(content);
        getTvCancel().setText(negativeText);
        getTvCommit().setText(positiveText);
        setClickListener(null, (d, which) -> {
            if (this.listener != null) {
                this.listener.onPositiveBtnClick(this);
            } else {
                dismiss();
            }
        });
    }
}
