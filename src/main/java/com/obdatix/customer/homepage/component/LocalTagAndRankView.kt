/*
 * Renders one home-feed card from a LocalTagAndRankEntity in one of three layouts: two local tags,
 * one tag with two rankings, or four rankings. build() resets shared state (the entity,
 * tracePositionFir and the base page args in pageArges), hides all three containers and then calls
 * a single builder chosen by list sizes. Each builder binds text and images, stores the entity in
 * the clicked view's tag, registers this view as its click listener, and creates TraceData per
 * slot. That TraceData is kept both in the slot fields and in exposeViewData under the view id.
 * onClick later reads the tag to jump and picks the matching slot field to report the click.
 */
package com.obdatix.customer.homepage.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.fastjson.JSON
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.entity.LocalTagAndRankEntity
import com.obdatix.customer.homepage.entity.LocalTagEntity
import com.obdatix.customer.homepage.entity.RankCommonEntity
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity
import com.quanovan.qtracker.entity.EventEntity
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.click.ClickProxy
import lib.common.data.trace.util.getEventEntity
import lib.common.data.trace.util.markTracking
import lib.common.data.trace.util.traceClickEvent
import com.obdatix.lib.router.api.util.PageJumper as JumpProxy
import app.support.image.ImageLoader.getLoader
import lib.analytics.sdk.auto.view.click.ViewClickAgent

/**
 * Acts as its own click listener, so every clickable slot routes through onClick, which tells
 * slots apart by comparing view identity.
 */
class LocalTagAndRankView : FrameLayout, View.OnClickListener {

    /**
     * Holds the entity from the last build(), read later only for its localComponentCode and
     * rankingComponentCode when trace page args are assembled.
     */
    private var localTagAndRank: LocalTagAndRankEntity? = null

    /**
     * Slot trace data: tags use section 1031 and rankings use 1030, with the third position being
     * the 1-based slot. tagTraceData1 serves both local_tag_view and local_tag_view_left.
     */
    private var tagTraceData1: TraceData? = null
    private var tagTraceData2: TraceData? = null
    /**
     * rankTraceData1 and rankTraceData2 are shared by ranking1/iv_ranking1 and
     * ranking2/iv_ranking2, because only one layout is filled per build.
     */
    private var rankTraceData1: TraceData? = null
    private var rankTraceData2: TraceData? = null
    private var rankTraceData3: TraceData? = null
    private var rankTraceData4: TraceData? = null

    /**
     * Added as the distinct field "listIndex" when trace data is built and again on each click, so
     * a value set after build() still reaches click events.
     */
    var listIndex: Int = 0

    /**
     * Overwritten by build() from the entity and used as the first position of every TraceData
     * created afterwards.
     */
    var tracePositionFir: Long = 0

    /**
     * Created on the first click and reused for later clicks.
     */
    private var clickHook: ClickProxy? = null

    /**
     * Returns the live SparseArray, keyed by view id, that the builders fill, not a copy.
     */
    fun getTraceInfoForHolder(): SparseArray<TraceData> = exposeViewData

    init {
        // Inflates into this view so the later findViewById calls resolve. Nothing here may touch
        // exposeViewData or pageArges, because their lazy delegates are declared after this block
        // and are not yet assigned while it runs.
        inflate(context, R.layout.home_item_local_tag_ranking_layout, this)
    }

    private val exposeViewDataDelegate: Lazy<SparseArray<TraceData>> = lazy { SparseArray<TraceData>() }

    /**
     * 用于追踪的所有需要数据的view
     */
    private val exposeViewData: SparseArray<TraceData> get() = exposeViewDataDelegate.value

    private val pageArgsDelegate: Lazy<HashMap<String, String>> = lazy { HashMap<String, String>() }

