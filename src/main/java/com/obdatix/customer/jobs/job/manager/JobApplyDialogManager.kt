/*
 * Decides which dialog, if any, a job applicant sees before applying, and passes the final apply
 * request to an outside listener. applyByVerify reads applyVerify and applySwitchEntity to choose
 * one of three paths: a resume dialog (edit or confirm), a job-info confirm dialog, or an
 * immediate apply. The dialogs call back into verifyBadWord or apply, and apply builds a
 * JobApplyRequest for listener.goApply. A route description is requested once, at construction,
 * and pushed into whichever dialogs exist. Every IApplyListener callback closes all dialogs, and
 * destroy releases the distance helper.
 */
package com.obdatix.customer.jobs.job.manager

import android.content.Context
import android.text.TextUtils
import com.obdatix.common.entity.ApplyConfirmParamsEntity
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.obdatix.common.entity.ApplyParamsEntity
import com.obdatix.common.entity.ApplyResponse
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.entity.RouteLineInfoEntity
import com.obdatix.common.util.AppUtil
import com.obdatix.common.util.UiExecutor
import com.obdatix.common.util.map.WorkDistanceUtil
import com.obdatix.common.util.map.entity.RouteBusPlan
import com.obdatix.common.util.map.entity.RouteRidingPlan
import com.obdatix.common.util.map.entity.RouteWalkPlan
import com.obdatix.common.util.toast.toastLong
import com.obdatix.common.util.toast.toastShort
import com.obdatix.customer.jobs.job.apply.IApplyListener
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.apply.JobApplyRequest
import com.obdatix.customer.jobs.job.dialog.ApplyJobInfoConfirmNewDialog
import com.obdatix.customer.jobs.job.dialog.ApplyResumeRequireConfirmDialog
import com.obdatix.customer.jobs.job.dialog.ApplyUserInfoEditDialog
import com.obdatix.customer.jobs.job.entity.ApplySwitchEntity
import com.obdatix.customer.jobs.job.entity.ApplyVerifyEntity
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.ResponseObserver

class JobApplyDialogManager(val context: Context, var jobDetail: JobApplyDetail) : IApplyListener {

    private var confirmDialog: ApplyResumeRequireConfirmDialog? = null
    private var userInfoEditDialog: ApplyUserInfoEditDialog? = null
    private var jobInfoConfirmNewDialog: ApplyJobInfoConfirmNewDialog? = null
    /**
     * When true, each of the three dialogs gets a direct-chat label on its submit or confirm
     * button.
     */
    var isDirectChat = false
    var applySwitchEntity: ApplySwitchEntity? = null
    var applyVerify: ApplyVerifyEntity? = null
    var listener: ApplyDialogListener? = null
    /**
     * Cached route text. reqRouterInfo only fetches while this is empty, and dialogs built later
     * read it during their setup.
     */
    private var routerInfo: String? = null
    private var distanceUtil: WorkDistanceUtil? = null

    /**
     * With no params, the listener's goApply runs with its default null request. Otherwise the
     * entity becomes a request. If listener is null, nothing happens.
     */
    private fun apply(applyParams: ApplyParamsEntity? = null) {
        listener?.run {
            if (applyParams == null) {
                goApply()
            } else {
                val params = HashMap<String, String>()
                val containsContent = assembleApplyParams(applyParams, params)
                val request = JobApplyRequest()
                request.hasChangeUserInfo = containsContent
                request.params = params
                goApply(request)
            }
        }
    }

    /**
     * Copies only non-null fields into params, and returns whether the request should be marked as
     * having changed user info. Edit entities return modifyUserInfo, or true when it is null.
     * Confirm entities always return true. Any other subtype adds nothing and returns false. For
     * example, an edit entity with modifyUserInfo=false puts "false" under modifyUserInfo and
     * returns false.
     */
    private fun assembleApplyParams(applyParams: ApplyParamsEntity, params: HashMap<String, String>): Boolean {
        if (applyParams is ApplyEditParamsEntity) {
            applyParams.modifyUserInfo?.let {
                params["modifyUserInfo"] = it.toString()
            }
            applyParams.name?.let {
                params["name"] = it
            }
            applyParams.educationType?.let {
                params["educationType"] = it
            }
            applyParams.birthday?.let {
                params["birthday"] = it
            }

            applyParams.userSex?.let {
                params["userSex"] = it
            }

            // An empty partJobProblemList string is left out of params entirely.
            applyParams.partJobProblemList?.run {
                if (!TextUtils.isEmpty(this)) {
                    params["partJobProblemList"] = this
                }
            }

            return applyParams.modifyUserInfo ?: true
        }
        if (applyParams is ApplyConfirmParamsEntity) {
            applyParams.modifyUserInfo?.let {
                params["modifyUserInfo"] = it.toString()
            }

            applyParams.ageRange?.let {
                params["ageRange"] = it
            }

            applyParams.diplomaRange?.let {
                params["diplomaRange"] = it
            }

            applyParams.userSex?.let {
                params["userSex"] = it
            }

            return true
        }
        return false
    }

