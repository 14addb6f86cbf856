/*
 * Shows a reward popup that counts a newly earned cash amount into a running balance and a
 * progress bar toward a withdrawal target, then offers a next step. render copies a
 * NewerWelfareRewardBean into decimal strings and draws the balance as it stood before the reward,
 * unless nothing remains to earn. showAtLocation then runs startAnimation, which animates from
 * those stored strings to the post-reward values, and reports exposure events through the shared
 * traceData. Views are bound in initView, so render must follow it. onClick reports the tap,
 * passes nextTaskType on for the commit button, and dismisses, which cancels the animations and
 * the delayed button pulse.
 */
package com.obdatix.point.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdatix.click.ClickProxy
import com.app.common.anim.btn.BtnAnimateHelperTypeC
import com.app.common.component.popupwindow.BaseAppPopupWindow
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.KeywordTextUtils
import com.app.point.anim.AnimateHelper
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.point.R
import com.obdatix.point.entity.NewerWelfareRewardBean
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

class NewerWelfareRewardPop(context: Context) : BaseAppPopupWindow(context), View.OnClickListener {

    private lateinit var closeIm: ImageView
    private lateinit var bagTv: TextView
    private lateinit var prb: ProgressBar
    private lateinit var tipsTv: TextView
    private lateinit var rewardTv: TextView
    private lateinit var moneyTv: TextView
    private lateinit var addMoneyTv: TextView
    private lateinit var commitTv: DrawableTextView
    private lateinit var shadowView: View
    private lateinit var popCl: ConstraintLayout
    private lateinit var popTopCl: ConstraintLayout
    /**
     * render overwrites this; "1" and "2" choose both the trace position and the commit button
     * label, any other value gets neither.
     */
    var nextTaskType = "0"
    var onCommitClickListener: OnCommitClickListener? = null
    private var commitAnimHelper: BtnAnimateHelperTypeC? = null
    private var shadowAnimHelper: BtnAnimateHelperTypeC? = null
    private var clickProxy: ClickProxy? = null
    /**
     * Amounts stay as decimal strings so BigDecimal arithmetic is exact; only non-null values are
     * ever assigned, which is what the !! reads below rely on.
     */
    private var money: String? = "0"
    private var earnedMoney: String? = "0"
    private var beforeEarnedMoney: String? = "0"
    private var remainMoney: String? = "0"
    private var targetMoney: String? = "0"

    private val animateHelper by lazy { AnimateHelper() }

    /**
     * One set per popup; dismiss cancels it and strips its listeners so no callback touches the
     * views afterwards.
     */
    private val animatorSet by lazy { AnimatorSet() }

    private var traceData: TraceData = TraceData()

    init {
        // positionThi starts at 999 and is rewritten before most reports, so the first exposure in
        // showAtLocation is the only one that sends 999.
        traceData.positionFir = 1481L
        traceData.positionSec = 1007L
        traceData.positionThi = 999L
    }

    /**
     * type 1 reports an exposure, anything else a click; for a nextTaskType other than "1" or "2"
     * nothing is sent, and the positionThi it writes stays for later reports.
     */
    private fun traceEvent(type: Int) {
        when (nextTaskType) {
            "1" -> {
                traceData.positionThi = 1L
                if (type == 1) {
                    TraceReporter.traceExposureEvent(traceData)
                } else {
                    TraceReporter.traceClickEvent(traceData)
                }
            }
            "2" -> {
                traceData.positionThi = 2L
                if (type == 1) {
                    TraceReporter.traceExposureEvent(traceData)
                } else {
                    TraceReporter.traceClickEvent(traceData)
                }
            }
        }
    }

    /**
     * 格式化钱数, 当钱的小数小于一位的时候保留一位小数,大于一位小于两位的时候保留两位小数
     */
    private fun formatMoney(money: Float) = DecimalFormat("0.0#").run {
        // FLOOR truncates instead of rounding, e.g. 13.789 gives "13.78", while 13 gives "13.0";
        // the comma swap lets toFloat parse output from locales that use a decimal comma.
        roundingMode = RoundingMode.FLOOR
        format(money).replace(",", ".").toFloat()
    }

    /**
     * "14.0" and "14.00" become "14"; "14.50" and strings without a dot come back unchanged.
     */
    private fun trimZeroDecimal(decimal: String) = decimal.split(".").run {
        if (size > 1 && (get(1) == "0" || get(1) == "00")) {
            get(0)
        } else {
            decimal
        }
    }

