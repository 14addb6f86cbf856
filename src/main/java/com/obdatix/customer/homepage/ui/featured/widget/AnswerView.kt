/*
 * Shows a two-option quiz card that switches between an option panel and a result ratio panel.
 * bindData fills the title, score and participants and wires the clicks. When firstAnswer is
 * false, taps go to the answer home route. Otherwise a tapped option passes its num to the
 * callback stored by setOptionClickListener, after a login check. bindResultData,
 * showAnswerResultView and showAnswerView each set the two panels to opposite visibility. The
 * option index read on click comes from the tags 0 and 1 set in the constructors.
 */
package com.obdatix.customer.homepage.ui.featured.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import lib.analytics.sdk.auto.view.click.ViewClickAgent as ClickTracker
import com.obdatix.common.dataengine.report.TraceReporter
import app.base.common.util.tools.CommonUtils
import com.obdatix.router.base.core.helper.RouterHelper as RouterPostcard
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.util.SpanUtils
import com.obdatix.common.view.ParticipateView
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.ui.featured.entity.FeaturedAnswerItemEntity

class AnswerView : FrameLayout {
    private var optionClickCallback: ((Int) -> Unit)? = null
    private var answerEntity: FeaturedAnswerItemEntity? = null

    private val size19 by lazy {
        CommonUtils.dp2px(context, 19)
    }
    /**
     * Only acts for a logged-in user with an in-range index. With two option details, tag 1 passes
     * but tag 2 does not. The callback gets the detail's num, or 0 when num is null. The detail is
     * then marked shown.
     */
    private val optionClickListener: View.OnClickListener by lazy {
        View.OnClickListener {
            ClickTracker.onClick(it)
            val context = this@AnswerView.context
            if (!CommonUtils.isLogin(context)) {
                CommonUtils.jumpToLogin(context)
                return@OnClickListener
            }
            // the view's tag holds the index of the chosen option
            if (it.tag is Int && (answerEntity?.optionDetailList?.size ?: 0) > (it.tag as Int)) {
                val detail = answerEntity?.optionDetailList?.get((it.tag as Int))
                if (detail != null) {
                    optionClickCallback?.let { it1 ->
                        it1(detail.num ?: 0)
                    }
                }
                detail?.show = true
            }
        }
    }
    private var traceData: TraceData? = null

    /**
     * Used when the user has already answered. It opens the answer home route and reports
     * traceData only if bindData supplied one.
     */
    private val jumpToAnswer2020: View.OnClickListener by lazy {
        View.OnClickListener {
            ClickTracker.onClick(it)
            RouterPostcard.newInstance("/shop/answer/home").navigation(context)
            traceData?.let {
                TraceReporter.instance.traceClickEvent(it)
            }
        }
    }

    /**
     * Tags 0 and 1 must match the positions in optionDetailList that optionClickListener reads.
     */
    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.home_view_answer_layout, this)
        findViewById<TextView>(R.id.option_left).tag = 0
        findViewById<TextView>(R.id.option_right).tag = 1
    }

    constructor(
            context: Context,
            attrs: AttributeSet
    ) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.home_view_answer_layout, this)
        findViewById<TextView>(R.id.option_left).tag = 0
        findViewById<TextView>(R.id.option_right).tag = 1
    }

    /**
     * A null score shows as 0 between the two fixed labels; only the number gets the larger bold
     * style.
     */
    private fun bindScore(entity: FeaturedAnswerItemEntity) {
        findViewById<TextView>(R.id.tv_salary).text = SpanUtils().append("答题获取 ").append(
                "${entity.score?.toInt() ?: 0}"
        ).setFontSize(16, true).setBold().append(" 青豆"
        ).create()
    }

    /**
     * Text, score and participants are rebound only when answer differs from the stored entity.
     * Visibility, traceData and listeners are reset on every call, so the panel returns to
     * options.
     */
    fun bindData(answer: FeaturedAnswerItemEntity, traceData: TraceData? = null) {
        if (answer != answerEntity) {
            findViewById<TextView>(R.id.tv_title).text = answer.title
            bindScore(answer)
            findViewById<ParticipateView>(R.id.participate_view).setData(
                    answer.headImgs?.split(","),
                    answer.voterTurnout, size19
            )
            findViewById<ParticipateView>(R.id.participate_view)
                    .setPersonTextColor(Color.parseColor("#ffffff"))
            val optionList = answer.optionList
            // Options need at least two entries; with one or none, the previous option texts stay.
            if (!optionList.isNullOrEmpty() && optionList.size > 1) {
                findViewById<TextView>(R.id.option_left).text = optionList[0]
                findViewById<TextView>(R.id.option_right).text = optionList[1]
            }
        }
        answerEntity = answer
        this.traceData = traceData
        findViewById<ConstraintLayout>(R.id.cl_option).visibility = View.VISIBLE
        findViewById<AnswerRatioView>(R.id.ratio_view).visibility = View.GONE
        // A null firstAnswer also takes the else branch, so picking is enabled. Clearing the root
        // listener there stops the whole card from routing away.
        if (answer.firstAnswer == false) {
            findViewById<TextView>(R.id.option_right).setOnClickListener(jumpToAnswer2020)
            findViewById<TextView>(R.id.option_left).setOnClickListener(jumpToAnswer2020)
            setOnClickListener(jumpToAnswer2020)
        } else {
            findViewById<TextView>(R.id.option_right).setOnClickListener(optionClickListener)
            findViewById<TextView>(R.id.option_left).setOnClickListener(optionClickListener)
            setOnClickListener(null)
        }
    }

    /**
     * Unlike bindData, this does not store the entity or change listeners. Click handling stays as
     * the last bindData left it.
     */
    fun bindResultData(answer: FeaturedAnswerItemEntity) {
        findViewById<ConstraintLayout>(R.id.cl_option).visibility = View.GONE
        findViewById<AnswerRatioView>(R.id.ratio_view).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = answer.title
        findViewById<AnswerRatioView>(R.id.ratio_view).bindData(answer)
        bindScore(answer)
        findViewById<ParticipateView>(R.id.participate_view)
                .setPersonTextColor(Color.parseColor("#ffffff"))
        findViewById<ParticipateView>(R.id.participate_view).setData(
                answer.headImgs?.split(","),
                answer.voterTurnout, size19
        )
    }

    /**
     * Only animates the ratio view; call after it has been made visible by bindResultData or
     * showAnswerResultView.
     */
    fun ratioAnimation() {
        findViewById<AnswerRatioView>(R.id.ratio_view).startAnimation()
    }

    fun setOptionClickListener(onOptionClickListener: (Int) -> Unit) {
        optionClickCallback = onOptionClickListener
    }

    fun showAnswerResultView() {
        findViewById<ConstraintLayout>(R.id.cl_option).visibility = View.GONE
        findViewById<AnswerRatioView>(R.id.ratio_view).visibility = View.VISIBLE
    }

    fun showAnswerView() {
        findViewById<ConstraintLayout>(R.id.cl_option).visibility = View.VISIBLE
        findViewById<AnswerRatioView>(R.id.ratio_view).visibility = View.GONE
    }
}
