package base.app.jobs.job.apply.transit

import android.content.Context
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.entity.ApplySuccessEntity
import com.obdatix.router.base.core.helper.RouterHelper

/** The page shown after an application is made, when the server names one (transitUrl). */
object TransitPageHelper {

    /** Opens the page of this application; without one, onNoTransitPage runs instead. */
    fun jumpToTransitPage(context: Context, success: ApplySuccessEntity, detail: JobApplyDetail?, onNoTransitPage: () -> Unit) {
        val url = success.transitUrl
        if (url.isNullOrEmpty()) {
            onNoTransitPage()
            return
        }
        RouterHelper.newInstance("/common/baseweb")
            .withString("prdUrl", url)
            .withString("title", detail?.title ?: "报名成功")
            .navigation(context)
    }
}