    private fun startAnimation() {
        // Counts the balance from earnedMoney up by money, e.g. 13.0 to 14.5 over 500 ms with
        // truncated intermediate values.
        val moneyAnimator = ValueAnimator.ofFloat(0f, money!!.toFloat()).apply {
            duration = 500
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // The final text comes from the exact string rather than the last float frame,
                    // so float drift never remains on screen.
                    moneyTv.text = KeywordTextUtils.changeKeywordSize(
                        "${trimZeroDecimal(beforeEarnedMoney!!)}元",
                        "元",
                        14
                    )
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationStart(animation: Animator) {}

            })
            addUpdateListener {
                moneyTv.text = KeywordTextUtils.changeKeywordSize(
                    "${formatMoney(earnedMoney!!.toFloat() + it.animatedValue as Float)}元",
                    "元",
                    14
                )
            }

        }

        // With target 20, remain 5.5 and money 1.5, the tip counts down from 7.0 to 5.5 and the
        // bar moves from 65 to 72 over 750 ms; when nothing remains, the frames leave render's
        // text and bar untouched.
        val tipsAndProgressAnimate = ValueAnimator.ofFloat(0f, money!!.toFloat()).apply {
            duration = 750
            addUpdateListener {
                with(this@NewerWelfareRewardPop) {
                    if (remainMoney!!.toDouble() != 0.toDouble()) {
                        tipsTv.text =
                            "再赚${
                                formatMoney(
                                    targetMoney!!.toFloat() - earnedMoney!!.toFloat() - it.animatedValue as Float
                                )
                            }元满${targetMoney}可提现"
                        prb.progress =
                            ((earnedMoney!!.toFloat() + it.animatedValue as Float) / targetMoney!!.toFloat() * 100).toInt()
                    }
                }
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                // Rewrites the tip from the exact strings unless nothing remains, in which case
                // render has already written the withdrawable tip; the bar is always rewritten.
                override fun onAnimationEnd(animation: Animator) {
                    with(this@NewerWelfareRewardPop) {
                        if (remainMoney!!.toDouble() != 0.toDouble()) {
                            tipsTv.text =
                                "再赚${trimZeroDecimal(remainMoney!!)}元满${trimZeroDecimal(targetMoney!!)}可提现"
                        }
                        // Division keeps two places with HALF_EVEN: (20 - 5.5) / 20 = 0.725
                        // becomes 0.72, so the bar ends at 72; with nothing remaining it ends at
                        // 100.
                        prb.progress =
                            (BigDecimal(targetMoney).subtract(BigDecimal(remainMoney)).divide(
                                BigDecimal(
                                    targetMoney
                                ), 2, RoundingMode.HALF_EVEN
                            ).multiply(BigDecimal(100)).toInt())
                    }
                }

                override fun onAnimationCancel(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
        }
        // Every Builder call is relative to the popTopCl alpha passed to play: the with calls run
        // alongside it, and each before call starts once it ends, so the number slide, balance
        // count and tip/bar animation begin together.
        animatorSet.play(animateHelper.alphaAnimation(popTopCl, 650))
            .with(animateHelper.popAnimation(popCl))
            .before(animateHelper.numTranslationAnimation(addMoneyTv))
            .with(animateHelper.alphaAnimation2(addMoneyTv, 750))
            .before(moneyAnimator).before(tipsAndProgressAnimate)
        animatorSet.start()
        // The button pulse starts two seconds after showing; dismiss removes this same runnable so
        // it cannot fire later.
        commitTv.postDelayed(btnAnimateRunnable, 2000)
    }

    private val btnAnimateRunnable = Runnable { startBtnAnimate() }

    /**
     * Helpers are created once and reused, with the target set again on each start.
     */
    private fun startBtnAnimate() {
        if (commitAnimHelper == null) {
            commitAnimHelper = BtnAnimateHelperTypeC(commitTv)
        }
        commitAnimHelper?.setTarget(commitTv)
        commitAnimHelper?.startBtnAnimate()
        if (shadowAnimHelper == null) {
            shadowAnimHelper = BtnAnimateHelperTypeC(shadowView)
        }
        shadowAnimHelper?.setTarget(shadowView)
        shadowAnimHelper?.startBtnAnimate()
    }

    override fun dismiss() {
        super.dismiss()
        // dismiss can run before initView has bound commitTv, and reading an unset lateinit would
        // throw.
        if (::commitTv.isInitialized) {
            commitTv.removeCallbacks(btnAnimateRunnable)
        }
        commitAnimHelper?.destroy()
        shadowAnimHelper?.destroy()
        animatorSet.cancel()
        animatorSet.removeAllListeners()
    }

    override fun getLayoutId(): Int = R.layout.point_pop_newer_welfare_reward

    override fun initView(root: View?) {
        if (root != null) {
            commitTv = root.findViewById(R.id.newer_welfare_reward_commit_tv)
            tipsTv = root.findViewById(R.id.newer_welfare_reward_money_tips_tv)
            rewardTv = root.findViewById(R.id.newer_welfare_reward_tv)
            moneyTv = root.findViewById(R.id.newer_welfare_reward_money_tv)
            addMoneyTv = root.findViewById(R.id.newer_welfare_reward_add_money_tv)
            bagTv = root.findViewById(R.id.newer_welfare_reward_bag_tv)
            prb = root.findViewById(R.id.newer_welfare_reward_prb)
            closeIm = root.findViewById(R.id.newer_welfare_reward_close)
            shadowView = root.findViewById(R.id.newer_welfare_reward_shadow)
            popCl = root.findViewById(R.id.newer_welfare_reward_cl)
            popTopCl = root.findViewById(R.id.newer_welfare_reward_top_cl)
            // Only the balance text uses the bundled font.
            moneyTv.typeface = Typeface.createFromAsset(popupView.context.assets, "fonts/bebas.ttf")

            commitTv.setOnClickListener(this)
            closeIm.setOnClickListener(this)
        }
    }

    override fun onClick(v: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // When the proxy returns true, the click stops here: no analytics, no trace event and no
        // dispatch.
        if (clickProxy!!.onClickProxy(
                ClickInvocation.newInstance(
                    "com/obdatix/point/widget/NewerWelfareRewardPop",
                    "onClick",
                    arrayOf<Any?>(v)
                )
            )
        ) {
            return
        }
        ViewClickAgent.onClick(v)
        v?.let {
            when (it) {
                // The listener receives nextTaskType before dismiss, so the caller decides the
                // next step while the popup closes.
                commitTv -> {
                    traceEvent(2)
                    onCommitClickListener?.onClick(nextTaskType)
                    dismiss()
                }
                closeIm -> {
                    // The close button always reports with positionThi 0, whatever traceEvent last
                    // wrote.
                    traceData.positionThi = 0L
                    TraceReporter.traceClickEvent(traceData)
                    dismiss()
                }
            }
        }
    }

    /**
     * Reads lateinit views, so it throws if called before initView; null bean fields keep the
     * previous string, but the derived amounts treat them as "0".
     */
    fun render(data: NewerWelfareRewardBean) {
        data.money?.let {
            money = it
        }
        data.targetMoney?.let {
            targetMoney = it
        }
        data.remainMoney?.let {
            remainMoney = it
        }
        // Example: target 20, remain 5.5, money 1.5 gives beforeEarnedMoney 14.5 (balance after
        // this reward) and earnedMoney 13.0 (balance before it).
        beforeEarnedMoney =
            BigDecimal(data.targetMoney ?: "0").subtract(BigDecimal(data.remainMoney ?: "0")).toString()
        earnedMoney = BigDecimal(beforeEarnedMoney ?: "0").subtract(BigDecimal(data.money ?: "0")).toString()

        nextTaskType = data.nextTaskType ?: "0"

        rewardTv.text = "本次任务赚得${trimZeroDecimal(money!!)}元"
        addMoneyTv.text = "+$money"
        // Nothing remaining shows the withdrawable message and the final balance at once, with the
        // bar set to 1 until the animation end sets it to 100.
        if (data.remainMoney.toDouble() == 0.toDouble()) {
            tipsTv.text = "现在可提现${data.targetMoney}元啦～"
            prb.progress = 1
            moneyTv.text = KeywordTextUtils.changeKeywordSize("${beforeEarnedMoney}元", "元", 14)
        } else {
            // target minus earnedMoney is the amount still needed before this reward, e.g. 20 -
            // 13.0 = 7.0.
            tipsTv.text =
                "再赚${BigDecimal(targetMoney!!).subtract(BigDecimal(earnedMoney!!))}元满${targetMoney}可提现"
            // 13.0 / 20 = 0.65, so the bar starts at 65.
            prb.progress =
                (BigDecimal(earnedMoney).divide(
                    BigDecimal(targetMoney), 2, RoundingMode.HALF_EVEN
                ).multiply(BigDecimal(100)).toInt())
            moneyTv.text = KeywordTextUtils.changeKeywordSize("${earnedMoney}元", "元", 14)
        }
        bagTv.text = "${data.targetMoney}元"

        // Clearing first keeps a drawable from an earlier render off a label that takes none.
        commitTv.clearDrawable()
        commitTv.text = when {
            data.remainMoney.toDouble() == 0.toDouble() -> "去提现"
            nextTaskType == "1" -> {
                commitTv.setLeftDrawable(R.drawable.point_newer_welfare_icon_watch_ad)
                "看短视频赚钱"
            }
            nextTaskType == "2" -> {
                commitTv.setLeftDrawable(R.drawable.point_newer_welfare_icon_view_job)
                "查看职位赚钱"
            }
            else -> "明日再来"
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        startAnimation()
        // Up to three exposures go out in sequence: positionThi 999, then 0, then 1 or 2 from
        // traceEvent for those task types.
        TraceReporter.traceExposureEvent(traceData)
        traceData.positionThi = 0L
        TraceReporter.traceExposureEvent(traceData)
        traceEvent(1)
    }

    interface OnCommitClickListener {
        fun onClick(nextTask: String)
    }
}
