/*
 * Popup on layout point_pop_new_user_award; initView does nothing, so each setter looks its view
 * up in popupView when called.
 */
package app.base.point.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.app.common.component.popupwindow.BaseAppPopupWindow
import com.obdatix.point.R

/** The new user's award: its coins and a button to take them. */
class NewUserAwardPopup(context: Context) : BaseAppPopupWindow(context) {
    override fun getLayoutId(): Int = R.layout.point_pop_new_user_award

    override fun initView(root: View?) {}

    fun setValue(value: String) {
        // A value of 50 shows as "+50".
        popupView.findViewById<TextView>(R.id.new_user_award_value).text = "+$value"
    }

    fun setBt(listener: View.OnClickListener) {
        // The popup closes before the caller's listener runs.
        popupView.findViewById<View>(R.id.new_user_award_bt).setOnClickListener {
            dismiss()
            listener.onClick(it)
        }
    }
}
