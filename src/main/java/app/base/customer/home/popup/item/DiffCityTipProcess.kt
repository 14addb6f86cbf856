package app.base.customer.home.popup.item

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.obdatix.common.component.IProcess
import com.obdatix.common.component.IQueue
import com.obdatix.common.entity.AddressEntity
import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.SPUtil
import com.obdatix.common.widget.dialog.CommonDialog
import lib.app.bus.event.CityChangeEvent
import lib.app.common.util.JsonUtils
import lib.support.bus.RxBus

/**
 * Tells the user that the place they are located in is not the city (or place) the app shows jobs
 * for, and offers to switch to it: the city becomes the located one (with its town id) and the place
 * the located address. The step ends when the tip closes.
 */
class DiffCityTipProcess(val activity: Activity, private val address: AddressEntity) : IProcess() {
    private var dialog: CommonDialog? = null

    override fun process(queue: IQueue) {
        if (activity.isFinishing || (isTheSameCity(activity) && isTheSameAddress(activity))) {
            queue.finish(this)
            return
        }
        val city = cityName(address.city)
        dialog = CommonDialog(activity).apply {
            setTitle("切换城市")
            setMsg("定位显示您在${city}，是否切换到${city}？")
            tvCancel.text = "暂不切换"
            tvCommit.text = "切换"
            setClickListener(null) { di, _ ->
                switchToLocated()
                di.dismiss()
            }
            setOnDismissListener { queue.finish(this@DiffCityTipProcess) }
            show()
        }
        queue.markHasShowPopup()
    }

    private fun switchToLocated() {
        DBUtil.setCityName(activity, cityName(address.city))
        DBUtil.setCityId(activity, SPUtil.getLocationCityId(activity))
        SPUtil.setCurrentLocation(activity, Gson().toJson(address))
        RxBus.getInstance().post(CityChangeEvent(true))
    }

    /** Closes the tip without switching (the user chose another place meanwhile). */
    fun dismissDiffCityTip() {
        dialog?.dismiss()
    }

    /** Closes the tip when, on the page's return, the city or place no longer differs. */
    fun checkChangeAddressDialogState() {
        if (dialog?.isShowing == true && isTheSameCity(activity) && isTheSameAddress(activity)) {
            dialog?.dismiss()
        }
    }

    override fun onDestroy() {
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }

    companion object {
        private fun cityName(city: String?): String = city.orEmpty().removeSuffix("市")

        /** whether the located city is the city the app shows jobs for (or nothing is located) */
        fun isTheSameCity(context: Context): Boolean {
            val located = cityName(SPUtil.getLocationCity(context))
            return located.isEmpty() || located == cityName(DBUtil.getCityName(context))
        }

        /** whether the place the user chose is in the located city (or none is chosen) */
        fun isTheSameAddress(context: Context): Boolean {
            val chosen = SPUtil.getCurrentLocation(context)
            if (chosen.isEmpty()) {
                return true
            }
            val place = JsonUtils.GsonToBean(chosen, AddressEntity::class.java)
            val located = cityName(SPUtil.getLocationCity(context))
            return located.isEmpty() || located == cityName(place?.city)
        }
    }
}
