/*
 * Blends two ARGB colors channel by channel, such as for fading one color into another.
 */
package lib.app.common.util;

import android.graphics.Color;

public class ColorUtils {

    /** Mixes two colors: ratio 1 gives from, ratio 0 gives to. */
    public static int blendColor(float ratio, int from, int to) {
        float inverse = 1f - ratio;
        // Each channel is a weighted sum cut down to an int: ratio 0.25, from red 200, to red 40
        // gives 50 + 30 = 80.
        return Color.argb(
                (int) (Color.alpha(from) * ratio + Color.alpha(to) * inverse),
                (int) (Color.red(from) * ratio + Color.red(to) * inverse),
                (int) (Color.green(from) * ratio + Color.green(to) * inverse),
                (int) (Color.blue(from) * ratio + Color.blue(to) * inverse));
    }
}
