/*
 * A popup offering the first day's coins: the caller sets value and attaches the button's click,
 * after the base constructor has inflated the layout.
 */
package app.main.point.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.app.common.component.popupwindow.BaseAppPopupWindow
import com.obdatix.point.R

/** The first-sign offer: the coins of the first day and a button to take them. */
class FirstSignPop(context: Context) : BaseAppPopupWindow(context) {
    var value: String
        get() = popupView.findViewById<TextView>(R.id.first_sign_value).text.toString()
        set(v) {
            // The setter adds a plus sign, so setting "5" reads back as "+5".
            popupView.findViewById<TextView>(R.id.first_sign_value).text = "+$v"
        }

    override fun getLayoutId(): Int = R.layout.point_pop_first_sign

    override fun initView(root: View?) {}

    fun setOnClick(listener: View.OnClickListener) {
        popupView.findViewById<View>(R.id.first_sign_bt).setOnClickListener(listener)
    }
}
