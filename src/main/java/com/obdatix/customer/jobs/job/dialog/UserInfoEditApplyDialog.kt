/*
 * Builds a bottom dialog that collects the name, gender, birthday and education level before a job
 * application is submitted. bindData shows only the sections whose keys appear in the requirement
 * list, and that visibility later decides what apply() checks, what it fills in and which exposure
 * traces show() reports. The apply button, debounced to 500 ms, runs apply(), which checks the
 * visible fields, copies them into one shared ApplyEditParamsEntity and hands it to
 * onApplyClickListener. Education choices are text items in a grid, with one item highlighted at a
 * time and its label kept in degreeName. For the close and apply traces, EventEntity objects
 * passed to bindData replace the built-in TraceData.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.view.isVisible
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.util.SpanUtils
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.SelectDayPop
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.jobs.R
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.quanovan.qtracker.entity.EventEntity
import com.obdatix.lib.resume.edu.util.EducationUtils as EducationUtil
import com.obdatix.common.track.TrackerHelper as EventTracker
import com.obdatix.lib.util.GsonUtil
import com.obdatix.common.util.ScreenUtil
import com.obdatix.common.tools.ToastUtil
import com.obdatix.common.tool.TraceUtil

/**
 *  姓名、学历等补全弹窗Dialog
 */
class UserInfoEditApplyDialog(context: Context, commitAndSign: Boolean = true, val onApplyClickListener: ((ApplyEditParamsEntity) -> Unit)?) : BottomShowDialog(context) {

    /**
     * Colors are parsed on first use, so parsing happens only if a view needs them.
     */
    private val redColor: Int by lazy { Color.parseColor("#e1320e") }
    private val colorF6f7fb: Int by lazy { Color.parseColor("#F6F7FB") }
    private val colorE5fcf4: Int by lazy { Color.parseColor("#e5fcf4") }
    private val color515a6b: Int by lazy { Color.parseColor("#515a6b") }
    private val color00c583: Int by lazy { Color.parseColor("#00c583") }

    /**
     * Pixel sizes depend on screen density, so they are resolved lazily from the dialog's context.
     */
    private val dp8: Int by lazy { ScreenUtil.dp2px(context, 8) }
    private val dp7: Int by lazy { ScreenUtil.dp2px(context, 7) }
    private val dp28: Int by lazy { ScreenUtil.dp2px(context, 28) }


    /**
     * These flags read the current visibility of each section on every access, so they reflect
     * whatever bindData has revealed.
     */
    private val isAgeShow get() = findViewById<LinearLayout>(R.id.ll_age).isVisible
    private val isDegreeShow get() = findViewById<LinearLayout>(R.id.ll_degree).isVisible
    private val isGenderShow get() = findViewById<LinearLayout>(R.id.ll_gender).isVisible
    private val isNameShow get() = findViewById<LinearLayout>(R.id.ll_name).isVisible

    /**
     * Holds the degree item that is currently highlighted; a null value means no degree has been
     * picked since the grid was last built.
     */
    private var lastCheckedDegree: View? = null

    /**
     * A single entity is created once and reused on every apply tap, so fields set on an earlier
     * tap stay set.
     */
    private val applyParams by lazy { ApplyEditParamsEntity(true) }

    /**
     * These entities are set by bindData only when the requirement list is non-empty; while they
     * are null, the TraceData fallbacks below are reported instead.
     */
    private var newTdClose: EventEntity? = null
    private var newTdApply: EventEntity? = null

    private val tdClose by lazy { TraceData(8245L, 2083L, 870L) }
    private val tdApply by lazy { TraceData(8245L, 2083L, 869L) }
    private val tdDegree by lazy { TraceData(8245L, 2083L, 868L) }
    private val tdAge by lazy { TraceData(8245L, 2083L, 867L) }
    private val tdGender by lazy { TraceData(8245L, 2083L, 866L) }
    private val tdName by lazy { TraceData(8245L, 2083L, 865L) }

    private val antiShakeUtil by lazy { AntiShakeUtil(500L) }