    /**
     * The edit dialog is created once and reused, but it is rebuilt on every call. Its submit goes
     * through verifyBadWord, so a flagged name never reaches apply.
     */
    private fun completeResume(resumeItem: List<JobRequire>?, partJobProblemList: List<ApplyResponse.RecruitmentProblemVO>?) {
        if (userInfoEditDialog == null) {
            userInfoEditDialog = ApplyUserInfoEditDialog(context) {
                verifyBadWord(it)
            }
        }

        userInfoEditDialog?.let {
            if (!TextUtils.isEmpty(routerInfo)) {
                it.buildRouterLine(routerInfo)
            }
            if (isDirectChat) {
                it.setApplyBtnText("提交并立即沟通")
            }

            // The fourth argument is true only when confirmPopup equals 1. A null switch entity
            // counts as false.
            it.build(jobDetail, resumeItem, applySwitchEntity?.confirmPopup == 1, partJobProblemList)
            it.show()
        }
    }

    /**
     * The first callback sends edited input through the bad-word check. The second applies with
     * its params directly, skipping that check.
     */
    private fun confirmResume(jobRequirement: MutableList<JobRequire>?, resumeItem: MutableList<JobRequire>?) {
        if (confirmDialog == null) {
            confirmDialog = ApplyResumeRequireConfirmDialog(context, {
                verifyBadWord(it)
            },
                    {
                        apply(it)
                    })
        }

        confirmDialog?.let {
            if (!TextUtils.isEmpty(routerInfo)) {
                it.buildRouterLine(routerInfo)
            }
            if (isDirectChat) {
                it.setApplyBtnText("符合并立即沟通")
            }

            it.build(jobDetail, jobRequirement, resumeItem, applySwitchEntity?.confirmPopup == 1)
            it.show()
        }
    }

    /**
     * Closes whichever dialogs have been created. The confirm dialog uses dismissAllDialog rather
     * than dismiss.
     */
    private fun dismissDialog() {
        userInfoEditDialog?.dismiss()
        confirmDialog?.dismissAllDialog()
        jobInfoConfirmNewDialog?.dismiss()
    }

    /**
     * Created on first use, which is inside verifyBadWord.
     */
    private val repository: BaseWorkDetailRepository by lazy { BaseWorkDetailRepository(context) }

    private fun jobApplyInfoConfirmDialog() {
        if (jobInfoConfirmNewDialog == null) {
            jobInfoConfirmNewDialog = ApplyJobInfoConfirmNewDialog(context) {
                apply()
            }
        }

        jobInfoConfirmNewDialog?.let {
            it.build(jobDetail)
            if (isDirectChat) {
                it.setConfirmBtnText("确认立即沟通")
            }
            if (!TextUtils.isEmpty(routerInfo)) {
                it.buildRouterLine(routerInfo)
            }

            it.setTraceInfo(8225, 1022, jobDetail.partJobId)
            it.show()
        }
    }

    /**
     * Requires resumePopup == 1 and both applyVerify and applySwitchEntity to be non-null. Process
     * B shows the dialog when resumeItems or recruitmentProblemVOS is non-empty. Otherwise,
     * non-empty jobRequirements decide. For example, process B with only jobRequirements returns
     * false.
     */
    private fun needShowResumeDialog(): Boolean {
        if (applySwitchEntity?.resumePopup != 1) {
            return false
        }

        applyVerify?.run verify@{
            applySwitchEntity?.run {
                if (this.isProcessB() && this@verify.resumeContent?.resumeItems?.isNotEmpty() == true) {
                    return true
                }
                if (this.isProcessB() && this@verify.recruitmentProblemVOS?.isNotEmpty() == true) {
                    return true
                }

                if (this.isProcessA() && this@verify.resumeContent?.jobRequirements?.isNotEmpty() == true) {
                    return true
                }

                if (!this.isProcessB() && this@verify.resumeContent?.jobRequirements?.isNotEmpty() == true) {
                    return true
                }

                return false
            }
            return false
        }

        return false
    }

