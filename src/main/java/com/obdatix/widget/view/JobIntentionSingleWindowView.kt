/*
 * Shows a floating card that asks the user to confirm a job intention, in one of two modes chosen
 * by isLongTimeBack. build stores the entity and the mode, and hides the card if the field that
 * mode needs is null. Otherwise it reports exposure traces and then fills the avatar, the title
 * and the buttons. onClick first lets ClickProxy consume the click. It then reports a click trace
 * on the traceData that build created, and either opens an edit dialog, posts an event, sends an
 * intention request or hides the card. setVisibility calls onDismissListener whenever the card
 * leaves the visible state.
 */
package com.obdatix.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.HomeJobIntentionEntity
import com.obdatix.common.event.UserResumeInfoChangedEvent
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.StyleTextView
import com.obdatix.customer.homepage.dialog.HomeJobIntentionDialog
import com.obdatix.widget.R
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.click.ClickProxy
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.intention.JobIntentionRequester
import com.obdatix.common.util.ScreenUtils
import lib.support.bus.RxBus as AppBus
import app.support.image.ImageLoader as ImageLoaderFactory
import lib.analytics.sdk.auto.view.click.ViewClickAgent

class JobIntentionSingleWindowView : ConstraintLayout, View.OnClickListener {
    var onDismissListener: (() -> Unit)? = null // invoked when a visible view gets hidden

    private lateinit var traceData: TraceData
    /**
     * Shared first position of every exposure and click trace this card reports.
     */
    private val tracePositionFir = 8245L

    /**
     * Created on the first click and reused for later clicks.
     */
    private var clickProxy: ClickProxy? = null

