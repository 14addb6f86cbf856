package lib.app.common.widget.dialog;

import android.content.Context;

import com.obdatix.common.commonwidget.LoadProgressDialog;

/**
 * The loading dialog, made by its Builder: {@code new LoadingDialog.Builder().setLoadingMsg(msg).build(context)}.
 */
public class LoadingDialog extends LoadProgressDialog {

    private LoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private String loadingMsg;

        /** the text under the spinner; the default one without it */
        public Builder setLoadingMsg(String loadingMsg) {
            this.loadingMsg = loadingMsg;
            return this;
        }

        public LoadingDialog build(Context context) {
            LoadingDialog dialog = new LoadingDialog(context);
            if (loadingMsg != null) {
                dialog.setDialogText(loadingMsg);
            }
            return dialog;
        }
    }
}
