package app.core.base.anim;

import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

public class AnimUtil {

    /** A short sideways shake, used on the login screens to point at what must be done first. */
    public static TranslateAnimation loginTranslateAnimation() {
        TranslateAnimation animation = new TranslateAnimation(0, 10, 0, 0);
        animation.setInterpolator(new CycleInterpolator(3));
        animation.setDuration(500);
        return animation;
    }
}