    /**
     * Each constructor inflates the same layout into this view and registers this view for all
     * three buttons; onClick tells the buttons apart by reference identity.
     */
    constructor(context: Context) : super(context) {
        ViewGroup.inflate(context, R.layout.home_float_window_job_intention_single, this)
        findViewById<IconFontTextView>(R.id.iftvClose).setOnClickListener(this)
        findViewById<StyleTextView>(R.id.stvChange).setOnClickListener(this)
        findViewById<StyleTextView>(R.id.stvGoSeeJob).setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        ViewGroup.inflate(context, R.layout.home_float_window_job_intention_single, this)
        findViewById<IconFontTextView>(R.id.iftvClose).setOnClickListener(this)
        findViewById<StyleTextView>(R.id.stvChange).setOnClickListener(this)
        findViewById<StyleTextView>(R.id.stvGoSeeJob).setOnClickListener(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        ViewGroup.inflate(context, R.layout.home_float_window_job_intention_single, this)
        findViewById<IconFontTextView>(R.id.iftvClose).setOnClickListener(this)
        findViewById<StyleTextView>(R.id.stvChange).setOnClickListener(this)
        findViewById<StyleTextView>(R.id.stvGoSeeJob).setOnClickListener(this)
    }

    private var mIsLongTimeBack = false
    private lateinit var mEntity: HomeJobIntentionEntity

    /**
     * Long-time mode titles the card with the first userSelected content, or an empty bracket when
     * that list is null or empty; the other mode uses classIndustryContent.
     */
    private fun buildData() {
        ImageLoaderFactory.getLoader().displayCircleWithBorderImage(findViewById<ImageView>(R.id.ivAvatar), mEntity.headImg,
                ScreenUtils.dp2pxs(context, 0.5f), Color.parseColor("#eeeeee"), 0, 0)

        if (mIsLongTimeBack) {
            findViewById<TextView>(R.id.tvTitle).text = "Hi，你是想找【${mEntity.userSelected?.firstOrNull()?.content ?: ""}】工作吗？"
            findViewById<StyleTextView>(R.id.stvChange).visibility = View.VISIBLE
            findViewById<StyleTextView>(R.id.stvGoSeeJob).apply {
                visibility = View.VISIBLE
                text = "去看工作"
            }
        } else {
            findViewById<TextView>(R.id.tvTitle).text = "Hi，你是想找【${mEntity.classIndustryContent?.content}】工作吗？"
            findViewById<StyleTextView>(R.id.stvChange).visibility = View.GONE
            findViewById<StyleTextView>(R.id.stvGoSeeJob).apply {
                visibility = View.VISIBLE
                text = "是的，去看工作"
            }
        }
    }

    /**
     * Creates a new TraceData on every build, with a second position specific to the mode. It then
     * sends one exposure for each shown button, reusing the same object for each. onClick later
     * overwrites positionThi with the same per-button values, e.g. 859 for close and 858 for the
     * go button in the short mode.
     */
    private fun buildTraceInfo() {
        if (!mIsLongTimeBack) {
            traceData = TraceData(tracePositionFir, 2080L, -1L)
            traceData.positionThi = 859L
            TraceReporter.traceExposureEvent(traceData)
            traceData.positionThi = 858L
            TraceReporter.traceExposureEvent(traceData)
        } else {
            traceData = TraceData(tracePositionFir, 2079L, -1L)
            traceData.positionThi = 857L
            TraceReporter.traceExposureEvent(traceData)
            traceData.positionThi = 856L
            TraceReporter.traceExposureEvent(traceData)
            traceData.positionThi = 855L
            TraceReporter.traceExposureEvent(traceData)
        }
    }

    /**
     * Must complete past its null checks before any button is clicked, since onClick reads the
     * lateinit traceData and mEntity.
     */
    fun build(entity: HomeJobIntentionEntity,
              isLongTimeBack: Boolean) {
        mEntity = entity
        mIsLongTimeBack = isLongTimeBack

        // The short mode needs classIndustryContent and the long-time mode needs industryContent;
        // hiding here fires onDismissListener only if the card was visible.
        if (mEntity.classIndustryContent == null && !mIsLongTimeBack) {
            visibility = View.GONE
            return
        }
        if (mEntity.industryContent == null && mIsLongTimeBack) {
            visibility = View.GONE
            return
        }

        buildTraceInfo()
        buildData()
    }

    override fun onClick(v: View?) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // A true result means the proxy consumed the click, so neither the analytics agent nor the
        // button handling runs.
        if (clickProxy!!.onClickProxy(ClickInvocation.newInstance(
                        "com/obdatix/widget/view/JobIntentionSingleWindowView",
                        "onClick",
                        arrayOf<Any?>(v)))) {
            return
        }
        ViewClickAgent.onClick(v)

        if (v === findViewById<StyleTextView>(R.id.stvChange)) {
            traceData.positionThi = 855L
            TraceReporter.traceClickEvent(traceData)

            // The dialog receives a deep copy, so edits made in it do not reach mEntity.
            var cpEntity = HomeJobIntentionEntity().deepCopy(mEntity)
            var dialog = HomeJobIntentionDialog(context).build(cpEntity)
            dialog.show()
        } else if (v === findViewById<StyleTextView>(R.id.stvGoSeeJob)) {
            if (mIsLongTimeBack) {
                traceData.positionThi = 856L
                TraceReporter.traceClickEvent(traceData)
                // Hides the card before posting the event.
                visibility = View.GONE
                AppBus.getInstance().post(UserResumeInfoChangedEvent())
            } else {
                traceData.positionThi = 858L
                TraceReporter.traceClickEvent(traceData)
                // Wraps classIndustryContent in a one-item selected list; if it is null, an empty
                // list is sent.
                var cpResult = HomeJobIntentionEntity().apply {
                    industryContent = ArrayList()
                    mEntity.classIndustryContent?.let {
                        var industryEntity = HomeJobIntentionEntity.IndustryContent().apply {
                            preferenceDesc = "行业职位"
                            preferenceId = 1
                            content = it.content
                            custom = it.custom
                            isSelected = true
                        }
                        industryContent?.add(industryEntity)
                    }
                }
                // The card is hidden only in onSuccess; when no success arrives, it stays visible.
                JobIntentionRequester.request(cpResult.industryContent, context!!, object : JobIntentionRequester.RequestCallback {
                    override fun onSuccess() {
                        visibility = View.GONE
                    }
                })
            }
        } else if (v === findViewById<IconFontTextView>(R.id.iftvClose)) {
            // Hiding runs first, so onDismissListener fires before the close trace is reported.
            visibility = View.GONE

            if (mIsLongTimeBack) {
                traceData.positionThi = 857L
                TraceReporter.traceClickEvent(traceData)
            } else {
                traceData.positionThi = 859L
                TraceReporter.traceClickEvent(traceData)
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        // Only a change away from VISIBLE fires the listener, and a change from GONE to INVISIBLE
        // does not. The listener runs before super, so the card still reads as visible inside it.
        if (getVisibility() == View.VISIBLE && visibility != View.VISIBLE) {
            onDismissListener?.invoke()
        }

        super.setVisibility(visibility)
    }
}
