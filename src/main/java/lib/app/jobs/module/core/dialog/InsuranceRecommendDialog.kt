/*
 * Wraps a CommonDialog that recommends insurance for a job; setData fills its texts and commit
 * action and should come before show. Commit opens the product's web page.
 */
package lib.app.jobs.module.core.dialog

import android.app.Activity
import com.obdatix.common.entity.InsuranceData
import com.obdatix.common.widget.dialog.CommonDialog
import com.obdatix.router.base.core.helper.RouterHelper
import platform.base.config.remote.AppConfig

/** An insurance product recommended with a job: its name, and its page to get it. */
class InsuranceRecommendDialog(val activity: Activity) {
    private val dialog = CommonDialog(activity)

    fun setData(partJobId: String, data: InsuranceData) {
        val product = data.recommendProduct
        dialog.setTitle("兼职保障")
        // Falls back to the generic name when there is no recommended product or the product has
        // no name.
        dialog.setMsg("为这份兼职领取「${product?.productName ?: "兼职保险"}」，工作更安心")
        dialog.tvCancel.text = "暂不需要"
        dialog.tvCommit.text = "免费领取"
        // Only the commit button gets a listener here; the cancel listener is passed as null.
        dialog.setClickListener(null) { d, _ ->
            d.dismiss()
            RouterHelper.newInstance("/common/baseweb")
                .withString("prdUrl", AppConfig.H5_BASE_URL + "app/insureGift?ruleId=" + data.ruleId + "&bizType=" + data.bizType
                        + "&bizId=" + data.bizId + "&partJobId=" + partJobId)
                .withString("title", "兼职保障")
                .navigation(activity)
        }
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
