/*
 * Fills a permission prompt on BaseDialog. The constructor looks up the five views and wires both
 * buttons once, and the setters fill the views afterwards. Clicks go through onButtonClick, which
 * reads the listener fields when the click happens. So setClickListener can be called before or
 * after the buttons are wired, and a later call replaces both listeners.
 */
package com.obdatix.common.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.common.R;
import com.obdatix.common.component.dialog.PermissionDialogTypeEnum;

import lib.app.common.widget.dialog.BaseDialog;

/**
 * Centred dialog headed by the picture of a kind of permission, with a title, a message and two
 * stacked buttons (top, bottom). A button given empty text is hidden. A button without a listener
 * closes the dialog; a button with one leaves closing to the listener.
 */
public class TopImageDialog extends BaseDialog {

    private final ImageView ivTopImg;
    private final TextView tvTitle;
    private final TextView tvMsg;
    private final TextView tvTop;
    private final TextView tvBottom;
    /**
     * These fields are read on each click rather than captured when the lambdas are made. A null
     * value means that button only dismisses.
     */
    private DialogInterface.OnClickListener bottomListener;
    private DialogInterface.OnClickListener topListener;

    public TopImageDialog(@NonNull Context context) {
        super(context);
        ivTopImg = findViewById(R.id.ivTopImageImg);
        tvTitle = findViewById(R.id.tvTopImageTitle);
        tvMsg = findViewById(R.id.tvTopImageMsg);
        tvTop = findViewById(R.id.tvTopImageTop);
        tvBottom = findViewById(R.id.tvTopImageBottom);
        // The top button reports BUTTON_POSITIVE and the bottom one reports BUTTON_NEGATIVE, so
        // one listener passed for both can tell them apart by which.
        tvTop.setOnClickListener(v -> onButtonClick(topListener, DialogInterface.BUTTON_POSITIVE));
        tvBottom.setOnClickListener(v -> onButtonClick(bottomListener, DialogInterface.BUTTON_NEGATIVE));
    }

    @Override
    public int getLayoutId() {
        return R.layout.permission_top_image_dialog;
    }

    public void setTopImg(PermissionDialogTypeEnum type) {
        int image;
        // A null type throws NullPointerException at this switch. Any constant without its own
        // case falls through to the camera image, as CAMERA does.
        switch (type) {
            case PHOTO_STORAGE:
                image = R.drawable.permission_type_storage;
                break;
            case LOCATION:
                image = R.drawable.permission_type_location;
                break;
            case WRITE_CALENDAR:
                image = R.drawable.permission_type_calendar;
                break;
            case CALL_PHONE:
                image = R.drawable.permission_type_call;
                break;
            case CAMERA:
            default:
                image = R.drawable.permission_type_camera;
                break;
        }
        ivTopImg.setImageResource(image);
    }

    /**
     * This override never calls super, so the text goes only into the layout's title view and not
     * into a window title.
     */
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

    public void setBottomBtnText(CharSequence text) {
        setButtonText(tvBottom, text);
    }

    public void setClickListener(@Nullable DialogInterface.OnClickListener bottomListener,
                                 @Nullable DialogInterface.OnClickListener topListener) {
        this.bottomListener = bottomListener;
        this.topListener = topListener;
    }

    private static void setButtonText(TextView button, CharSequence text) {
        button.setText(text);
        // TextUtils.isEmpty is true for both null and zero-length text, so either hides the button
        // with GONE, which also gives up its space. Non-empty text makes it visible again.
        button.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * The dialog passes itself as the DialogInterface and forwards which unchanged. With a
     * listener set, the dialog stays open unless the listener dismisses it.
     */
    private void onButtonClick(DialogInterface.OnClickListener listener, int which) {
        if (listener == null) {
            dismiss();
        } else {
            listener.onClick(this, which);
        }
    }
}