    /**
     * The dialog cannot be closed by tapping outside it, so it closes only through the close icon
     * or the caller.
     */
    init {
        setCanceledOnTouchOutside(false)
        // When commitAndSign is false, the button shows a plain confirm label instead of the
        // submit-and-sign label.
        findViewById<TextView>(R.id.tv_apply).text = if (commitAndSign) "提交并确认报名" else "确认"

        // The dialog is dismissed before the close click is traced.
        findViewById<IconFontTextView>(R.id.if_close).setOnClickListener {
            dismiss()
            val closeEntity = newTdClose
            if (closeEntity != null) EventTracker.trackerClickEvent(closeEntity) else TraceUtil.traceClickEvent(tdClose)
        }
        findViewById<TextView>(R.id.tv_birthday).setOnClickListener {
            selectBirthday()
            TraceUtil.traceClickEvent(tdAge)
        }

        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            // ignore repeated taps within the anti-shake interval
            if (antiShakeUtil.inThreshold()) return@setOnClickListener
            antiShakeUtil.onClick()
            apply()
            // The apply click is traced even when apply() stops early on a failed check.
            val applyEntity = newTdApply
            if (applyEntity != null) EventTracker.trackerClickEvent(applyEntity) else TraceUtil.traceClickEvent(tdApply)
        }
    }

    /**
     * The popup is created on first use and reused afterwards, so its starting date is the
     * birthday text at the time of that first tap.
     */
    private var birthdayDialog: SelectDayPop? = null
    private fun selectBirthday() {
        if (birthdayDialog == null) {
            birthdayDialog = SelectDayPop(context, findViewById<TextView>(R.id.tv_birthday).text.toString())
            birthdayDialog?.run {
                setTitleContent("请选择生日")
                // The first listener only closes the popup; the second listener writes the popup's
                // dateString into the birthday field and then closes it.
                setClickListener(View.OnClickListener {
                    birthdayDialog?.dismiss()

                }, View.OnClickListener {
                    findViewById<TextView>(R.id.tv_birthday).text = dateString
                    dismiss()
                })
            }
        }
        // The popup is anchored at the bottom of the window, using the birthday field as the
        // parent view.
        birthdayDialog?.showAtLocation(findViewById(R.id.tv_birthday), Gravity.BOTTOM, 0, 0)
    }

    /**
     * Puts a colored asterisk in front of the label to mark the field as required; for example,
     * "姓名" is shown as "*姓名".
     */
    private fun setTextWithRequire(tv: TextView, content: String) {
        tv.text = SpanUtils().apply {
            append("*").setForegroundColor(redColor)
            append(content)
        }.create()
    }

    /**
     * 绑定展示项数据
     */
    fun bindData(list: List<JobRequire>?, closeEventEntity: EventEntity? = null, applyEventEntity: EventEntity? = null) {

        // Keys that match no branch are ignored. With a null or empty list, no section is shown
        // and the trace entities are left unchanged.
        if (!list.isNullOrEmpty()) {
            for (jobRequire in list) {
                when {
                    jobRequire.key == "name" -> {
                        findViewById<LinearLayout>(R.id.ll_name).visibility = View.VISIBLE
                        setTextWithRequire(findViewById(R.id.tv_name), "姓名")

                        // Tracing on both focus gain and click means one tap into the field can
                        // report the name trace twice.
                        findViewById<EditText>(R.id.et_name).setOnFocusChangeListener { v, hasFocus ->
                            if (hasFocus) TraceUtil.traceClickEvent(tdName)
                        }
                        findViewById<EditText>(R.id.et_name).setOnClickListener {
                            TraceUtil.traceClickEvent(tdName)
                        }
                    }
                    // Any change of the gender selection is traced; the chosen value itself is
                    // read only in apply().
                    jobRequire.key == "sex" -> {
                        findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { group, checkedId ->
                            TraceUtil.traceClickEvent(tdGender)
                        }
                        findViewById<LinearLayout>(R.id.ll_gender).visibility = View.VISIBLE
                        setTextWithRequire(findViewById(R.id.tv_gender), "性别")
                    }
                    jobRequire.key == "birth" -> {
                        findViewById<LinearLayout>(R.id.ll_age).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_age_tips).visibility = View.VISIBLE
                        setTextWithRequire(findViewById(R.id.tv_age), "年龄")
                    }
                    // The degree grid is rebuilt whenever a "diploma" key is bound, which clears
                    // any earlier choice.
                    jobRequire.key == "diploma" -> {
                        findViewById<LinearLayout>(R.id.ll_degree).visibility = View.VISIBLE
                        setTextWithRequire(findViewById(R.id.tv_degree), "学历")
                        buildDegreeInfo()
                    }
                }
            }
            newTdClose = closeEventEntity
            newTdApply = applyEventEntity
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.jobs_complete_base_user_info
    }

    /**
     * Exposure tracing runs after super.show(), so it reflects which sections are visible at that
     * moment.
     */
    override fun show() {
        super.show()
        exposeTrace()
    }

    /**
     * Checks run in the order name, gender, birthday, degree; the first failure shows a toast and
     * returns without calling the listener. Only after every visible field passes are the values
     * copied, so a failed check leaves applyParams as it was.
     */
    private fun apply() {

        // A name made only of whitespace counts as empty, but the untrimmed text is what gets
        // stored.
        if (isNameShow) {
            val name = findViewById<EditText>(R.id.et_name).text
            if (TextUtils.isEmpty(name.trim())) {
                ToastUtil.shortToast("请输入姓名")
                return
            }
        }

        if (isGenderShow) {
            if (!findViewById<RadioButton>(R.id.rb_boy).isChecked && !findViewById<RadioButton>(R.id.rb_girl).isChecked) {
                ToastUtil.shortToast("请选择性别")
                return
            }
        }
        if (isAgeShow) {
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_birthday).text.toString())) {
                ToastUtil.shortToast("请选择年龄")
                return
            }
        }
        if (isDegreeShow) {
            if (degreeName == null) {
                ToastUtil.shortToast("请选择学历")
                return
            }
        }
        if (isNameShow) {
            applyParams.name = findViewById<EditText>(R.id.et_name).text.toString()
        }
        if (isGenderShow) {
            // Gender is encoded as "1" when the boy button is checked and "2" otherwise; the
            // earlier check guarantees that one of the two is checked.
            applyParams.userSex = if (findViewById<RadioButton>(R.id.rb_boy).isChecked) "1" else "2"
        }
        if (isAgeShow) {
            applyParams.birthday = findViewById<TextView>(R.id.tv_birthday).text.toString()
        }
        // The label is mapped to an education type by EducationUtil, and the result is stored
        // instead of the label.
        if (isDegreeShow && lastCheckedDegree != null) {
            applyParams.educationType = EducationUtil.getEduTypeByName(context, degreeName)
        }
        onApplyClickListener?.invoke(applyParams)
    }

    private var degreeName: String? = null
    /**
     * Removes the old items and resets the selection, then adds six fixed options, with "其他" last.
     */
    private fun buildDegreeInfo() {
        findViewById<GridLayout>(R.id.gl_degree).removeAllViews()
        degreeName = null
        lastCheckedDegree = null
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.doctor)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.master)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.bachelor)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.college)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView(context.getString(R.string.high_school_simple)))
        findViewById<GridLayout>(R.id.gl_degree).addView(newDegreeItemView("其他"))

        // Item widths depend on the grid's measured width, which is not known until layout has
        // run, so they are set in a global layout callback.
        findViewById<GridLayout>(R.id.gl_degree).viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself only once a positive width has been measured, so
                // layout passes with zero width keep it registered.
                if (findViewById<GridLayout>(R.id.gl_degree).width > 0) {
                    findViewById<GridLayout>(R.id.gl_degree).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Subtracts three 8 dp gaps and splits the rest into thirds; for example, with
                    // a width of 300 px and dp8 = 24 px, each item gets (300 − 72) / 3 = 76 px.
                    val itemWidth = (findViewById<GridLayout>(R.id.gl_degree).width - dp8 * 3) / 3
                    if (itemWidth > 0)
                        for (i in 0 until findViewById<GridLayout>(R.id.gl_degree).childCount) {
                            val view = findViewById<GridLayout>(R.id.gl_degree).getChildAt(i)
                            val params = view.layoutParams
                            if (params is GridLayout.LayoutParams) {
                                params.width = itemWidth
                                view.layoutParams = params
                            }
                        }
                }
            }
        })
    }

    private fun newDegreeItemView(content: String): View {
        return StyleTextView(context).apply {
            radius = dp8
            textSize = 12f
            text = content
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // Each new item starts in the unchecked style, so the grey fill is applied before any
            // selection is made.
            degreeItemCheckedChange(this, false)
            layoutParams = GridLayout.LayoutParams(ViewGroup.LayoutParams(WRAP_CONTENT, dp28)).apply {
                leftMargin = dp7
                bottomMargin = dp8
            }
            // All items share one lazily created listener, which tells them apart by the view it
            // receives.
            setOnClickListener(onDegreeItemClick)
        }
    }

    /**
     * The trace remark is set to the tapped label before the click is reported, so repeated taps
     * on the same item are still traced.
     */
    private val onDegreeItemClick by lazy {
        View.OnClickListener {
            if (it is StyleTextView) {
                tdDegree.remark = GsonUtil.GsonString(mutableMapOf("degree" to it.text.toString()))
            }
            TraceUtil.traceClickEvent(tdDegree)
            // Tapping the item that is already selected changes nothing; the only way to change
            // the selection is to pick another item.
            if (it == lastCheckedDegree) return@OnClickListener
            lastCheckedDegree?.let { degreeItemCheckedChange(it, false) }
            degreeItemCheckedChange(it, true)
            lastCheckedDegree = it
        }
    }

    /**
     * Only the checked path writes degreeName, so unchecking the old item keeps the name until the
     * new item overwrites it.
     */
    private fun degreeItemCheckedChange(view: View, checked: Boolean) {
        if (view is StyleTextView) {
            if (checked) {
                view.solidColor = colorE5fcf4
                view.setTextColor(color00c583)
                degreeName = view.text.toString()
            } else {
                view.solidColor = colorF6f7fb
                view.setTextColor(color515a6b)
            }
        }
    }

    /**
     * The close and apply exposures are always reported; the field exposures are reported only for
     * sections that are visible.
     */
    private fun exposeTrace() {
        val closeEntity = newTdClose
        if (closeEntity != null) EventTracker.trackerExposureEvent(closeEntity) else TraceUtil.traceExposureEvent(tdClose)
        val applyEntity = newTdApply
        if (applyEntity != null) EventTracker.trackerExposureEvent(applyEntity) else TraceUtil.traceExposureEvent(tdApply)
        if (isDegreeShow)
            TraceUtil.traceExposureEvent(tdDegree)
        if (isAgeShow)
            TraceUtil.traceExposureEvent(tdAge)
        if (isGenderShow)
            TraceUtil.traceExposureEvent(tdGender)
        if (isNameShow)
            TraceUtil.traceExposureEvent(tdName)
    }
}
