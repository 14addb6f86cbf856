package app.main.common.util

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.view.View

/** A button's pop: it grows a little and back, once. */
object PopAnimUtil {
    @JvmStatic
    fun setPopAnim(view: View) {
        val x = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f, 1f)
        val y = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f, 1f)
        ObjectAnimator.ofPropertyValuesHolder(view, x, y).setDuration(400).start()
    }
}
