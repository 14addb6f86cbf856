/*
 * Base dialog of the challenge. It builds the shared layout once in the constructor and exposes
 * the title, image and content views to subclasses, which fill them.
 */
package com.obdatix.customer.clockIn.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.customer.clockIn.R;

/**
 * The early-rise challenge's dialogs: a title, an optional picture, the content, a confirm button
 * and, with setBtnDouble(true), a cancel button.
 */
public class ClockInDialog extends Dialog {
    protected final TextView titleView;
    protected final ImageView imageView;
    protected final TextView contentView;
    private final TextView confirmView;
    private final TextView cancelView;

    public ClockInDialog(Context context) {
        super(context);
        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(R.layout.clockin_dialog);
        titleView = findViewById(R.id.clockin_dialog_title);
        imageView = findViewById(R.id.clockin_dialog_image);
        contentView = findViewById(R.id.clockin_dialog_content);
        confirmView = findViewById(R.id.clockin_dialog_confirm);
        cancelView = findViewById(R.id.clockin_dialog_cancel);
        // Cancel only dismisses; the confirm button does nothing until setConfirm gives it a
        // listener.
        cancelView.setOnClickListener(v -> dismiss());
    }

    /**
     * Sends Dialog's own title to the layout's title view.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setBtnDouble(boolean twoButtons) {
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
        cancelView.setVisibility(twoButtons ? View.VISIBLE : View.GONE);
    }

    public void setConfirm(String text, View.OnClickListener listener) {
        confirmView.setText(text);
        confirmView.setOnClickListener(listener);
    }
}