    /**
     * Runs only when no route is cached, location is enabled, both coordinates are non-zero,
     * distance is non-null and its type is not 3. If any check fails, routerInfo stays empty and
     * the dialogs show no route line.
     */
    private fun reqRouterInfo() {
        if (TextUtils.isEmpty(routerInfo) && AppUtil.isLocationAble(context)) {
            if (jobDetail.latitude != 0.toDouble() && jobDetail.longitude != 0.toDouble()) {
                jobDetail.distance?.run {
                    if (type != 3) {
                        distanceUtil = WorkDistanceUtil()
                        // Each request replaces the previous helper, and destroy only releases the
                        // latest one.
                        distanceUtil!!.getWorkDistanceRote(jobDetail.latitude, jobDetail.longitude, context) { walkPlan: RouteWalkPlan?,
                                                                                                              ridingPlan: RouteRidingPlan?,
                                                                                                              busPlan: RouteBusPlan?, i: Int ->
                            val routeLineInfoEntity = RouteLineInfoEntity(walkPlan, ridingPlan, busPlan, i)
                            routerInfo = routeLineInfoEntity.defaultDistanceFormat

                            // The route text is pushed on the UI executor into any dialog already
                            // created. Dialogs created afterwards pick it up from routerInfo.
                            UiExecutor.ui {
                                userInfoEditDialog?.buildRouterLine(routerInfo)
                                confirmDialog?.buildRouterLine(routerInfo)
                                jobInfoConfirmNewDialog?.buildRouterLine(routerInfo)

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Process B opens the edit dialog with resume items and recruitment problems. Any other
     * process opens the confirm dialog with job requirements and resume items.
     */
    private fun resumeDialog() {
        if (applySwitchEntity?.isProcessB() == true) {
            val resumeItems = applyVerify?.resumeContent?.resumeItems
            completeResume(resumeItems, applyVerify?.recruitmentProblemVOS)
            return
        }

        val jobRequirement = applyVerify?.resumeContent?.jobRequirements
        val resumeItem = applyVerify?.resumeContent?.resumeItems
        confirmResume(jobRequirement, resumeItem)
    }

    /**
     * Starts the route request at construction, so the text may be ready before a dialog opens.
     * The fields it touches are declared above this block and are already initialised.
     */
    init {
        reqRouterInfo()
    }

    /**
     * Sends the name, or an empty string when it is null, for checking. A non-empty returned list
     * means flagged words were found: the user sees a toast and no apply happens. A null or empty
     * list applies with the edited data.
     */
    private fun verifyBadWord(data: ApplyEditParamsEntity) {
        repository.verifyBadWord(data.name
                ?: "", object : ResponseObserver<BaseResponse<List<String>>>() {

            override fun onError(e: Throwable) {
                super.onError(e)
                // A BusinessException with an empty message shows no toast at all.
                if (e is BusinessException) {
                    if (!TextUtils.isEmpty(e.msg)) {
                        toastShort(this, e.msg)
                    }
                } else {
                    toastShort(this, "服务器错误，请稍后重试")
                }
            }

            override fun onNext(t: BaseResponse<List<String>>) {
                if (t.success) {
                    val isEmpty = t.data.isNullOrEmpty()
                    if (!isEmpty) {
                        toastLong(this, "输入文字存在敏感词，请重新输入")
                    } else {
                        apply(data)
                    }
                } else {
                    if (!TextUtils.isEmpty(t.msg)) {
                        toastLong(this, t.msg)
                    } else {
                        toastShort(this, "服务器错误，请稍后重试")
                    }
                }
            }
        })
    }

    /**
     * Entry point. It does nothing when applyVerify is null, and returns silently when match is
     * explicitly false. A null or true match proceeds.
     */
    fun applyByVerify() {
        applyVerify?.let {
            if (it.match != null && it.match != true) return
            if (needShowResumeDialog()) {
                resumeDialog()
            } else {
                // The job-info confirm dialog needs confirmPopup == 1 and a non-empty
                // secondConfirmList. Otherwise the apply goes straight to the listener with no
                // params.
                if (applySwitchEntity?.confirmPopup == 1 && !jobDetail.confirmInfo?.secondConfirmList.isNullOrEmpty()) {
                    jobApplyInfoConfirmDialog()
                } else {
                    apply()
                }
            }
        }
    }

    /**
     * Success, failure, dismissal and payment all close every dialog in the same way.
     */
    override fun applySuccess() {
        dismissDialog()
    }

    override fun applyFailed(code: Int, msg: String) {
        dismissDialog()
    }

    override fun jobApplyDialogDismiss() {
        dismissDialog()
    }

    override fun paySuccess() {
        dismissDialog()
    }

    /**
     * Releases only the distance helper; the dialogs are not dismissed here.
     */
    fun destroy() {
        distanceUtil?.destroy()
    }

    /**
     * Receives the final apply call. A null request means no dialog supplied extra fields.
     */
    interface ApplyDialogListener {

        fun goApply(data: JobApplyRequest? = null)
    }
}
