package app.main.common.widget.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import com.app.common.component.popupwindow.BaseAppPopupWindow
import com.obdatix.point.R

/** A loading spinner with a line of text, over the screen while an ad loads. */
class LoadingPop(context: Context?) : BaseAppPopupWindow(context) {
    override fun getLayoutId(): Int = R.layout.point_pop_loading

    override fun initView(root: View?) {}

    fun setLoadingText(text: String) {
        popupView.findViewById<TextView>(R.id.loading_text).text = text
    }
}
