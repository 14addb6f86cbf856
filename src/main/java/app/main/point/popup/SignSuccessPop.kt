/*
 * Fills the sign's success popup from the server's result and wires its video button: a click
 * reports the trace and asks the presenter for a video order, whose id later reaches the view's
 * showAd with withSign false.
 */
package app.main.point.popup

import android.content.Context
import android.view.View
import android.widget.TextView
import app.main.point.contract.SignContract
import com.app.common.component.popupwindow.BaseAppPopupWindow
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.point.R
import com.obdatix.point.entity.SignResultResp

/**
 * The sign's result: the coins gained and the days signed in a row, with a video that adds more
 * coins (its order comes from the presenter).
 */
class SignSuccessPop(context: Context?, private val presenter: SignContract.Presenter?) : BaseAppPopupWindow(context) {
    /**
     * Looked up on each read, so the caller attaches its own listeners to close and back.
     */
    val close: View? get() = popupView.findViewById(R.id.sign_success_close)
    val back: View? get() = popupView.findViewById(R.id.sign_success_back)

    override fun getLayoutId(): Int = R.layout.point_pop_sign_success

    override fun initView(root: View?) {}

    fun render(resp: SignResultResp?, videoIcon: Int, trace: TraceData) {
        // A null result shows zeros: "+0金币" and "已连续签到0天".
        popupView.findViewById<TextView>(R.id.sign_success_value).text = "+${resp?.icon ?: 0}金币"
        popupView.findViewById<TextView>(R.id.sign_success_day).text = "已连续签到${resp?.day ?: 0}天"
        popupView.findViewById<TextView>(R.id.sign_success_video).apply {
            text = "看视频再领${videoIcon}金币"
            // Set again on each render, so rendering twice still leaves one listener; with a null
            // presenter the click only reports.
            setOnClickListener {
                TraceReporter.traceClickEvent(trace)
                presenter?.fetchOrderIdToVideo()
            }
        }
    }
}
