/*
 * Wires its three buttons in the constructor to onButtonClick, which reads the listener fields at
 * click time, so setClickListener can be called at any point before a tap. Button texts go through
 * setButtonText, which sets the text and also shows or hides the button. The arguments of
 * setClickListener come in the order bottom, top, middle, not the top-to-bottom order of the
 * layout.
 */
package com.obdatix.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.R;

import lib.app.common.widget.dialog.BaseDialog;

/**
 * Centred dialog with a title, a message and three stacked buttons (top, middle, bottom). A button
 * given empty text is hidden. A button without a listener closes the dialog; a button with one
 * leaves closing to the listener.
 */
public class ThreeButtonDialog extends BaseDialog {

    private final TextView tvTitle;
    private final TextView tvMsg;
    private final TextView tvTop;
    private final TextView tvMiddle;
    private final TextView tvBottom;
    private DialogInterface.OnClickListener bottomListener;
    private DialogInterface.OnClickListener topListener;
    private DialogInterface.OnClickListener middleListener;

    public ThreeButtonDialog(@NonNull Context context) {
        super(context);
        tvTitle = findViewById(R.id.tvThreeButtonTitle);
        tvMsg = findViewById(R.id.tvThreeButtonMsg);
        tvTop = findViewById(R.id.tvThreeButtonTop);
        tvMiddle = findViewById(R.id.tvThreeButtonMiddle);
        tvBottom = findViewById(R.id.tvThreeButtonBottom);
        // Top passes BUTTON_POSITIVE, middle BUTTON_NEUTRAL and bottom BUTTON_NEGATIVE, so a
        // listener shared by several buttons can tell them apart by the which argument.
        tvTop.setOnClickListener(v -> onButtonClick(topListener, DialogInterface.BUTTON_POSITIVE));
        tvMiddle.setOnClickListener(v -> onButtonClick(middleListener, DialogInterface.BUTTON_NEUTRAL));
        tvBottom.setOnClickListener(v -> onButtonClick(bottomListener, DialogInterface.BUTTON_NEGATIVE));
    }

    @Override
    public int getLayoutId() {
        return R.layout.permission_three_button_dialog;
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        tvTitle.setText(title);
    }

    public void setMsg(CharSequence msg) {
        tvMsg.setText(msg);
    }

    public void setTopBtnText(CharSequence text) {
        setButtonText(tvTop, text);
    }

    public void setMiddleBtnText(CharSequence text) {
        setButtonText(tvMiddle, text);
    }

    public void setBottomBtnText(CharSequence text) {
        setButtonText(tvBottom, text);
    }

    public void setClickListener(@Nullable DialogInterface.OnClickListener bottomListener,
                                 @Nullable DialogInterface.OnClickListener topListener,
                                 @Nullable DialogInterface.OnClickListener middleListener) {
        this.bottomListener = bottomListener;
        this.topListener = topListener;
        this.middleListener = middleListener;
    }

    private static void setButtonText(TextView button, CharSequence text) {
        button.setText(text);
        // Null or empty text hides the button with GONE, so it takes no space; a later non-empty
        // text shows it again. A button never given text keeps the layout's own text and
        // visibility.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * With no listener, a tap dismisses the dialog. With one, the listener gets the dialog and the
     * button code, and the dialog stays open unless the listener dismisses it.
     */
    private void onButtonClick(DialogInterface.OnClickListener listener, int which) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onClick(this, which);
        }
    }
}