    /**
     * Base page args copied from the entity on each build(). Every trace map starts from a copy of
     * it, so later changes to it do not affect trace data that was already built.
     */
    private val pageArges: HashMap<String, String> get() = pageArgsDelegate.value

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)


    /**
     * Needs a tag and at least two rankings and uses only rankings[0] and rankings[1]. If the
     * guard fails, the container stays hidden and nothing is recorded.
     */
    private fun buildLocalTagAndRanking(localTag: LocalTagEntity?, rankings: List<RankCommonEntity>?) {
        if (localTag != null && rankings != null && rankings.size >= 2) {
            findViewById<View>(R.id.local_tag_view).findViewById<TextView>(R.id.tv_title).text = localTag.name
            findViewById<View>(R.id.local_tag_view).findViewById<TextView>(R.id.tv_desc).text = localTag.subTitle
            findViewById<View>(R.id.local_tag_view).tag = localTag
            // Unlike buildLocalTag, there is no drawable fallback when the background image is
            // empty.
            getLoader().displayImage(findViewById<View>(R.id.local_tag_view).findViewById(R.id.iv_icon), localTag.image)
            getLoader().displayImage(
                findViewById<View>(R.id.local_tag_view).findViewById(R.id.iv_bg),
                localTag.backgroundImage
            )
            findViewById<View>(R.id.local_tag_view).setOnClickListener(this)
            buildTag1TraceData(localTag)
            getLoader().displayImage(findViewById(R.id.iv_ranking1), rankings[0].rankingImage?.backgroundImage)
            findViewById<View>(R.id.iv_ranking1).tag = rankings[0]
            findViewById<View>(R.id.iv_ranking1).setOnClickListener(this)
            // Uses the same positions as buildRanking's first two slots, so onClick can serve
            // iv_ranking1 and iv_ranking2 with rankTraceData1 and rankTraceData2.
            rankTraceData1 = TraceData(tracePositionFir, 1030, 1)
            assembleRankTraceData(rankTraceData1, rankings[0])
            getLoader().displayImage(findViewById(R.id.iv_ranking2), rankings[1].rankingImage?.backgroundImage)
            findViewById<View>(R.id.iv_ranking2).tag = rankings[1]
            findViewById<View>(R.id.iv_ranking2).setOnClickListener(this)
            rankTraceData2 = TraceData(tracePositionFir, 1030, 2)
            assembleRankTraceData(rankTraceData2, rankings[1])
            // Shown only after every slot is bound, because build() hid it.
            findViewById<ConstraintLayout>(R.id.cl_tag_and_ranking).visibility = View.VISIBLE
            // Keyed by view id so a holder using getTraceInfoForHolder can match exposures to
            // views.
            exposeViewData.put(R.id.local_tag_view, tagTraceData1)
            exposeViewData.put(R.id.iv_ranking1, rankTraceData1)
            exposeViewData.put(R.id.iv_ranking2, rankTraceData2)
        }
    }

    /**
     * Requires two or more tags and uses only the first two.
     */
    private fun buildLocalTag(localTags: List<LocalTagEntity>?) {
        if (localTags == null || localTags.isEmpty() || localTags.size < 2) {
            return
        }
        val localTag1 = localTags[0]
        findViewById<View>(R.id.local_tag_view_left).tag = localTag1
        findViewById<View>(R.id.local_tag_view_left).findViewById<TextView>(R.id.tv_title).text = localTag1.name
        findViewById<View>(R.id.local_tag_view_left).findViewById<TextView>(R.id.tv_desc).text = localTag1.subTitle
        getLoader().displayImage(findViewById<View>(R.id.local_tag_view_left).findViewById(R.id.iv_icon), localTag1.image)
        // A null or empty background falls back to a bundled rounded drawable, and the left and
        // right slots use different drawables.
        if (TextUtils.isEmpty(localTag1.backgroundImage)) {
            findViewById<View>(R.id.local_tag_view_left).findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.bg_round_corner_eff0ff)
        } else {
            getLoader().displayImage(findViewById<View>(R.id.local_tag_view_left).findViewById(R.id.iv_bg), localTag1.backgroundImage)
        }
        findViewById<View>(R.id.local_tag_view_left).setOnClickListener(this)
        // The left tag's trace comes from the shared helper, while the right tag's trace below is
        // built inline with the same steps and slot 2.
        buildTag1TraceData(localTag1)
        val localTag2 = localTags[1]
        findViewById<View>(R.id.local_tag_view_right).tag = localTag2
        findViewById<View>(R.id.local_tag_view_right).findViewById<TextView>(R.id.tv_title).text = localTag2.name
        findViewById<View>(R.id.local_tag_view_right).findViewById<TextView>(R.id.tv_desc).text = localTag2.subTitle
        getLoader().displayImage(findViewById<View>(R.id.local_tag_view_right).findViewById(R.id.iv_icon), localTag2.image)
        if (TextUtils.isEmpty(localTag2.backgroundImage)) {
            findViewById<View>(R.id.local_tag_view_right).findViewById<ImageView>(R.id.iv_bg).setImageResource(R.drawable.bg_round_corner_e7f3ff)
        } else {
            getLoader().displayImage(findViewById<View>(R.id.local_tag_view_right).findViewById(R.id.iv_bg), localTag2.backgroundImage)
        }
        findViewById<View>(R.id.local_tag_view_right).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_local_tag).visibility = View.VISIBLE
        tagTraceData2 = TraceData().apply {
            positionFir = tracePositionFir
            positionSec = 1031
            positionThi = 2
            val pageArgs = HashMap(pageArges)
            // localType is added only when pulsarParams is non-null, so a tag with a type but no
            // pulsarParams reports no localType.
            localTag2.pulsarParams?.let {
                pageArgs.putAll(it)
                localTag2.type?.let { pageArgs["localType"] = it.toInt().toString() }
            }
            // Written last, so it overrides any componentCode from page args or pulsarParams. For
            // example, pageArges {componentCode:"a"} with localComponentCode "b" gives "b".
            localTagAndRank?.localComponentCode?.let { pageArgs["componentCode"] = it }
            this.page_args = JSON.toJSONString(pageArgs)
            this.appendDistinctFields("listIndex", listIndex)
        }
        // tagTraceData1 was assigned by buildTag1TraceData at the left-tag step above.
        exposeViewData.put(R.id.local_tag_view_left, tagTraceData1)
        exposeViewData.put(R.id.local_tag_view_right, tagTraceData2)
    }

    /**
     * Requires four or more rankings and shows only the first four.
     */
    private fun buildRanking(rankings: List<RankCommonEntity>?) {
        if (rankings == null || rankings.size < 4) {
            return
        }
        // Falls back to the ranking's own image when rankingImage, or its backgroundImage, is
        // null.
        getLoader().displayImage(
            findViewById(R.id.ranking1),
            rankings[0].rankingImage?.backgroundImage ?: rankings[0].image
        )
        getLoader().displayImage(
            findViewById(R.id.ranking2),
            rankings[1].rankingImage?.backgroundImage ?: rankings[1].image
        )
        getLoader().displayImage(
            findViewById(R.id.ranking3),
            rankings[2].rankingImage?.backgroundImage ?: rankings[2].image
        )
        getLoader().displayImage(
            findViewById(R.id.ranking4),
            rankings[3].rankingImage?.backgroundImage ?: rankings[3].image
        )
        findViewById<View>(R.id.ranking1).tag = rankings[0]
        findViewById<View>(R.id.ranking2).tag = rankings[1]
        findViewById<View>(R.id.ranking3).tag = rankings[2]
        findViewById<View>(R.id.ranking4).tag = rankings[3]
        findViewById<View>(R.id.ranking1).setOnClickListener(this)
        findViewById<View>(R.id.ranking2).setOnClickListener(this)
        findViewById<View>(R.id.ranking3).setOnClickListener(this)
        findViewById<View>(R.id.ranking4).setOnClickListener(this)
        findViewById<ConstraintLayout>(R.id.cl_ranking).visibility = View.VISIBLE
        // Slots 1 to 4 under section 1030. onClick picks among them by which ranking view was
        // clicked.
        rankTraceData1 = TraceData(tracePositionFir, 1030, 1)
        rankTraceData2 = TraceData(tracePositionFir, 1030, 2)
        rankTraceData3 = TraceData(tracePositionFir, 1030, 3)
        rankTraceData4 = TraceData(tracePositionFir, 1030, 4)
        assembleRankTraceData(rankTraceData1, rankings[0])
        assembleRankTraceData(rankTraceData2, rankings[1])
        assembleRankTraceData(rankTraceData3, rankings[2])
        assembleRankTraceData(rankTraceData4, rankings[3])
        exposeViewData.put(R.id.ranking1, rankTraceData1)
        exposeViewData.put(R.id.ranking2, rankTraceData2)
        exposeViewData.put(R.id.ranking3, rankTraceData3)
        exposeViewData.put(R.id.ranking4, rankTraceData4)
    }

    /**
     * Precedence in the resulting map is, from lowest to highest: copied pageArges, then tag
     * pulsarParams, then localType, then componentCode. Each later put replaces a same-named key.
     */
    private fun buildTag1TraceData(localTag: LocalTagEntity) {
        tagTraceData1 = TraceData().apply {
            positionFir = tracePositionFir
            positionSec = 1031
            positionThi = 1
            val pageArgs = HashMap(pageArges)
            localTag.pulsarParams?.let {
                pageArgs.putAll(it)
                // toInt() then toString() normalises the type to a plain integer string.
                localTag.type?.let { pageArgs["localType"] = it.toInt().toString() }
            }
            localTagAndRank?.localComponentCode?.let { pageArgs["componentCode"] = it }
            this.page_args = JSON.toJSONString(pageArgs)
            this.appendDistinctFields("listIndex", listIndex)
        }
    }

    /**
     * A null traceData makes this a no-op. Unlike the tag helpers, rankingType is added even when
     * pulsarParams is null, and componentCode comes from rankingComponentCode.
     */
    private fun assembleRankTraceData(traceData: TraceData?, rankingEntity: RankCommonEntity) {
        traceData?.apply {
            val pageArgs = HashMap(pageArges)
            rankingEntity.pulsarParams?.let(pageArgs::putAll)
            rankingEntity.rankingType?.let { pageArgs["rankingType"] = it.toInt().toString() }
            localTagAndRank?.rankingComponentCode?.let { pageArgs["componentCode"] = it }
            this.page_args = JSON.toJSONString(pageArgs)
            this.appendDistinctFields("listIndex", listIndex)
        }
    }

    /**
     * Call this on every bind. It resets state first, so a reused view shows only the layout
     * chosen for the new entity.
     */
    fun build(localTagAndRank: LocalTagAndRankEntity) {
        this.localTagAndRank = localTagAndRank
        tracePositionFir = localTagAndRank.tracePositionFir
        // Cleared before refilling so keys from a previous entity do not leak into new trace data.
        pageArges.clear()
        localTagAndRank.page_args?.let(pageArges::putAll)
        // All containers start hidden. If no branch of the when matches, the card shows nothing.
        findViewById<ConstraintLayout>(R.id.cl_local_tag).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_tag_and_ranking).visibility = View.GONE
        findViewById<ConstraintLayout>(R.id.cl_ranking).visibility = View.GONE
        val localTags = localTagAndRank.localTags
        val rankings = localTagAndRank.rankings
        // Branches are checked in order and only the first match runs. Tags (2) with rankings (4)
        // shows only the two tags. Tags (1) with rankings (3) uses the mixed layout. Tags (0) with
        // rankings (3) matches nothing.
        when {
            (localTags?.size ?: 0) >= 2   // 两个标签
            -> buildLocalTag(localTags)
            (localTags?.size ?: 0) > 0 && (rankings?.size ?: 0) >= 2   // 一个标签，2个排行
            -> buildLocalTagAndRanking(localTags?.get(0), rankings)
            (rankings?.size ?: 0) >= 4   // 标签为空，纯排行
            -> buildRanking(rankings)
        }
    }

    override fun onClick(v: View) {
        if (clickHook == null) {
            clickHook = ClickProxy()
        }
        // 点击被代理拦截时不再处理
        if (clickHook!!.onClickProxy(
                ClickInvocation.newInstance(
                    "com/obdatix/customer/homepage/component/LocalTagAndRankView",
                    "onClick",
                    arrayOf<Any?>(v)
                )
            )
        ) {
            return
        }
        // Reports the click to the analytics agent before dispatching on the tag.
        ViewClickAgent.onClick(v)
        // Builders store a LocalTagEntity or RankCommonEntity here. Any other tag gets no jump and
        // no trace.
        val allTag = v.tag
        if (allTag is LocalTagEntity) {
            val localTag = allTag as LocalTagEntity
            val key = localTag.jumpKey
            // The jump happens only with a jumpKey, but the click trace below is sent either way.
            if (key != null) {
                JumpProxy.jump(
                    context,
                    BaseJumpEntity().apply {
                        jumpKey = key
                        param = localTag.param
                    })
            }
            // Identity comparison tells the slots apart. The mixed-layout tag and the left tag
            // share tagTraceData1.
            if (v === findViewById<View>(R.id.local_tag_view_left) || v === findViewById<View>(R.id.local_tag_view)) {
                tagTraceData1?.apply {
                    // Re-appends listIndex so the click carries the current index even if it
                    // changed since build().
                    appendDistinctFields("listIndex", listIndex)
                    val eventEntity = getEventEntity(this)
                    // Tag clicks always add extra tracking from the tag's pulsarParams.
                    coverTracking(eventEntity, localTag.pulsarParams)
                    traceClickEvent(eventEntity)
                }
            } else if (v === findViewById<View>(R.id.local_tag_view_right)) {
                tagTraceData2?.apply {
                    appendDistinctFields("listIndex", listIndex)
                    val eventEntity = getEventEntity(this)
                    coverTracking(eventEntity, localTag.pulsarParams)
                    traceClickEvent(eventEntity)
                }
            }
        } else if (allTag is RankCommonEntity) {
            val rankingEntity = allTag as RankCommonEntity
            val key = rankingEntity.jumpKey
            if (key != null) {
                JumpProxy.jump(
                    context,
                    BaseJumpEntity().apply {
                        jumpKey = key
                        param = rankingEntity.param
                    }
                )
            }

            // ranking1 and iv_ranking1 belong to different layouts but share rankTraceData1.
            if (v === findViewById<View>(R.id.ranking1) || v === findViewById<View>(R.id.iv_ranking1)) {
                rankTraceData1?.apply {
                    appendDistinctFields("listIndex", listIndex)
                    val eventEntity = getEventEntity(this)
                    // Ranking clicks add extra tracking only when rankingType is greater than
                    // zero. A null or zero type sends the plain click event.
                    rankingEntity.rankingType?.let { if (it > 0) coverTracking(eventEntity, rankingEntity.pulsarParams) }
                    traceClickEvent(eventEntity)
                }
            } else if (v === findViewById<View>(R.id.ranking2) || v === findViewById<View>(R.id.iv_ranking2)) {
                rankTraceData2?.apply {
                    appendDistinctFields("listIndex", listIndex)
                    val eventEntity = getEventEntity(this)
                    rankingEntity.rankingType?.let { if (it > 0) coverTracking(eventEntity, rankingEntity.pulsarParams) }
                    traceClickEvent(eventEntity)
                }
            } else if (v === findViewById<View>(R.id.ranking3)) {
                rankTraceData3?.apply {
                    appendDistinctFields("listIndex", listIndex)
                    val eventEntity = getEventEntity(this)
                    rankingEntity.rankingType?.let { if (it > 0) coverTracking(eventEntity, rankingEntity.pulsarParams) }
                    traceClickEvent(eventEntity)
                }
            } else if (v === findViewById<View>(R.id.ranking4)) {
                rankTraceData4?.apply {
                    appendDistinctFields("listIndex", listIndex)
                    val eventEntity = getEventEntity(this)
                    rankingEntity.rankingType?.let { if (it > 0) coverTracking(eventEntity, rankingEntity.pulsarParams) }
                    traceClickEvent(eventEntity)
                }
            }
        }
    }

    /**
     * 额外参数追踪
     */
    fun coverTracking(eventEntity: EventEntity, params: HashMap<String, String>?) {
        // Starts from the entity params and then lays pageArges over them, so shared keys take the
        // base value. This is the reverse of trace building, where entity params win. For example,
        // params {a:1} with pageArges {a:2} gives a=2.
        val pageArgs = HashMap<String, String>(params ?: emptyMap())
        pageArgs.putAll(pageArges)
        // The key is the three position ids joined with no separator. For example, positions 5,
        // 1031 and 2 give "510312".
        markTracking(pageArgs, "${eventEntity.positionIdFir}${eventEntity.positionIdSec}${eventEntity.positionIdThi}")
    }
}
