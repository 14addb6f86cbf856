/*
 * Stacks an icon centred over a caption pinned to the bottom, and draws an arc ring over both on
 * each draw pass. setProgress stores the fraction, writes the seconds into the caption and
 * invalidates, so onDraw sweeps the arc by that fraction. setValue overwrites the caption only
 * until the next setProgress. The callback field is only held for callers to read back; nothing
 * here calls it.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import lib.app.common.timer.CountDownTask;

/**
 * A browse task's count-down: an icon in a ring that empties as the time goes, with the seconds left
 * (or a text of its own, setValue). The count-down's callback is kept here (setDoDurationCallback).
 */
public class CircleCountDownNewView extends FrameLayout {
    private final ImageView iconView;
    private final TextView valueView;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    /**
     * Fraction of the ring drawn, starting full; 1 draws a closed circle and 0.5 a half, and the
     * value is used as given.
     */
    private float progress = 1f;
    private CountDownTask.Callback doDurationCallback;

    public CircleCountDownNewView(Context context) {
        this(context, null);
    }

    public CircleCountDownNewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the ring is never drawn.
        setWillNotDraw(false);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        valueView = new TextView(context);
        valueView.setTextColor(Color.parseColor("#FA5555"));
        valueView.setTextSize(10f);
        addView(valueView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6f);
        ringPaint.setColor(Color.parseColor("#FA5555"));
    }

    public CountDownTask.Callback getDoDurationCallback() {
        return doDurationCallback;
    }

    public void setDoDurationCallback(CountDownTask.Callback callback) {
        doDurationCallback = callback;
    }

    public void setImBg(@DrawableRes int icon) {
        iconView.setImageResource(icon);
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    /** progress the share of the time left, seconds the seconds left (shown) */
    public void setProgress(float progress, int seconds) {
        this.progress = progress;
        valueView.setText(seconds + "s");
        invalidate();
    }

    public String getValue() {
        return valueView.getText().toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the stroke width so the stroke, centred on the oval's edge, stays inside the
        // view: on a 100-pixel view with a 6-pixel stroke the oval spans 6 to 94.
        float inset = ringPaint.getStrokeWidth();
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // -90 degrees starts the arc at 12 o'clock; progress 0.25 sweeps 90 degrees clockwise to 3
        // o'clock.
        canvas.drawArc(ring, -90f, 360f * progress, false, ringPaint);
    }
}
