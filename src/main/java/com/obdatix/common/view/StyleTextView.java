/*
 * Builds one GradientDrawable lazily as its background. setSolidColor and setRadius both go
 * through shape(), which creates it on first use with the stored radius and installs it.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView on a rounded solid background. The first setSolidColor or setRadius replaces any
 * background set before.
 */
public class StyleTextView extends AppCompatTextView {

    private GradientDrawable shape;
    /**
     * Kept so that getRadius can report it and a shape built later starts with it.
     */
    private int radius;

    public StyleTextView(@NonNull Context context) {
        this(context, null);
    }

    public StyleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StyleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSolidColor(@ColorInt int color) {
        shape().setColor(color);
    }

    public int getRadius() {
        return radius;
    }

    /** Corner radius in pixels. */
    public void setRadius(int radius) {
        this.radius = radius;
        shape().setCornerRadius(radius);
    }

    private GradientDrawable shape() {
        if (shape == null) {
            shape = new GradientDrawable();
            shape.setCornerRadius(radius);
            // Replaces whatever background the view had, including one from layout attributes. A
            // background set elsewhere afterwards stops color and radius changes from showing,
            // since they still go to this shape.
            setBackground(shape);
        }
        return shape;
    }
}
