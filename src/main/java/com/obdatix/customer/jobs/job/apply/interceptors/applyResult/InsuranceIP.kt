package com.obdatix.customer.jobs.job.apply.interceptors.applyResult

import android.content.Context
import com.obdatix.common.entity.InsuranceData
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.dialog.InsuranceDialog
import platform.base.config.remote.AppConfig

/**
 * The insurance offered with an application: its page is prepared as soon as the offer comes
 * (insuranceDialogLoadUrl) and shown when the apply reaches this step; the apply goes on once it is
 * closed. Without an offer the step goes straight on. When the offer has not come yet the step waits
 * for it (insuranceNow), and the page hands it over with handleIntercept.
 */
class InsuranceIP(val context: Context) : IApplyInterceptor {

    private var insuranceDialog: InsuranceDialog? = null
    private var loadedOffer: InsuranceData? = null

    override fun intercept(chain: IApplyInterceptor.Chain) {
        val entity = chain.applyChainEntity()
        if (entity.insuranceDataBack) {
            handleIntercept(entity.applyDetail, entity.insuranceData, chain)
        } else {
            entity.insuranceNow = true
            chain.showLoading()
        }
    }

    fun insuranceDialogLoadUrl(data: InsuranceData, jobDetail: JobApplyDetail?, chain: IApplyInterceptor.Chain) {
        val product = data.recommendProduct ?: return
        val dialog = InsuranceDialog(context)
        dialog.loadUrl(AppConfig.H5_BASE_URL + "app/insureGift?ruleId=" + data.ruleId
                + "&bizType=" + data.bizType + "&bizId=" + data.bizId
                + "&sceneGroup=" + product.sceneGroup
                + "&partJobId=" + (jobDetail?.partJobId ?: "")
                + "&qtsSceneCode=baoming&clientType=android"
                + "&outSceneDomain=" + product.outSceneDomain
                + "&outSceneCode=" + product.outSceneCode
                + "&insuranceProductSceneId=" + product.insuranceProductSceneIdStr)
        insuranceDialog = dialog
        loadedOffer = data
    }

    fun handleIntercept(applyDetail: JobApplyDetail?, data: InsuranceData?, chain: IApplyInterceptor.Chain) {
        chain.applyChainEntity().insuranceNow = false
        chain.dismissLoading()
        val dialog = insuranceDialog
        if (applyDetail != null && data?.doRecommend == true && dialog != null && loadedOffer === data) {
            dialog.setOnDismissListener { chain.proceed() }
            dialog.show()
        } else {
            chain.proceed()
        }
    }
}
