/*
 * Extends the material TabLayout with its own Tab type, which createTabFromPool creates and newTab
 * and getTabAt cast back to, plus listener types that re-declare the material ones under this
 * class. setIndicatorBitmap and setIndexWidth each rebuild the selected-tab indicator through
 * updateIndicator, which wraps the image in a CenteredIndicator at a computed size, so the two can
 * be called in either order. Until an image is set, a width alone changes nothing.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

/**
 * Material TabLayout whose selected-tab indicator can be an image of a fixed width, centred under
 * the tab. Tab, OnTabSelectedListener and TabLayoutOnPageChangeListener are declared here too, so
 * Kotlin code can name them through this class.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public static class Tab extends com.google.android.material.tabs.TabLayout.Tab {
    }

    public interface OnTabSelectedListener extends BaseOnTabSelectedListener<Tab> {
    }

    public static class TabLayoutOnPageChangeListener
            extends com.google.android.material.tabs.TabLayout.TabLayoutOnPageChangeListener {
        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            super(tabLayout);
        }
    }

    private Drawable indicatorImage;
    private int indexWidth;

    public TabLayout(@NonNull Context context) {
        super(context);
    }

    public TabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @NonNull
    @Override
    public Tab newTab() {
        return (Tab) super.newTab();
    }

    @Nullable
    @Override
    public Tab getTabAt(int index) {
        return (Tab) super.getTabAt(index);
    }

    /** Every tab of this layout is a TabLayout.Tab of this class. */
    @NonNull
    @Override
    protected Tab createTabFromPool() {
        return new Tab();
    }

    public void setIndicatorBitmap(@DrawableRes int resId) {
        indicatorImage = ContextCompat.getDrawable(getContext(), resId);
        updateIndicator();
    }

    /** Width of the indicator image in pixels; its height keeps the image's proportions. */
    public void setIndexWidth(int width) {
        indexWidth = width;
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicatorImage == null) {
            return;
        }
        int imageWidth = indicatorImage.getIntrinsicWidth();
        int imageHeight = indicatorImage.getIntrinsicHeight();
        // A width of 0 or less falls back to the image's own width.
        int width = indexWidth > 0 ? indexWidth : imageWidth;
        // Height keeps the image's proportions by integer division: a 60x20 image at width 30
        // gives 20*30/60 = 10. An image reporting no intrinsic width keeps its own height.
        int height = imageWidth > 0 ? imageHeight * width / imageWidth : imageHeight;
        setSelectedTabIndicator(new CenteredIndicator(indicatorImage, width, height));
        // Sets the strip's indicator height to match, so the bounds handed to the drawable are as
        // tall as the image.
        setSelectedTabIndicatorHeight(height);
    }

    /** Draws the image at a fixed size, centred in the bounds the tab strip gives the indicator. */
    private static class CenteredIndicator extends Drawable {
        private final Drawable image;
        private final int width;
        private final int height;

        CenteredIndicator(Drawable image, int width, int height) {
            this.image = image;
            this.width = width;
            this.height = height;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            // Centres on the given bounds and pins to their bottom: for bounds from 0 to 200 and a
            // width of 30, left is 100 - 15 = 85.
            int left = bounds.centerX() - width / 2;
            image.setBounds(left, bounds.bottom - height, left + width, bounds.bottom);
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            // Draws only the wrapped image at the bounds set above; nothing else in this
            // drawable's bounds is painted.
            image.draw(canvas);
        }

        @Override
        public int getIntrinsicWidth() {
            return width;
        }

        @Override
        public int getIntrinsicHeight() {
            return height;
        }

        @Override
        public void setAlpha(int alpha) {
            image.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
            image.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Reported as translucent, since the wrapped image's own opacity is not checked.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
