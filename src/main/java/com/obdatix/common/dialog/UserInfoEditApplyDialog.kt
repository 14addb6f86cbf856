/*
 * Shows a bottom dialog that asks for up to four profile fields (name, gender, birthday and
 * education) and hands the filled ApplyEditParamsEntity to onApplyClickListener. bindData must run
 * before show: it makes the rows for the keys it receives visible, and show then sends exposure
 * events only for the rows that are visible. Tapping apply validates each visible row in a fixed
 * order, copies the values into applyParams and then invokes the callback. The education row is a
 * grid of six choices that allows a single selection, tracked through lastCheckedDegree and
 * degreeName.
 */
package com.obdatix.common.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.obdatix.lib.util.GsonUtil
import com.obdatix.common.R
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.ApplyEditParamsEntity
import com.obdatix.common.entity.JobRequire
import com.obdatix.common.track.TrackerHelper
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.AntiShakeUtil
import com.obdatix.common.util.SpanUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.util.display.DensityUtils
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.SelectDayPop
import com.obdatix.common.view.StyleTextView
import com.quanovan.qtracker.entity.EventEntity

class UserInfoEditApplyDialog(
    val mContext: Context,
    commitAndSign: Boolean = true,
    val onApplyClickListener: ((ApplyEditParamsEntity) -> Unit)?
) : BottomShowDialog(mContext) {
    /**
     * The colors and dp sizes are built on first use and then cached, so each dp conversion uses
     * the dialog's context only once.
     */
    private val redColor: Int by lazy { Color.parseColor("#e1320e") }
    private val colorF6f7fb: Int by lazy { Color.parseColor("#F6F7FB") }
    private val colorE5fcf4: Int by lazy { Color.parseColor("#e5fcf4") }
    private val color515a6b: Int by lazy { Color.parseColor("#515a6b") }
    private val color00c583: Int by lazy { Color.parseColor("#00c583") }
    private val dp8: Int by lazy { DensityUtils.dp2px(context, 8) }
    private val dp7: Int by lazy { DensityUtils.dp2px(context, 7) }
    private val dp28: Int by lazy { DensityUtils.dp2px(context, 28) }
    /**
     * The popup is made on the first birthday tap and reused after that, so it opens again on its
     * last picked date.
     */
    private var birthdayDialog: SelectDayPop? = null
    /**
     * A single instance is shared by every apply tap, so a field set on an earlier successful tap
     * stays set unless a later tap overwrites it.
     */
    private val applyParams: ApplyEditParamsEntity by lazy { ApplyEditParamsEntity(true) }

    private val tdClose: TraceData by lazy {
        TraceData(8245L, 2083L, 870L)
    }

    private val tdApply: TraceData by lazy {
        TraceData(8245L, 2083L, 869L)
    }

    /**
     * When these are non-null they replace the default TraceData for the close and apply events.
     * newTdApply holds bindData's closeEventEntity and newTdClose holds its applyEventEntity.
     */
    private var newTdApply: EventEntity? = null
    private var newTdClose: EventEntity? = null

    private val tdDegree: TraceData by lazy {
        TraceData(8245L, 2083L, 868L)
    }


    private val tdAge: TraceData by lazy {
        TraceData(8245L, 2083L, 867L)
    }


    private val tdGender: TraceData by lazy {
        TraceData(8245L, 2083L, 866L)
    }


    private val tdName: TraceData by lazy {
        TraceData(8245L, 2083L, 865L)
    }

    init {
        // Touches outside the dialog do not dismiss it.
        setCanceledOnTouchOutside(false)
        // commitAndSign only chooses the apply button label.
        findViewById<TextView>(R.id.tv_apply).text = if (commitAndSign) "提交并确认报名" else "确认"
        findViewById<IconFontTextView>(R.id.if_close).setOnClickListener {
            dismiss()
            // The close tap reports the entity passed as closeEventEntity if there is one, and
            // falls back to tdClose otherwise.
            newTdApply?.let { TrackerHelper.trackerClickEvent(it) } ?: kotlin.run {
                TraceReporter.traceClickEvent(tdClose)
            }
        }
        findViewById<TextView>(R.id.tv_birthday).setOnClickListener {
            selectBirthday()
            TraceReporter.traceClickEvent(tdAge)
        }
        findViewById<TextView>(R.id.tv_apply).setOnClickListener {
            // A tap that comes within the threshold given to antiShakeUtil is ignored, so a double
            // tap cannot invoke the callback twice.
            if (antiShakeUtil.inThreshold()) return@setOnClickListener
            antiShakeUtil.onClick()
            apply()
            // Like close, this uses the entity passed as applyEventEntity and falls back to
            // tdApply.
            newTdClose?.let { TrackerHelper.trackerClickEvent(it) } ?: kotlin.run {
                TraceReporter.traceClickEvent(tdApply)
            }
        }

    }

    private fun selectBirthday() {
        if (birthdayDialog == null) {
            // The popup's starting date comes from the text already shown in tv_birthday, which is
            // empty until a date is picked.
            val birthday =
                SelectDayPop(context, findViewById<TextView>(R.id.tv_birthday).text.toString())
            birthday.titleContent = "请选择生日"
            // The first listener only dismisses the popup. The second writes the picked date into
            // tv_birthday, which apply later validates and submits.
            birthday.setClickListener({
                birthdayDialog?.dismiss()
            }, {
                findViewById<TextView>(R.id.tv_birthday).text = birthday.getDateString()
                birthday.dismiss()
            })
            birthdayDialog = birthday
        }
        birthdayDialog?.showAtLocation(findViewById<TextView>(R.id.tv_birthday), Gravity.BOTTOM, 0, 0)
        // Hides the keyboard that et_name may have open, so it does not cover the popup.
        hideSoft(findViewById<EditText>(R.id.et_name))
    }

    fun bindData(
        resumeItems: List<JobRequire>?,
        closeEventEntity: EventEntity? = null,
        applyEventEntity: EventEntity? = null
    ) {
        // An empty or null list returns before the event entities are stored, so the default
        // TraceData events stay in use.
        if (resumeItems.isNullOrEmpty()) return
        for (resumeItem in resumeItems) {
            // Keys other than these four are skipped, so their rows stay hidden.
            when {
                resumeItem.key == "name" -> {
                    findViewById<LinearLayout>(R.id.ll_name).visibility = View.VISIBLE
                    setTextWithRequire(findViewById<TextView>(R.id.tv_name), "姓名")
                    findViewById<EditText>(R.id.et_name).setOnFocusChangeListener { v, hasFocus ->
                        if (hasFocus) {
                            TraceReporter.traceClickEvent(tdName)
                        }
                    }
                    findViewById<EditText>(R.id.et_name).setOnClickListener {
                        TraceReporter.traceClickEvent(tdName)
                    }
                }

                resumeItem.key == "sex" -> {
                    findViewById<RadioGroup>(R.id.rg).setOnCheckedChangeListener { p0, p1 ->
                        TraceReporter.traceClickEvent(tdGender)
                    }
                    findViewById<LinearLayout>(R.id.ll_gender).visibility = View.VISIBLE
                    setTextWithRequire(findViewById<TextView>(R.id.tv_gender), "性别")
                }

                resumeItem.key == "birth" -> {
                    findViewById<LinearLayout>(R.id.ll_age).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_age_tips).visibility = View.VISIBLE
                    setTextWithRequire(findViewById<TextView>(R.id.tv_age), "年龄")
                }

                resumeItem.key == "diploma" -> {
                    findViewById<LinearLayout>(R.id.ll_degree).visibility = View.VISIBLE
                    setTextWithRequire(findViewById<TextView>(R.id.tv_degree), "学历")
                    // Only diploma builds the grid; no other key touches it.
                    buildDegreeInfo()
                }
            }

        }
        // These are set after the loop and overwrite any entities from an earlier call, including
        // with null.
        newTdApply = closeEventEntity
        newTdClose = applyEventEntity
    }

    private fun setTextWithRequire(tv: TextView, text: String) {
        tv.apply {
            // The red color is applied right after the asterisk is appended, so the asterisk
            // stands apart from the label text.
            this.text = SpanUtils()
                .append("*")
                .setForegroundColor(redColor)
                .append(text)
                .create()
        }
    }

    /**
     * Visibility is the only record of which fields were requested; apply and exposeTrace both
     * read these checks.
     */
    private fun isNameShow() = findViewById<LinearLayout>(R.id.ll_name).visibility == View.VISIBLE

    private fun isGenderShow() = findViewById<LinearLayout>(R.id.ll_gender).visibility == View.VISIBLE

    private fun isAgeShow() = findViewById<LinearLayout>(R.id.ll_age).visibility == View.VISIBLE

    private fun isDegreeShow() = findViewById<LinearLayout>(R.id.ll_degree).visibility == View.VISIBLE

    override fun getLayoutId(): Int {
        return R.layout.jobs_complete_base_user_info
    }

    override fun show() {
        // Exposure events run after super.show, so they report the rows that bindData made
        // visible.
        super.show()
        exposeTrace()
    }

    private fun apply() {
        // The first failing check shows a toast and returns without calling the listener. A name
        // made only of whitespace fails here because the text is trimmed before the check.
        if (isNameShow()) {
            val name = findViewById<EditText>(R.id.et_name).text
            if (TextUtils.isEmpty(name.trim())) {
                ToastUtils.shortToast("请输入姓名")
                return
            }
        }
        if (isGenderShow()) {
            // With neither radio button checked the check fails. Once it passes, the rb_boy state
            // alone decides the value below.
            if (!findViewById<RadioButton>(R.id.rb_boy).isChecked &&
                !findViewById<RadioButton>(R.id.rb_girl).isChecked
            ) {
                ToastUtils.shortToast("请选择性别")
                return
            }
        }
        if (isAgeShow()) {
            if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_birthday).text.toString())) {
                ToastUtils.shortToast("请选择年龄")
                return
            }
        }
        if (isDegreeShow()) {
            // degreeName is only set when a grid item is marked checked, so it stays null until
            // the user taps one.
            if (degreeName == null) {
                ToastUtils.shortToast("请选择学历")
                return
            }
        }

        if (isNameShow()) {
            // The name is stored untrimmed, even though validation trimmed it.
            applyParams.name = findViewById<EditText>(R.id.et_name).text.toString()
        }
        if (isGenderShow()) {
            // If rb_boy is checked the value is "1"; if rb_girl is checked it is "2".
            applyParams.userSex = if (findViewById<RadioButton>(R.id.rb_boy).isChecked) {
                "1"
            } else {
                "2"
            }
        }
        if (isAgeShow()) {
            applyParams.birthday = findViewById<TextView>(R.id.tv_birthday).text.toString()
        }
        if (isDegreeShow() && lastCheckedDegree != null) {
            // The chosen label becomes a code; picking the bachelor string, for example, gives
            // "4".
            applyParams.educationType = context.getEduTypeByName(degreeName)
        }

        onApplyClickListener?.invoke(applyParams)
    }

    private var lastCheckedDegree: View? = null
    private var degreeName: String? = null

    private fun buildDegreeInfo() {
        // Clearing first means a repeated diploma key rebuilds the six items instead of adding
        // more.
        findViewById<GridLayout>(R.id.gl_degree).removeAllViews()
        findViewById<GridLayout>(R.id.gl_degree).apply {
            addView(newDegreeItemView(this@UserInfoEditApplyDialog.context.getString(R.string.doctor)))
            addView(newDegreeItemView(this@UserInfoEditApplyDialog.context.getString(R.string.master)))
            addView(newDegreeItemView(this@UserInfoEditApplyDialog.context.getString(R.string.bachelor)))
            addView(newDegreeItemView(this@UserInfoEditApplyDialog.context.getString(R.string.college)))
            addView(newDegreeItemView(this@UserInfoEditApplyDialog.context.getString(R.string.high_school_simple)))
            addView(newDegreeItemView("其他"))
        }
        // Once the grid is measured, split its width evenly into three columns
        findViewById<GridLayout>(R.id.gl_degree).viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Before the first layout the width is 0. The listener waits for a real width and
                // removes itself, so it resizes the items only once.
                if (findViewById<GridLayout>(R.id.gl_degree).width > 0) {
                    findViewById<GridLayout>(R.id.gl_degree).viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // The grid width, minus three 8dp gaps, is split into thirds. For example, a
                    // width of 1080 with dp8 = 24 gives (1080 − 72) / 3 = 336 for each item, so
                    // the six items fill two rows.
                    val itemWidth = (findViewById<GridLayout>(R.id.gl_degree).width - (dp8 * 3)) / 3
                    if (itemWidth > 0) {
                        for (index in 0 until findViewById<GridLayout>(R.id.gl_degree).childCount) {
                            val itemView = findViewById<GridLayout>(R.id.gl_degree).getChildAt(index)
                            val lp = itemView.layoutParams
                            if (lp is GridLayout.LayoutParams) {
                                lp.width = itemWidth
                                itemView.layoutParams = lp
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * The parameter shadows the degreeName field; only the label text is used here.
     */
    private fun newDegreeItemView(degreeName: String): View {
        return StyleTextView(context).apply {
            setRadius(dp8)
            textSize = 12f
            text = degreeName
            gravity = Gravity.CENTER
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            // Every item starts in the unchecked colors. This call does not change degreeName.
            degreeItemCheckedChange(this, false)
            // The width starts as wrap_content and the height as 28dp; the layout listener later
            // replaces the width.
            layoutParams = GridLayout.LayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                dp28)).apply {
                leftMargin = dp7
                bottomMargin = dp8
            }
            setOnClickListener(onDegreeItemClick)
        }
    }

    /**
     * One lazy listener is shared by all six items.
     */
    private val onDegreeItemClick: View.OnClickListener by lazy {
        View.OnClickListener {
            if (it is StyleTextView) {
                // The tapped label goes into the remark as JSON before the report, so every degree
                // click, repeated ones included, sends the label.
                tdDegree.remark = GsonUtil.GsonString(mutableMapOf("degree" to it.text.toString()))
            }
            TraceReporter.traceClickEvent(tdDegree)
            // Tapping the item that is already selected is reported but leaves the selection
            // unchanged; there is no way to deselect.
            if (it == lastCheckedDegree) return@OnClickListener
            if (lastCheckedDegree != null) {
                degreeItemCheckedChange(lastCheckedDegree!!, false)
            }
            degreeItemCheckedChange(it, true)
            lastCheckedDegree = it
        }
    }

    /**
     * The check only accepts StyleTextView; other views are left unchanged. Checking an item also
     * sets degreeName, which apply validates and converts.
     */
    private fun degreeItemCheckedChange(v: View, isChecked: Boolean) {
        if (v is StyleTextView) {
            if (isChecked) {
                v.setSolidColor(colorE5fcf4)
                v.setTextColor(color00c583)
                degreeName = v.text.toString()
            } else {
                v.setSolidColor(colorF6f7fb)
                v.setTextColor(color515a6b)
            }
        }
    }

    private fun exposeTrace() {
        // The close and apply exposures follow the same rule as their clicks: a supplied entity if
        // there is one, and the default TraceData otherwise.
        newTdApply?.let { TrackerHelper.trackerExposureEvent(it) } ?: kotlin.run {
            TraceReporter.traceExposureEvent(tdClose)
        }
        newTdClose?.let { TrackerHelper.trackerExposureEvent(it) } ?: kotlin.run {
            TraceReporter.traceExposureEvent(tdApply)
        }
        // The row exposures are decided by visibility, which only bindData sets.
        if (isDegreeShow()) TraceReporter.traceExposureEvent(tdDegree)
        if (isAgeShow()) TraceReporter.traceExposureEvent(tdAge)
        if (isGenderShow()) TraceReporter.traceExposureEvent(tdGender)
        if (isNameShow()) TraceReporter.traceExposureEvent(tdName)
    }

    private val antiShakeUtil by lazy { AntiShakeUtil(500) }

    private fun hideSoft(view: View) {
        val systemService =
            mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding the keyboard uses the passed view's window token.
        systemService.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * A null name gives an empty string. Both high-school strings map to "2", but the grid only
     * offers high_school_simple. Any label that matches nothing also gives an empty string.
     */
    private fun Context.getEduTypeByName(degreeName: String?): String {
        if (degreeName == null) return ""
        return when {
            getString(R.string.high_school) == degreeName || getString(R.string.high_school_simple) == degreeName -> "2"

            getString(R.string.college) == degreeName -> "3"

            getString(R.string.bachelor) == degreeName -> "4"

            getString(R.string.master) == degreeName -> "6"

            getString(R.string.doctor) == degreeName -> "7"

            "其他" == degreeName -> "0"

            else -> ""
        }
    }
}
