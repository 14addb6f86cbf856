package com.obdatix.common.component.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import lib.app.common.widget.dialog.BaseDialog;

/**
 * Dialog across the bottom of the screen, full width, showing the layout from getLayoutId.
 */
public abstract class BottomShowDialog extends BaseDialog {

    public BottomShowDialog(@NonNull Context context) {
        super(context);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
