/*
 * Shows a bottom dialog that collects the profile fields a job requires before applying, then
 * hands the values to the caller. build() stores the job detail, sets trace ids, and shows only
 * the fields named in the require list plus any recruitment questions. From then on, each view's
 * visibility is the record of which fields are active, and refreshApplyUi and the apply click both
 * read it. Each edit, pick or answer calls refreshApplyUi, which enables the apply button only
 * when every visible field is filled. All clicks and exposures are reported through one shared
 * TraceData; recruitment events use a second one.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import lib.aspect.runtime.reflect.ClickInvocation
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import lib.support.bus.RxBus
import app.support.image.ImageLoader as ImageLoaderUtil
import com.google.gson.Gson
import com.obdatix.click.ClickProxy
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.obdatix.common.entity.ApplyResponse
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.event.AuthorizeCallbackEvent
import com.obdatix.common.event.UserResumeInfoChangedEvent
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.util.AppUtil
import com.obdatix.common.util.ScreenUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.SelectDayPop
import com.obdatix.common.view.StyleTextView
import com.obdatix.common.view.dialog.SelectDegreePop
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.famouscompany.entity.KeyValueEntity
import com.obdatix.customer.jobs.job.apply.JobApplyDetail
import com.obdatix.customer.jobs.job.entity.Answer
import com.obdatix.customer.jobs.job.entity.BaseInfoEntity
import com.obdatix.customer.jobs.job.entity.OptionEntity
import com.obdatix.customer.jobs.job.entity.Question
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.customer.jobs.job.widget.JobApplyTipsView
import com.obdatix.customer.jobs.job.widget.LeftRightSelectView
import com.obdatix.customer.jobs.job.widget.QuestionLayout
import com.obdatix.customer.jobs.job.widget.UserInfoConfirmedViewItem
import com.obdatix.customer.jobs.job.widget.UserInfoEditViewItem
import com.obdatix.customer.jobs.job.widget.UserInfoSelectViewItem
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.resume.edu.util.EducationUtils
import com.obdatix.network.observer.BaseObserver

import io.reactivex.disposables.Disposable

/**
 * onApplyClickListener receives the same applyParams instance on every apply tap. If it is null,
 * the tap is still traced but nothing is returned.
 */
