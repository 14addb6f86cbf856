/*
 * Builds an empty or error page in code: a vertical block of an image and three texts, centred in
 * the frame. Each part stays hidden until a setter gives it content. The constructor creates every
 * child once, so the setters only change text, image and visibility. setText hides a text that is
 * null or empty, while the button label shows only through showButton.
 */
package com.obdatix.mobile.qtsui.layout;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Empty or error page: an image, a title, a content line and an optional button label, centred.
 * Child 0 is the centred block, so a click listener set on it covers just that block; empty texts
 * are hidden. The button label does not take clicks itself.
 */
public class QtsEmptyView extends FrameLayout {

    /**
     * Starts GONE and becomes visible on the first setImage; no method here hides it again.
     */
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView contentView;
    /**
     * Takes its text from setButtonText and its visibility only from showButton, so an empty label
     * can still show as an outlined pill.
     */
    private final TextView buttonView;

    public QtsEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public QtsEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QtsEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // density turns the dp sizes below into pixels, and the int casts truncate: at density
        // 2.75, 16 dp becomes 44 px.
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.VERTICAL);
        block.setGravity(Gravity.CENTER_HORIZONTAL);

        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        block.addView(imageView);

        // The order of addText calls sets the stacking: image, title, content, button. The 16, 8
        // and 24 dp top margins count only while their own view is visible, because LinearLayout
        // skips GONE children.
        titleView = addText(block, 16, 0xFF111E38, (int) (16 * density));
        contentView = addText(block, 13, 0xFF9C9C9C, (int) (8 * density));
        buttonView = addText(block, 14, 0xFF00C583, (int) (24 * density));
        int horizontal = (int) (24 * density);
        int vertical = (int) (8 * density);
        buttonView.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable buttonBackground = new GradientDrawable();
        // The stroke is at least 1 px so it still shows at a density below 1, where the cast would
        // give 0; at density 2.75 it is 2 px.
        buttonBackground.setStroke(Math.max(1, (int) density), 0xFF00C583);
        buttonBackground.setCornerRadius(20 * density);
        buttonView.setBackground(buttonBackground);

        // The block wraps its content and is centred by the frame's gravity, so it sits in the
        // middle whatever the frame's size.
        addView(block, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setImage(@DrawableRes int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setTitle(CharSequence title) {
        setText(titleView, title);
    }

    public void setContent(CharSequence content) {
        setText(contentView, content);
    }

    public void setButtonText(CharSequence text) {
        buttonView.setText(text);
    }

    public void showButton(boolean show) {
        buttonView.setVisibility(show ? VISIBLE : GONE);
    }

    private static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // Null and empty both hide the view, so setTitle("") leaves the title GONE and takes no
        // space.
        view.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    private static TextView addText(LinearLayout block, int sp, int color, int topMargin) {
        TextView view = new TextView(block.getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        // Each text starts GONE so that an unset title or content leaves no gap in the block.
        view.setVisibility(GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        block.addView(view, params);
        return view;
    }
}
