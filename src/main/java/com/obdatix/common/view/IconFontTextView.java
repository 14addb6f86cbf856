/*
 * Gives every instance one shared typeface, loaded from the assets the first time any instance is
 * built. If that load throws, the view keeps its default font.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView drawing its text, icon code points, in the app's icon font (assets/fonts/iconfont.ttf).
 * Without that asset the default font is kept.
 */
public class IconFontTextView extends AppCompatTextView {

    private static final String ICON_FONT = "fonts/iconfont.ttf";
    private static Typeface iconFont;
    /**
     * Set before the load is tried, so a missing asset is tried only once and later views reuse
     * the stored null instead of trying again.
     */
    private static boolean iconFontLoaded;

    public IconFontTextView(@NonNull Context context) {
        this(context, null);
    }

    public IconFontTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IconFontTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Typeface typeface = iconFont(context);
        if (typeface != null) {
            setTypeface(typeface);
        }
    }

    private static Typeface iconFont(Context context) {
        if (!iconFontLoaded) {
            iconFontLoaded = true;
            try {
                // createFromAsset throws a RuntimeException when the asset cannot be read; that is
                // caught here and remembered as null.
                iconFont = Typeface.createFromAsset(context.getAssets(), ICON_FONT);
            } catch (RuntimeException missingAsset) {
                iconFont = null;
            }
        }
        return iconFont;
    }
}
