package com.obdatix.base;

import android.content.Context;

import com.obdatix.common.commonwidget.LoadProgressDialog;

/**
 * The older screens' loading dialog: a spinner over a message.
 */
public class LoadingProgress extends LoadProgressDialog {

    private LoadingProgress(Context context) {
        super(context);
    }

    public static LoadingProgress createDialog(Context context) {
        return new LoadingProgress(context);
    }

    /** an empty message keeps the default text */
    public void setMessage(String message) {
        if (message != null && !message.isEmpty()) {
            setDialogText(message);
        }
    }
}
