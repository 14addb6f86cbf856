/*
 * Looks up its views in the constructor, right after BaseDialog's constructor, from the layout
 * that getLayoutId names. Both buttons go through onButtonClick, which reads the listener fields
 * at click time, so setClickListener may come before or after the dialog is shown. The getters
 * hand out the button views so callers can change their text or look.
 */
package com.obdatix.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.R;

import lib.app.common.widget.dialog.BaseDialog;

/**
 * Centred message dialog with a title and two buttons, cancel and commit. A button without a
 * listener closes the dialog; a button with one leaves closing to the listener.
 */
public class CommonDialog extends BaseDialog {

    private final TextView tvTitle;
    private final TextView tvMsg;
    private final TextView tvCancel;
    private final TextView tvCommit;
    private DialogInterface.OnClickListener cancelListener;
    private DialogInterface.OnClickListener commitListener;

    public CommonDialog(@NonNull Context context) {
        super(context);
        tvTitle = findViewById(R.id.tvDialogTitle);
        tvMsg = findViewById(R.id.tvDialogMsg);
        tvCancel = findViewById(R.id.tvDialogCancel);
        tvCommit = findViewById(R.id.tvDialogCommit);
        // Cancel passes BUTTON_NEGATIVE and commit passes BUTTON_POSITIVE as the which argument.
        tvCancel.setOnClickListener(v -> onButtonClick(cancelListener, DialogInterface.BUTTON_NEGATIVE));
        tvCommit.setOnClickListener(v -> onButtonClick(commitListener, DialogInterface.BUTTON_POSITIVE));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_bases_common_dialog;
    }

    /**
     * Puts the text in the layout's own title view, not Dialog's window title.
     */
    @Override
    public void setTitle(@Nullable CharSequence title) {
        tvTitle.setText(title);
    }

    public void setMsg(CharSequence msg) {
        tvMsg.setText(msg);
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    public TextView getTvCommit() {
        return tvCommit;
    }

    public void setClickListener(@Nullable DialogInterface.OnClickListener cancelListener,
                                 @Nullable DialogInterface.OnClickListener commitListener) {
        this.cancelListener = cancelListener;
        this.commitListener = commitListener;
    }

    /**
     * A listener gets this dialog and the button code, and the dialog stays open unless that
     * listener dismisses it.
     */
    private void onButtonClick(DialogInterface.OnClickListener listener, int which) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onClick(this, which);
        }
    }
}
