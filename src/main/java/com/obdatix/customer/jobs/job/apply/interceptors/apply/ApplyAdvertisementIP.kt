/*
 * Runs as one step of the apply interceptor chain. When isHidden reports false for the context, it
 * asks the repository for an ad entry for the job's partJobId. If the reply is marked viewable, a
 * reward video plays before the chain proceeds. The fetched entity and the chain are kept in
 * fields so the ad callbacks, which fire later, can resume the chain. Control runs from intercept
 * to evocationAD, which sets up the ad layer, then to startVideoTask, which loads and shows the
 * video; each failure dismisses the toast dialog and proceeds.
 */
package com.obdatix.customer.jobs.job.apply.interceptors.apply

import android.app.Activity
import android.content.Context

import com.obdatix.ad.callBack.RewardADCallBack
import com.obdatix.ad.entity.AdConfigEntity
import com.obdatix.common.component.dialog.ApplyJumpADDialog
import com.obdatix.common.component.dialog.SameToastDialog
import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.customer.jobs.job.apply.IApplyInterceptor
import com.obdatix.customer.jobs.job.entity.ApplyADEntity
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse

import com.obdatix.network.observer.BaseObserver
import com.obdatix.common.track.TrackerHelper as EventTracker
import com.obdatix.lib.util.GsonUtil
import lib.core.common.util.log.LogUtil
import com.obdatix.ad.manager.RewardAdLoader
import app.core.common.util.StatusBarUtil
import com.obdatix.common.util.ThreadUtil
import app.base.common.tracker.event.buildEvent
import com.obdatix.ad.manager.initAd

/**
 * 投递中跳转广告
 */
class ApplyAdvertisementIP(val context: Context,var isIM:Boolean = false) : IApplyInterceptor {

    /**
     * Set only once an ad will be shown; the ad callbacks use it to resume the apply flow.
     */
    private var mChain: IApplyInterceptor.Chain?=null
    private val repository by lazy { BaseWorkDetailRepository(context) }
    /**
     * Both dialogs are built lazily once per interceptor and reused across retries, styled by
     * isIM.
     */
    private val toastDialog by lazy { SameToastDialog(context).buildTypeTx(isIM)}
    private val jumpAdDialog by lazy { ApplyJumpADDialog(context).buildTypeTx(isIM)}

    override fun intercept(chain: IApplyInterceptor.Chain){
        //仅当拉起为可展示状态的时候才去获取广告配置
        if (!StatusBarUtil.isHidden(context)){
            chain.showLoading()
            val jobApplyDetail = chain.applyChainEntity().applyDetail
            repository.findAlertAD(jobApplyDetail?.partJobId,object :
                BaseObserver<BaseResponse<ApplyADEntity>>(){
                override fun onComplete() {
                    super.onComplete()
                    // Loading is cleared on completion, while errors proceed at once so the apply
                    // is not blocked.
                    chain.dismissLoading()
                }

                override fun onError(t: Throwable) {
                    super.onError(t)
                    chain.proceed()
                }

                override fun onNext(response: BaseResponse<ApplyADEntity>) {
                    // A missing body or an isView that is null or false skips the ad and proceeds.
                    if (response.data==null|| response.data!!.isView != true){
                        chain.proceed()
                    }else{
                        adData = response.data
                        mChain = chain
                        evocationAD()
                    }
                }
            })
        }else{
            chain.proceed()
        }
    }

    /**
     * Written in onNext before evocationAD runs, so startVideoTask sees it.
     */
    private var adData:ApplyADEntity?=null

    private fun evocationAD(){
        toastDialog.show()
        ThreadUtil.ui {
            // The first lambda runs on success and the second on failure; both are posted to the
            // UI thread, and failure dismisses the toast and proceeds.
            initAd(context, {
                ThreadUtil.ui {
                    startVideoTask()
                }
            }, { ThreadUtil.ui {
                toastDialog.dismiss()
                mChain?.proceed()
            }})
        }
    }

    private fun startVideoTask(){
        // The reward loader and the lifecycle checks below need an Activity; without one, or
        // without ad data, the ad is skipped.
        if (context !is Activity||adData==null){
            toastDialog.dismiss()
            mChain?.proceed()
            return
        }
        // Set by onRewardComplete and read by onAdClose to decide whether to offer a retry.
        var mReward = false
        var mvAdStatus = RewardAdLoader(context)
        var mAdConfigEntity :AdConfigEntity?=null
        try {
            // Serialising ApplyADEntity to JSON and parsing it back as AdConfigEntity carries over
            // fields with matching JSON names; an exception leaves it null, which leads to the
            // skip below.
            mAdConfigEntity = GsonUtil.GsonToBean(GsonUtil.GsonString(adData) , AdConfigEntity::class.java)
        }catch (e:Exception){

        }
        if (mAdConfigEntity==null){
            toastDialog.dismiss()
            mChain?.proceed()
            return
        }
        mvAdStatus.loadAndShowAdWithCallback(mAdConfigEntity,object : RewardADCallBack{
            override fun message(message: String) {
                LogUtil.e("APPLY_AD" ,message)
            }

            override fun onAdClose() {
                // Without a verified reward the chain is not resumed; the jump dialog's button
                // re-enters evocationAD for a new attempt.
                if (!mReward) {
                    jumpAdDialog.setBtnClickListener{
                        evocationAD()
                    }
                    // Avoids showing a dialog on a finishing or destroyed Activity.
                    if (!context.isFinishing && !context.isDestroyed){
                        jumpAdDialog.show()
                    }
                }
            }

            override fun onAdShow() {
                if (!context.isFinishing && !context.isDestroyed){
                    toastDialog.dismiss()
                }
            }

            override fun onRewardComplete(isVerify: Boolean) {
                mReward = isVerify
                toastDialog.dismiss()
                // Only a verified reward resumes the chain here; an unverified one leaves it to
                // onAdClose.
                if (isVerify) {
                    mChain?.proceed()
                }
                EventTracker.trackerClickEvent(buildEvent("6162", "813830072404"))
            }

            override fun onRewardedAdShowFail(message: String) {
                LogUtil.e("APPLY_AD" ,message)
                // Show failures, like load failures below, close the toast and proceed after
                // logging and tracking the message.
                toastDialog.dismiss()
                mChain?.proceed()
                EventTracker.trackerClickEvent(buildEvent("6161", "813830072403", null, BaseTrace().apply { appendDistinctFields("message", message) }))
            }

            override fun onVideoAdLoad() {

            }

            override fun onVideoAdLoadFailed(message: String) {
                LogUtil.e("APPLY_AD" ,message)
                toastDialog.dismiss()
                mChain?.proceed()
                EventTracker.trackerClickEvent(buildEvent("6161", "813830072403", null, BaseTrace().apply { appendDistinctFields("message", message) }))
            }
        })
    }
}
