package com.obdatix.customer.jobs.job.apply.interceptors.applyVerify

import android.content.Context
import com.obdatix.common.commonwidget.dialog.AbnormalAccountDialog
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor

/**
 * A job whose switches ask for real-name certification (needCertification 1) is not applied for:
 * the user is asked to certify first, in the certification dialog (showDialog) or a toast.
 */
class RequestCertificationIP(val context: Context, private val showDialog: Boolean) : IApplyInterceptor {

    override fun intercept(chain: IApplyInterceptor.Chain) {
        if (chain.applyChainEntity().switchDetail?.needCertification != 1) {
            chain.proceed()
            return
        }
        if (showDialog) {
            AbnormalAccountDialog(context).showCertificationDialog("报名该职位需要先完成实名认证")
        } else {
            ToastUtils.showShortStr("报名该职位需要先完成实名认证")
        }
        chain.jobApplyDialogDismiss()
    }
}