class ApplyUserInfoEditDialog(
    context: Context,
    val onApplyClickListener: ((applyParams: ApplyEditParamsEntity) -> Unit)?
) :
    BottomShowDialog(context), View.OnClickListener {

    /**
     * These proxies live in the companion, so one of each is shared by every instance of the
     * dialog. Each is created on the first click that needs it.
     */
    companion object {
        /**
         * Guards both the apply button and the close button.
         */
        @JvmField
        var staticClickProxy: ClickProxy? = null
        private var ageClickProxy: ClickProxy? = null
        private var nameClickProxy: ClickProxy? = null
    }

    /**
     * Used only by onClick. Unlike the companion proxies, it belongs to this instance.
     */
    @JvmField
    var clickProxy: ClickProxy? = null

    /**
     * Only syncAuthorizeInfo reads it. While it is null, a successful authorization event starts
     * no sync.
     */
    private var sesameCode: String? = null
    private val repository by lazy { BaseWorkDetailRepository(context) }
    private var birthdayDialog: SelectDayPop? = null
    private var selectDegreePop: SelectDegreePop? = null
    /**
     * Converts dp to pixels and truncates. At density 3.0, space8 is 24 and space12 is 36; at
     * density 2.75, space8 is 22.
     */
    val space8: Int by lazy { (8 * context.resources.displayMetrics.density).toInt() }
    val space12: Int by lazy { (12 * context.resources.displayMetrics.density).toInt() }
    val space4: Int by lazy { (4 * context.resources.displayMetrics.density).toInt() }
    /**
     * Created once and reused across apply taps, so values set on an earlier tap remain. This
     * class only ever sets modifyUserInfo to true.
     */
    private val applyParams by lazy { ApplyEditParamsEntity() }

    // Re-checks the apply button state whenever the name input changes
    private val nameTextWatcher by lazy {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            /**
             * Runs after every keystroke, so the button turns enabled as soon as the trimmed name
             * is non-empty, and disabled again when it is cleared.
             */
            override fun afterTextChanged(s: Editable?) {
                refreshApplyUi()
            }
        }
    }
    /**
     * Assigned in build(). setTrackInfo, buildTipsView and show() read it, so build() must run
     * before show() for the trace ids and the location tip to use this job.
     */
    private var workDetail: JobApplyDetail? = null
    /**
     * Type code sent as applyParams.educationType. It is set either by the degree picker or by
     * fetched base info, and stays null until one of them runs.
     */
    private var educationType: String? = null
    /**
     * Holds the RxBus subscription made in init; dismiss() disposes it.
     */
    private var disposable: Disposable? = null
    /**
     * Reports position 5 only when the name field gains focus, not when it loses it.
     */
    private val onNameFocusListener by lazy {
        View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                userNameFocusTrace()
            }
        }
    }

    /**
     * When the proxy returns true the click is consumed and no trace is sent. Otherwise the tap is
     * reported the same way as gaining focus.
     */
    private val onNameClickListener by lazy {
        View.OnClickListener { view ->
            if (nameClickProxy == null) {
                nameClickProxy = ClickProxy()
            }

            val invocation = ClickInvocation.newInstance(
                "com/obdatix/customer/jobs/job/dialog/ApplyUserInfoEditDialog\$onNameClickListener\$2",
                "invoke\$lambda-0",
                arrayOf<Any?>(view)
            )
            if (nameClickProxy!!.onClickProxy(invocation)) {
                return@OnClickListener
            }
            userNameFocusTrace()
        }
    }


    /**
     * Shared by the apply button, sex, birthday, degree and name sections, which use positionThi 1
     * through 5. Each caller sets positionThi and remark just before reporting, because the
     * previous event's values are still held.
     */
    private val traceDate by lazy { TraceData() }
    /**
     * Kept separate so recruitment exposures and answers do not overwrite the positions and
     * remarks on traceDate.
     */
    private val tdRecruitment by lazy { TraceData() }
    /**
     * Base remark keys filled by setTrackInfo. Per-event keys are added to a HashMap copy, so this
     * map stays unchanged between events.
     */
    private val commonRemark by lazy { HashMap<String, String>() }
    private val gson by lazy { Gson() }
    private val applyAntiShake by lazy { AntiShakeUtil() }

    private val mContext by lazy { context }
    /**
     * Set only by the QuestionLayout listener. While the question area is visible, refreshApplyUi
     * keeps the button disabled until this is true.
     */
    private var isRecruitmentFullSelect = false

    /**
     * Wires the apply and close buttons, a one-time height cap, and the authorization event
     * subscription. All of this runs before build(), when every field may still be hidden.
     */
    init {
        findViewById<StyleTextView>(R.id.to_apply).setOnClickListener { view ->
            if (staticClickProxy == null) {
                staticClickProxy = ClickProxy()
            }
            val invocation = ClickInvocation.newInstance(
                "com/obdatix/customer/jobs/job/dialog/ApplyUserInfoEditDialog",
                "_init_\$lambda-0",
                arrayOf<Any?>(view)
            )
            // A true result from the proxy consumes the tap, and none of the apply logic below
            // runs.
            if (staticClickProxy!!.onClickProxy(invocation)) {
                return@setOnClickListener
            }

            // If the anti-shake helper reports a tap inside its threshold, the tap is dropped.
            // Otherwise the tap is recorded before any fields are read.
            if (applyAntiShake.inThreshold()) {
                return@setOnClickListener
            }
            applyAntiShake.onClick()
            // Each block copies a field only while its view is visible. Fields hidden by
            // rebuildConfirmInfo after being filled from base info are skipped, so their values
            // are not sent again. A sex selectValue of 1 maps to "1"; any other value maps to "2".
            if (isSexShow()) {
                applyParams.userSex =
                    if (findViewById<LeftRightSelectView>(R.id.view_sex).getSelectValue() == 1) "1" else "2"
                applyParams.modifyUserInfo = true
            }

            if (isUserNameShow()) {
                applyParams.name = findViewById<UserInfoEditViewItem>(R.id.user_name).getContent()
                applyParams.modifyUserInfo = true
            }

            if (isBirthdayShow()) {
                if (findViewById<UserInfoSelectViewItem>(R.id.user_birthday).visibility == View.VISIBLE) {
                    applyParams.birthday =
                        findViewById<UserInfoSelectViewItem>(R.id.user_birthday).getContent()
                }
                applyParams.modifyUserInfo = true
            }
            if (isDegreeShow()) {
                applyParams.educationType = educationType
                applyParams.modifyUserInfo = true
            }
            // Recruitment answers do not set modifyUserInfo; only the profile fields above do.
            if (isRecruitmentShow()){
                applyParams.partJobProblemList = getRecruitmentResult()
            }
            // The listener runs before the trace, so the click is reported even if the listener
            // dismisses the dialog.
            onApplyClickListener?.invoke(applyParams)
            traceDate.remark = gson.toJson(commonRemark)
            traceDate.setPositionThi(1)
            TraceReporter.traceClickEvent(traceDate)
        }
        findViewById<IconFontTextView>(R.id.iftv_close).setOnClickListener { view ->
            if (staticClickProxy == null) {
                staticClickProxy = ClickProxy()
            }
            val invocation = ClickInvocation.newInstance(
                "com/obdatix/customer/jobs/job/dialog/ApplyUserInfoEditDialog",
                "_init_\$lambda-1",
                arrayOf<Any?>(view)
            )
            if (staticClickProxy!!.onClickProxy(invocation)) {
                return@setOnClickListener
            }
            // Clearing the name fires nameTextWatcher, which disables the apply button again for
            // the next show.
            dismiss()
            if (isUserNameShow()) {
                findViewById<UserInfoEditViewItem>(R.id.user_name).setContent("")
            }
        }
        // Waits for the first layout pass in which the root has non-zero height. It then removes
        // itself, so the cap is applied only once.
        findViewById<FrameLayout>(R.id.fl_root).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (findViewById<FrameLayout>(R.id.fl_root).height > 0) {
                    findViewById<FrameLayout>(R.id.fl_root).viewTreeObserver.removeOnGlobalLayoutListener(
                        this
                    )
                    limitHeight()
                }
            }
        })
        // On an authorization callback, success starts the sync and failure shows a toast.
        disposable = RxBus.getInstance().toObservable(AuthorizeCallbackEvent::class.java)
            .subscribe {
                if (it.isSuccess) {
                    syncAuthorizeInfo()
                } else {
                    ToastUtils.shortToast("信息同步失败～")
                }
            }
    }

    private fun isUserNameShow() = findViewById<UserInfoEditViewItem>(R.id.user_name).visibility == View.VISIBLE

    /**
     * Caps the window at 80% of screen height. On a 2000px screen the cap is 1600, so an 1800px
     * window becomes 1600px, full width and anchored to the bottom. Heights already under the cap,
     * including the negative MATCH_PARENT and WRAP_CONTENT values, are left unchanged.
     */
    private fun limitHeight() {
        val window = window
        if (window != null) {
            var lp = window.attributes
            val maxHeight = (ScreenUtils.getScreenHeight(context) * 0.8).toInt()
            if (lp != null && lp.height > maxHeight) {
                lp.height = maxHeight
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.gravity = Gravity.BOTTOM
                window.attributes = lp
            }
        }
    }

    /**
     * Refetches base info. Each field that has data and is still visible is filled, then hidden,
     * and added as a key/value row to the confirmed summary. A null result, from an error or an
     * unsuccessful response, leaves the dialog unchanged. The summary is shown even when no row
     * was added.
     */
    private fun rebuildConfirmInfo() {
        getUserBaseInfo {
            if (it != null) {
                val limitItems = ArrayList<KeyValueEntity>()
                if (!it.name.isNullOrEmpty() && isUserNameShow()) {
                    findViewById<UserInfoEditViewItem>(R.id.user_name).setContent(it.name!!)
                    findViewById<UserInfoEditViewItem>(R.id.user_name).visibility = View.GONE

                    val limitItem = KeyValueEntity()
                    limitItem.setKey("你的名字")
                    limitItem.setValue(it.name!!)
                    limitItems.add(limitItem)
                }
                if (!it.sex.isNullOrEmpty() && isSexShow()) {
                    // "MALE" maps to 1 and anything else to 2. This matches the apply click, where
                    // 1 becomes "1".
                    findViewById<LeftRightSelectView>(R.id.view_sex).setSelect(if (it.sex == "MALE") 1 else 2)
                    findViewById<LeftRightSelectView>(R.id.view_sex).visibility = View.GONE

                    val limitItem = KeyValueEntity()
                    limitItem.setKey("你的性别")
                    limitItem.setValue(if (it.sex == "MALE") "男生" else "女生")
                    limitItems.add(limitItem)
                }
                if (!it.birthday.isNullOrEmpty() && isBirthdayShow()) {
                    if (findViewById<UserInfoSelectViewItem>(R.id.user_birthday).visibility == View.VISIBLE) {
                        findViewById<UserInfoSelectViewItem>(R.id.user_birthday).setContent(it.birthday!!)
                    }
                    findViewById<UserInfoSelectViewItem>(R.id.user_birthday).visibility = View.GONE

                    val limitItem = KeyValueEntity()
                    limitItem.setKey("出生年月")
                    limitItem.setValue(it.birthday!!)
                    limitItems.add(limitItem)
                }
                if (!it.educationType.isNullOrEmpty() && isDegreeShow()) {
                    val eduInfo =
                        EducationUtils.getEduNameBySchoolType(mContext, it.educationType)
                    findViewById<UserInfoSelectViewItem>(R.id.user_edu).setContent(eduInfo)
                    // Stores the type code the apply click will send. The field's text is set to
                    // the display name from getEduNameBySchoolType.
                    educationType = EducationUtils.getEduTypeBySchoolType(it.educationType)
                    findViewById<UserInfoSelectViewItem>(R.id.user_edu).visibility = View.GONE

                    val limitItem = KeyValueEntity()
                    limitItem.setKey("你的学历")
                    limitItem.setValue(eduInfo)
                    limitItems.add(limitItem)
                }
                findViewById<UserInfoConfirmedViewItem>(R.id.user_confirmed_info).initView(
                    limitItems
                )
                findViewById<UserInfoConfirmedViewItem>(R.id.user_confirmed_info).visibility =
                    View.VISIBLE

                // The fields are now hidden and no longer gate the button, so the button is
                // re-evaluated on the remaining visible ones.
                refreshApplyUi()
            }
        }
    }

    /**
     * Checks the visible fields in order: name, sex, birthday, degree, then recruitment. The first
     * one missing disables the button and returns. Hidden fields are ignored. For example, a
     * visible name of "  " trims to empty and disables the button even if every other field is
     * set.
     */
    private fun refreshApplyUi() {
        if (isUserNameShow()) {
            val name = findViewById<UserInfoEditViewItem>(R.id.user_name).getContent().trim()
            if (TextUtils.isEmpty(name)) {
                applyDisable();
                return
            }
        }
        if (isSexShow()) {
            if (!findViewById<LeftRightSelectView>(R.id.view_sex).hasSelected()) {
                applyDisable();
                return
            }
        }
        if (isBirthdayShow()) {
            if (findViewById<UserInfoSelectViewItem>(R.id.user_birthday).getContent().isEmpty()) {
                applyDisable();
                return
            }
        }
        if (isDegreeShow()) {
            if (findViewById<UserInfoSelectViewItem>(R.id.user_edu).getContent().isEmpty()) {
                applyDisable();
                return
            }
        }
        if (isRecruitmentShow()){
            if (!isRecruitmentFullSelect){
                applyDisable();
                return
            }
        }
        // Reached only when every visible field has passed. The colors here are the enabled
        // styling, and applyDisable sets the disabled styling.
        findViewById<StyleTextView>(R.id.to_apply).isEnabled = true
        findViewById<StyleTextView>(R.id.to_apply).setSolidColor(Color.parseColor("#FF00E699"))
        findViewById<StyleTextView>(R.id.to_apply).setTextColor(Color.parseColor("#FF172238"))
    }

    /**
     * On a successful sync, rebuilds the confirmed summary from fresh base info and notifies other
     * screens that resume info changed. An unsuccessful response does nothing; only a thrown error
     * shows the toast.
     */
    private fun syncAuthorizeInfo() {
        sesameCode?.let {
            repository.syncSesameInfo(it, object : BaseObserver<BaseResponse<Any>>() {
                override fun onError(t: Throwable) {
                    ToastUtils.shortToast("信息同步失败～")
                }

                override fun onNext(value: BaseResponse<Any>) {
                    if (value.success == true) {
                        rebuildConfirmInfo()
                        // Posted right after rebuildConfirmInfo starts. Its fetch is asynchronous,
                        // so listeners may run before the summary is updated.
                        RxBus.getInstance().post(UserResumeInfoChangedEvent::class.java)
                    }
                }
            })
        }
    }
    /**
     * Clears remark so a focus or click on the name is not reported with the previous event's
     * remark.
     */
    private fun userNameFocusTrace() {
        traceDate.remark = null
        traceDate.setPositionThi(5)
        TraceReporter.traceClickEvent(traceDate)
    }

    /**
     * Besides the styling, isEnabled = false stops the apply click listener from firing.
     */
    private fun applyDisable() {
        findViewById<StyleTextView>(R.id.to_apply).isEnabled = false
        findViewById<StyleTextView>(R.id.to_apply).setSolidColor(Color.parseColor("#FFDDE0E8"))
        findViewById<StyleTextView>(R.id.to_apply).setTextColor(Color.parseColor("#FFFFFFFF"))
    }

    /**
     * Shows the birthday field and reports its exposure at build time. The picker is created on
     * the first tap, seeded with the field's content at that moment, and reused on later taps.
     */
    private fun buildBirthdayUI(jobRequire: JobRequire) {
        findViewById<UserInfoSelectViewItem>(R.id.user_birthday).visibility = View.VISIBLE

        findViewById<UserInfoSelectViewItem>(R.id.user_birthday).initView(
            jobRequire.title ?: "出生年月",
            "确认后暂无法修改哦",
            "请选择出生年月"
        )
        findViewById<UserInfoSelectViewItem>(R.id.user_birthday).setOnClickListener {
            // Hides the keyboard of the name field before the picker opens, whether or not the
            // name field is shown.
            hideSoft(findViewById<UserInfoEditViewItem>(R.id.user_name).findViewById<EditText>(R.id.et_content))
            if (birthdayDialog == null) {
                birthdayDialog = SelectDayPop(
                    context,
                    findViewById<UserInfoSelectViewItem>(R.id.user_birthday).getContent()
                )
                birthdayDialog?.let {
                    it.setTitleContent("请选择生日")
                    it.setClickListener(View.OnClickListener { view ->
                        if (ageClickProxy == null) {
                            ageClickProxy = ClickProxy()
                        }

                        val invocation = ClickInvocation.newInstance(
                            "com/obdatix/customer/jobs/job/dialog/ApplyUserInfoEditDialog\$buildAgeUI\$1",
                            "invoke\$lambda-0",
                            arrayOf<Any?>(view)
                        )
                        if (ageClickProxy!!.onClickProxy(invocation)) {
                            return@OnClickListener
                        }
                        // Cancel only dismisses the picker; the field and the button state stay as
                        // they were.
                        birthdayDialog?.dismiss()
                    }, View.OnClickListener { view ->
                        if (ageClickProxy == null) {
                            ageClickProxy = ClickProxy()
                        }

                        val invocation = ClickInvocation.newInstance(
                            "com/obdatix/customer/jobs/job/dialog/ApplyUserInfoEditDialog\$buildAgeUI\$1",
                            "invoke\$lambda-1",
                            arrayOf<Any?>(view)
                        )
                        if (ageClickProxy!!.onClickProxy(invocation)) {
                            return@OnClickListener
                        }

                        // Confirm copies the picked date into the field, closes the picker,
                        // re-evaluates the button, then reports position 3 with the date added to
                        // the remark.
                        findViewById<UserInfoSelectViewItem>(R.id.user_birthday).setContent(
                            birthdayDialog?.getDateString() ?: ""
                        )
                        birthdayDialog?.dismiss()
                        refreshApplyUi()

                        /**
                         * 报名确认弹窗--出生年月按钮点击--确认按钮
                         */
                        traceDate.setPositionThi(3)
                        // Copies commonRemark so the per-event key does not persist into later
                        // events.
                        val remarkMap = HashMap(commonRemark)
                        remarkMap["birthday"] = "${birthdayDialog?.getDateString()}"
                        traceDate.remark = gson.toJson(remarkMap)
                        TraceReporter.traceClickEvent(traceDate)
                    })
                }
            }
            birthdayDialog?.showAtLocation(
                findViewById<UserInfoSelectViewItem>(R.id.user_birthday),
                Gravity.BOTTOM,
                0,
                0
            )

        }

        /**
         * 报名确认弹窗--出生年月--曝光
         */
        traceDate.setPositionThi(3)
        traceDate.remark = gson.toJson(commonRemark)
        TraceReporter.traceExposureEvent(traceDate)
    }

    /**
     * Shows the degree field and reports its exposure at build time. The picker is created once,
     * on the first tap, and reused afterwards.
     */
    private fun buildDegreeUI(jobRequire: JobRequire) {
        findViewById<UserInfoSelectViewItem>(R.id.user_edu).visibility = View.VISIBLE
        findViewById<UserInfoSelectViewItem>(R.id.user_edu).initView(
            jobRequire.title ?: "学历",
            null,
            "请选择学历"
        )
        findViewById<UserInfoSelectViewItem>(R.id.user_edu).setOnClickListener {
            hideSoft(findViewById<UserInfoEditViewItem>(R.id.user_name).findViewById<EditText>(R.id.et_content))
            if (selectDegreePop == null) {
                selectDegreePop = SelectDegreePop(context, null)
                selectDegreePop?.setListener {
                    // An empty pick is ignored and the picker stays open. A non-empty pick sets
                    // both the display text and the educationType code before the button is
                    // re-evaluated.
                    if (!TextUtils.isEmpty(it)) {
                        findViewById<UserInfoSelectViewItem>(R.id.user_edu).setContent(it)
                        educationType = EducationUtils.getEduTypeByName(context, it)
                        refreshApplyUi()
                        selectDegreePop?.dismiss()

                        /**
                         * 报名确认弹窗--学历按钮点击--确认按钮
                         */
                        traceDate.setPositionThi(4)
                        val remarkMap = HashMap(commonRemark)
                        remarkMap["educationType"] = "$educationType"
                        traceDate.remark = gson.toJson(remarkMap)
                        TraceReporter.traceClickEvent(traceDate)
                    }
                }
            }
            selectDegreePop?.showAtLocation(
                findViewById<UserInfoSelectViewItem>(R.id.user_edu),
                Gravity.BOTTOM,
                0,
                0
            )

        }

        /**
         * 报名确认弹窗--学历--曝光
         */
        traceDate.setPositionThi(4)
        traceDate.remark = gson.toJson(commonRemark)
        TraceReporter.traceExposureEvent(traceDate)
    }


    /**
     * A null or empty list hides the question area, which makes isRecruitmentShow false so
     * questions never gate the button. Otherwise each problem becomes a Question of Answers, all
     * initially unselected, with type == 1 passed as the last flag. The problem ids are collected
     * as, for example, "12,15," for the exposure remark.
     */
    private fun buildRecruitment(recruitmentList: List<ApplyResponse.RecruitmentProblemVO>?){
        if (recruitmentList == null || recruitmentList.isEmpty()){
            findViewById<QuestionLayout>(R.id.questionLayout).setVisibility(View.GONE)
            return
        }
        // Clears previously added views so calling build() again does not stack question sets.
        findViewById<QuestionLayout>(R.id.questionLayout).removeAllViews()

        val questions = ArrayList<Question>()
        val f_questionIdBuilder = StringBuilder()

        for (f_question in recruitmentList){

            val f_answers = ArrayList<Answer>()
            for (f_option in f_question.recruitmentProblemOptions){
                f_answers.add(Answer(f_option.id, f_option.optionTitle, false))
            }
            questions.add(Question(f_question.id,f_question.description,f_answers,f_question.type == 1))

            f_questionIdBuilder.append("${f_question.id},")
        }

        findViewById<QuestionLayout>(R.id.questionLayout).setDatas(questions)
        findViewById<QuestionLayout>(R.id.questionLayout).setListener(object :QuestionLayout.OnFullSelectListener{
            // Called with the current answer string and whether every question is answered. The
            // full flag is stored before refreshApplyUi so the button reflects this answer.
            override fun isFullSelect(answer: String, full: Boolean) {
                isRecruitmentFullSelect = full
                refreshApplyUi()
                hideSoft(findViewById<UserInfoEditViewItem>(R.id.user_name).findViewById<EditText>(R.id.et_content))

                val d_remark = HashMap(commonRemark)
                d_remark["select"] = answer
                tdRecruitment.remark = gson.toJson(d_remark)
                TraceReporter.traceClickEvent(tdRecruitment)
            }
        })
        // Becoming visible makes isRecruitmentShow true. From here on, the apply button also
        // requires every question to be answered.
        findViewById<QuestionLayout>(R.id.questionLayout).setVisibility(View.VISIBLE)

        val f_remark = HashMap(commonRemark)
        f_remark["questions"] = f_questionIdBuilder.toString()

        tdRecruitment.remark = gson.toJson(f_remark)
        TraceReporter.traceExposureEvent(tdRecruitment);
    }

    /**
     * Shows the sex selector and reports exposure at position 2 with a null remark. Each later
     * click reports position 2 with the current selectValue, re-evaluates the button and hides the
     * keyboard.
     */
    private fun buildSexUI(jobRequire: JobRequire) {
        findViewById<LeftRightSelectView>(R.id.view_sex).visibility = View.VISIBLE
        traceDate.remark = gson.toJson(commonRemark)
        findViewById<LeftRightSelectView>(R.id.view_sex).initView(jobRequire.title ?: "性别")
        /**
         * 报名确认弹窗--性别--曝光
         */
        traceDate.remark = null
        traceDate.setPositionThi(2)
        TraceReporter.traceExposureEvent(traceDate)

        findViewById<LeftRightSelectView>(R.id.view_sex).setOnClickListener {
            /**
             * 报名确认弹窗--性别点击--确认按钮
             */
            traceDate.setPositionThi(2)
            val remarkMap = HashMap(commonRemark)
            remarkMap["sex"] = "${findViewById<LeftRightSelectView>(R.id.view_sex).getSelectValue()}"
            traceDate.remark = gson.toJson(remarkMap)
            TraceReporter.traceClickEvent(traceDate)
            refreshApplyUi()
            hideSoft(findViewById<UserInfoEditViewItem>(R.id.user_name).findViewById<EditText>(R.id.et_content))
        }
    }

    /**
     * The tips view is shown only when isFirstGuch is true and secondConfirmList is non-null and
     * non-empty. In every other case it is hidden. Online jobs pass an empty note instead of the
     * offline notice.
     */
    private fun buildTipsView(isFirstGuch:Boolean) {
        var shouldGone = true
        if (isFirstGuch && workDetail?.confirmInfo?.secondConfirmList != null){
            if (workDetail?.confirmInfo?.secondConfirmList?.size != 0){
                shouldGone = false
            }
        }
        if (!shouldGone) {
            findViewById<JobApplyTipsView>(R.id.apply_tips).visibility = View.VISIBLE
            findViewById<JobApplyTipsView>(R.id.apply_tips).initView(
                "团团提醒",
                workDetail,
                if (workDetail?.isOnlineJob == true) "" else "*需线下前往工作地点上班",
                workDetail?.distance?.distance
            )
        } else {
            findViewById<JobApplyTipsView>(R.id.apply_tips).visibility = View.GONE
        }
    }

    /**
     * Shows the name input, limited to 8 characters on one line, and attaches the watcher, focus
     * and click listeners that drive the button state and the position 5 trace.
     */
    private fun buildUserNameUI(jobRequire: JobRequire) {
        findViewById<UserInfoEditViewItem>(R.id.user_name).visibility = View.VISIBLE
        findViewById<UserInfoEditViewItem>(R.id.user_name).initView(
            jobRequire.title ?: "姓名",
            null
        )
        findViewById<UserInfoEditViewItem>(R.id.user_name).addContentTextWatcher(
            nameTextWatcher
        )
        findViewById<UserInfoEditViewItem>(R.id.user_name).setContentFocusListener(
            onNameFocusListener
        )
        findViewById<UserInfoEditViewItem>(R.id.user_name).setContentClickListener(
            onNameClickListener
        )
        findViewById<UserInfoEditViewItem>(R.id.user_name).setHint("输入真实姓名，更容易被录取哦")
        findViewById<UserInfoEditViewItem>(R.id.user_name).setMaxLength(8)
        findViewById<UserInfoEditViewItem>(R.id.user_name).setMaxLines(1)

        /**
         * 报名确认弹窗--姓名--曝光
         */
        traceDate.remark = null
        traceDate.setPositionThi(5)
        TraceReporter.traceExposureEvent(traceDate)

    }

    /**
     * Collapses both a thrown error and an unsuccessful response into callback(null), so callers
     * only need to check for null.
     */
    private fun getUserBaseInfo(callback: (entity: BaseInfoEntity?) -> Unit) {
        repository.queryBaseInfo(object : BaseObserver<BaseResponse<BaseInfoEntity>>() {
            override fun onError(t: Throwable) {
                callback(null)
            }

            override fun onNext(value: BaseResponse<BaseInfoEntity>) {
                if (value.success == true) {
                    callback(value.returnObject)
                } else {
                    callback(null)
                }
            }

        })
    }

    /**
     * Visibility is the only record of which fields are active; build and rebuildConfirmInfo
     * change it, and validation and apply read it.
     */
    private fun isBirthdayShow() = findViewById<UserInfoSelectViewItem>(R.id.user_birthday).visibility == View.VISIBLE
    private fun isDegreeShow() = findViewById<UserInfoSelectViewItem>(R.id.user_edu).visibility == View.VISIBLE
    private fun isRecruitmentShow() = findViewById<QuestionLayout>(R.id.questionLayout).visibility == View.VISIBLE
    private fun isSexShow() = findViewById<LeftRightSelectView>(R.id.view_sex).visibility == View.VISIBLE

    /**
     * Must be called before show(). It stores workDetail first, so setTrackInfo and buildTipsView
     * can read it, then builds the header, tips, required fields and recruitment questions.
     */
    fun build(
        workDetail: JobApplyDetail?,
        require: List<JobRequire>?,
        ifFirstGuide: Boolean,
        recruitmentList: List<ApplyResponse.RecruitmentProblemVO>? = null
    ) {
        this.workDetail = workDetail
        // Runs after workDetail is assigned so the trace ids come from this job. The section
        // exposures reported below then carry those ids.
        setTrackInfo(8225L)
        if (workDetail != null) {
            val it = workDetail.company
            if (it != null) {
                // The company logo is preferred over headImg. If both are empty, the avatar view
                // is left as it is.
                if (!TextUtils.isEmpty(it.logo)) {
                    ImageLoaderUtil.getLoader().displayCircleImage(findViewById<ImageView>(R.id.iv_avatar), it.logo)
                } else if (!TextUtils.isEmpty(it.headImg)) {
                    ImageLoaderUtil.getLoader().displayCircleImage(findViewById<ImageView>(R.id.iv_avatar), it.headImg)
                }
            }
        }

        if (workDetail != null) {
            workDetail.confirmInfo?.extInfo?.let {
                findViewById<TextView>(R.id.tv_title).text = it.editDialogTitle
                if (!TextUtils.isEmpty(it.companyLogoMarkUrl)) {
                    ImageLoaderUtil.getLoader().displayImage(findViewById<ImageView>(R.id.iv_class), it.companyLogoMarkUrl)
                    findViewById<ImageView>(R.id.iv_class).visibility = View.VISIBLE
                }
            }
        }
        buildTipsView(ifFirstGuide)
        // Each known key shows its field and reports its exposure in list order. Unknown keys are
        // ignored, and fields that are not listed stay hidden and do not gate the button.
        require?.let {
            for (jobRequire in it) {
                when (jobRequire.key) {
                    "sex" -> {
                        buildSexUI(jobRequire)
                    }
                    "birth" -> {
                        buildBirthdayUI(jobRequire)
                    }
                    "name" -> {
                        buildUserNameUI(jobRequire)
                    }
                    "diploma" -> {
                        buildDegreeUI(jobRequire)
                    }
                }
            }
        }

        // Called even with a null list, so the question area is explicitly hidden when there are
        // no questions.
        buildRecruitment(recruitmentList)
    }

    /**
     * A null content leaves the tips view unchanged.
     */
    fun buildRouterLine(content: String?) {
        content?.let {
            findViewById<JobApplyTipsView>(R.id.apply_tips).buildDistanceRouterInfo(it)
        }
    }

    /**
     * Ends the authorization event subscription that init made, before the dialog closes.
     */
    override fun dismiss() {
        disposable?.dispose()
        super.dismiss()
    }

    override fun getLayoutId() = R.layout.dialog_apply_user_info_edit

    /**
     * Each non-null entry from getIndexAnswers is parsed as "questionId-optionId" pairs joined by
     * commas. For example, "7-31,7-33" becomes OptionEntity(7, "31,33"). Returns a JSON array of
     * these, or null when the questions are hidden or no entry was parsed.
     */
    fun getRecruitmentResult(): String? {
        if (isRecruitmentShow()) {
            val result = ArrayList<OptionEntity>()
            val buffer = StringBuilder()

            val selects = findViewById<QuestionLayout>(R.id.questionLayout).getIndexAnswers()

            for (select in selects){
                // The buffer is cleared at the start of every entry, including null ones, so
                // option ids never carry over between questions.
                buffer.clear()
                if (select == null) {
                    continue
                }
                val options = select.split(",")

                var questionId = 0

                for (option in options){
                    val optionInfo = option.split("-");
                    // questionId is overwritten by each pair, so the id from the last pair in the
                    // entry is the one stored.
                    questionId = optionInfo[0].toInt()

                    buffer.append(optionInfo[1]).append(",")
                }

                // Drops the trailing comma added after the last option id.
                val optionIds = buffer.substring(0,buffer.length - 1)
                result.add(OptionEntity(questionId,optionIds))
            }
            return if (result.isEmpty()) null else gson.toJson(result)
        }
        return null
    }

    /**
     * Any exception from the input method service is swallowed, so a failure here never interrupts
     * the caller's click handling.
     */
    fun hideSoft(view: View) {
        try {
            (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
                view.windowToken,
                0
            )
        } catch (e: Exception) {
            //ignore
        }
    }


    fun setApplyBtnText(applyBtnText: String) {
        findViewById<StyleTextView>(R.id.to_apply).text = applyBtnText
    }

    fun setPositionSec(position:Long){
        traceDate.setPositionSec(position)
    }

    /**
     * When virtualPartJobId is positive, it is used as both the businessId and the part job id,
     * and commonRemark records the real partJobId with specialJobType "1". Otherwise partJobId is
     * used for both. With no workDetail, only positionFir is set.
     */
    fun setTrackInfo(position: Long) {
        traceDate.setPositionFir(position)
        workDetail?.let {
            val virtualPartJobId = it.virtualPartJobId
            if (virtualPartJobId != null && virtualPartJobId > 0){
                traceDate.businessId = virtualPartJobId
                traceDate.setPartJobId(virtualPartJobId)
                commonRemark["specialJobType"] = "1"
                commonRemark["businessId"] = "${it.partJobId}"
                traceDate.remark = gson.toJson(commonRemark)
            }else {
                traceDate.setPartJobId(it.partJobId)
                traceDate.businessId = it.partJobId
            }
        }
    }

    /**
     * Each show reports exposure at position 1. For offline jobs, the location tip is visible when
     * location services are off or the permission is missing; for all other jobs it is hidden.
     */
    override fun show() {
        super.show()
        traceExpose()
        if (workDetail?.isOfflineJob == true){
            if (!AppUtil.isLocationAble(context) || !AppUtil.isOpenLocationPermission(context)){
                findViewById<IconFontTextView>(R.id.location_tips).visibility = View.VISIBLE
            }else {
                findViewById<IconFontTextView>(R.id.location_tips).visibility = View.GONE
            }
        }else {
            findViewById<IconFontTextView>(R.id.location_tips).visibility = View.GONE
        }
    }

    /**
     * Resets remark to commonRemark so the exposure does not carry a field-specific remark from an
     * earlier event.
     */
    fun traceExpose(){
        traceDate.setPositionThi(1)
        traceDate.remark = gson.toJson(commonRemark)
        TraceReporter.traceExposureEvent(traceDate)
    }

    /**
     * If the proxy consumes the click, the analytics agent is not called.
     */
    override fun onClick(v: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }

        val invocation = ClickInvocation.newInstance(
            "com/obdatix/customer/jobs/job/dialog/ApplyUserInfoEditDialog",
            "onClick",
            arrayOf<Any?>(v)
        )
        if (clickProxy!!.onClickProxy(invocation)) {
            return
        }
        ViewClickAgent.onClick(v)
    }

}
