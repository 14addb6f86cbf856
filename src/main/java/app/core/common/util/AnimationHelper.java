/*
 * Both animations move a view vertically by a fraction of its own height over 250 ms, and each
 * call builds a new animation.
 */
package app.core.common.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Small view animations: a bar rising into place from below, or falling out below. */
public class AnimationHelper {
    private static final long DURATION = 250L;

    public static Animation getRiseInAnimation() {
        // From a full height below its place (1f) up to its place (0f).
        return translate(1f, 0f);
    }

    public static Animation getFallOutAnimation() {
        // From its place (0f) down by its full height (1f).
        return translate(0f, 1f);
    }

    private static Animation translate(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        return animation;
    }
}
