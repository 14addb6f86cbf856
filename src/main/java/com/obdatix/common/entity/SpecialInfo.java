/*
 * Holds an icon reference and two color strings, and turns those strings into ARGB ints for
 * drawing. A null or unparsable string falls back to a fixed fill or outline default instead of
 * throwing.
 */
package com.obdatix.common.entity;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public class SpecialInfo {
    public String specialIcon;
    public String baseColor;
    public String outlineColor;

    @ColorInt
    public int getSolidColor() {
        // The default is parsed first so it stands if the next parse throws; for example, "#12"
        // has an invalid length and keeps the default.
        int srcColor = Color.parseColor("#ffffff");
        try {
            srcColor = Color.parseColor(baseColor);
        } catch (Exception e) {
            // 颜色无效时使用默认颜色
        }
        return srcColor;
    }

    @ColorInt
    public int getStrokeColor() {
        int srcColor = Color.parseColor("#dfe3e9");
        try {
            srcColor = Color.parseColor(outlineColor);
        } catch (Exception e) {
            // 颜色无效时使用默认颜色
        }
        return srcColor;
    }

}
