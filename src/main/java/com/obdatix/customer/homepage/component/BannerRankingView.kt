/*
 * Builds one home-page block from a BannerRankEntity: an auto-turning banner of up to five
 * resource items, a vertical bar of markers that follows the banner page, and four fixed ranking
 * images. When famous companies are present, the banner also gets one extra item that holds them.
 * build() is the entry point, and its order matters: buildCompanies sets famousCompanies, which
 * buildResourcePlace reads, and pageArges and tracePositionFir must be filled before any trace is
 * built. Ranking clicks go through onClick, while banner clicks and page changes go through
 * listeners set in buildResourcePlace; each sends a trace and then may navigate. Turning starts on
 * attach and after the banner is set up, and stops on detach.
 */
package com.obdatix.customer.homepage.component

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.commonwidget.convenientbanner.ConvenientBanner
import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.entity.BannerRankEntity
import com.obdatix.customer.homepage.entity.FamousCompanyEntity
import com.obdatix.customer.homepage.entity.RankCommonEntity
import com.obdatix.customer.homepage.entity.ResourcesItemEntity
import com.obdatix.customer.homepage.viewholder.HomeBannerResourceScrollBarViewHolder
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity
import com.quanovan.qtracker.entity.EventEntity
import io.reactivex.disposables.Disposable
import lib.aspect.runtime.reflect.ClickInvocation
import lib.analytics.sdk.auto.view.click.ViewClickAgent
import app.support.image.ImageLoader as ImageLoaderWithCorner
import com.obdatix.click.ClickProxy
import support.core.common.track.event.EventBuilder
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.common.util.display.DensityUtils
import support.core.common.widget.banner.listener.BannerPageChangeListener
import com.obdatix.router.base.core.helper.RouterHelper
import com.obdatix.lib.router.api.util.PageJumper as RouteJumper

/**
 * 轮播位
 * 展示：行业大牌招聘入口、榜单聚合入口
 * 上面轮播从左到右滑动，下面榜单资源位不动
 */

class BannerRankingView : ConstraintLayout, View.OnClickListener {

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Its datas is set to the same list object as mResourcesImageBanner, so the check flags that
     * onPageSelected sets show up after notifyDataSetChanged.
     */
    val scrollBarAdapter: CommonSimpleAdapter<ResourcesItemEntity> = CommonSimpleAdapter(HomeBannerResourceScrollBarViewHolder::class.java, context)
    /**
     * The list the banner shows. It stays null until buildResourcePlace gets a non-empty input,
     * and it may hold one more item than it was given.
     */
    private var mResourcesImageBanner: ArrayList<ResourcesItemEntity>? = null
    var bannerRankEntity: BannerRankEntity? = null
    private var famousCompanies: List<FamousCompanyEntity>? = null    //  当前推荐的famousCompany
    var famousSwitchDisposable: Disposable? = null
    /**
     * Set by buildResourcePlace. It changes the reported banner index: when true the index is the
     * page position, and when false it is position + 1 (for example, page 0 is reported as 1).
     */
    var isHaveFamous = false  //  是否有显示切换大牌
    private var curSelectedCompanyIndex: Int = 0
    var famousTraceData: TraceData? = null  //  切换大牌的埋点Entity
    var rankTraceData1: TraceData? = null
    var rankTraceData2: TraceData? = null
    var rankTraceData3: TraceData? = null
    var rankTraceData4: TraceData? = null
    private var clickProxy: ClickProxy? = null
    /**
     * Taken from the entity in build and used as the first position of every famous and ranking
     * TraceData built afterwards.
     */
    var tracePositionFir = 0L
    //列表的位置
    var listIndex = 0

    /**
     * Maps a ranking image id to its trace. It is filled only when buildRanking gets at least four
     * rankings. Entries are replaced on a rebuild and never removed.
     */
    private val exposeViewData: SparseArray<TraceData> by lazy { SparseArray<TraceData>() }
    /**
     * Cleared at the start of each build so keys from an earlier entity do not carry over. Every
     * trace map starts as a copy of it, so later puts on the same key override it.
     */
    private val pageArges: HashMap<String, String> by lazy { HashMap<String, String>() }

    init {
        // Every findViewById in this class relies on the ids that this layout provides.
        inflate(context, R.layout.home_fp_banner_rank, this)
    }

    //region 首屏相关
    /**
     * 根据首屏数据组装大牌、轮播资源位和榜单
     */
    fun build(bannerRankEntity: BannerRankEntity) {
        pageArges.clear()
        this.bannerRankEntity = bannerRankEntity
        // Must be set before buildCompanies and buildRanking, because the TraceData built there
        // reads it.
        tracePositionFir = bannerRankEntity.getTracePositionFir();
        bannerRankEntity.getPage_args()?.let {
            pageArges.putAll(it)
        }
        // Runs before buildResourcePlace because that method decides on the extra famous item from
        // famousCompanies.
        buildCompanies(bannerRankEntity.getFamousCompanies())
        buildResourcePlace(bannerRankEntity.getResourcesImageBanner() as ArrayList<ResourcesItemEntity>?)
        buildRanking(bannerRankEntity.getRankings())
    }

    //根据榜单的信息组装埋点信息
    fun coverTracking(eventEntity: EventEntity, params: HashMap<String, String>?) {
        // Keys from pageArges are put last, so they override params on equal keys. The tracking
        // key joins the three position ids as text, for example 5, 1030 and 2 give "510302".
        val map = HashMap<String, String>()
        params?.let { map.putAll(it) }
        map.putAll(pageArges)
        TraceReporter.markTracking(map, "${eventEntity.positionIdFir}${eventEntity.positionIdSec}${eventEntity.positionIdThi}")
    }

    //更新大牌数据
    private fun buildCompanies(companies: List<FamousCompanyEntity>?) {
        // For null or empty input, famousCompanies and famousTraceData keep whatever an earlier
        // build left in them.
        companies ?: return
        if (companies.isEmpty()) return   //没有数据，不做改变
        this.famousCompanies = companies
        var icons = StringBuilder()
        // Joins the ids of the first five companies with a trailing comma, for example ids 7 and 9
        // give "7,9,".
        companies.forEachIndexed { index, item ->
            if (index <= 4) {//最多前5个
                icons.append("${item.getFamousId()},")
            }
        }
        //组装大牌轮播的埋点信息
        assembleFamousTrace(icons.toString())
    }

    private fun assembleFamousTrace(icons: String) {
        // One trace object is reused for every famous click and exposure. page_args holds the page
        // args plus famousType "1" and, when present, componentCode, written as JSON.
        famousTraceData = TraceData().apply {
            setPositionFir(tracePositionFir)
            setPositionSec(1101)
            setPositionThi(1)
            setStart(true)
            remark = icons
            val map = HashMap<String, String>(pageArges)
            map["famousType"] = "1"
            bannerRankEntity?.getFamousComponentCode()?.let {
                map["componentCode"] = it
            }
            page_args = JSON.toJSONString(map)
            appendDistinctFields("listIndex", listIndex)
        }
    }

    //更新榜单
    private fun buildRanking(list: List<RankCommonEntity>?) {
        list ?: return
        list.let {
            // With fewer than four rankings, nothing here changes, so images, tags, listeners and
            // traces from a previous build remain. Items after the fourth are ignored.
            if (it.size < 4) return
            // The ranking image's background is preferred, and the entity's own image is used when
            // that is null.
            ImageLoaderWithCorner.getLoader().displayImage(findViewById(R.id.iv_ranking1), it[0].getRankingImage()?.getBackgroundImage()
                    ?: it[0].getImage())
            ImageLoaderWithCorner.getLoader().displayImage(findViewById(R.id.iv_ranking2), it[1].getRankingImage()?.getBackgroundImage()
                    ?: it[1].getImage())
            ImageLoaderWithCorner.getLoader().displayImage(findViewById(R.id.iv_ranking3), it[2].getRankingImage()?.getBackgroundImage()
                    ?: it[2].getImage())
            ImageLoaderWithCorner.getLoader().displayImage(findViewById(R.id.iv_ranking4), it[3].getRankingImage()?.getBackgroundImage()
                    ?: it[3].getImage())
            //信息绑定
            findViewById<ImageView>(R.id.iv_ranking1).tag = it[0]
            findViewById<ImageView>(R.id.iv_ranking2).tag = it[1]
            findViewById<ImageView>(R.id.iv_ranking3).tag = it[2]
            findViewById<ImageView>(R.id.iv_ranking4).tag = it[3]
            //事件绑定
            findViewById<ImageView>(R.id.iv_ranking1).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_ranking2).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_ranking3).setOnClickListener(this)
            findViewById<ImageView>(R.id.iv_ranking4).setOnClickListener(this)
            //埋点
            rankTraceData1 = TraceData(tracePositionFir, 1030, 1)
            rankTraceData2 = TraceData(tracePositionFir, 1030, 2)
            rankTraceData3 = TraceData(tracePositionFir, 1030, 3)
            rankTraceData4 = TraceData(tracePositionFir, 1030, 4)

            //组装榜单的埋点信息
            assembleRankTraceData(rankTraceData1, it[0])
            assembleRankTraceData(rankTraceData2, it[1])
            assembleRankTraceData(rankTraceData3, it[2])
            assembleRankTraceData(rankTraceData4, it[3])

            // These are the same objects as the rankTraceData fields, so the listIndex that
            // onClick appends also shows in what getTraceInfoForHolder returns.
            exposeViewData.put(R.id.iv_ranking1, rankTraceData1)
            exposeViewData.put(R.id.iv_ranking2, rankTraceData2)
            exposeViewData.put(R.id.iv_ranking3, rankTraceData3)
            exposeViewData.put(R.id.iv_ranking4, rankTraceData4)
        }
    }

    /** 组装榜单的埋点信息
     *  pulsarParams 原封不动加进去
     *  rankingType 加进去
     *  componentCode 加进去
     */
    private fun assembleRankTraceData(traceData: TraceData?, rank: RankCommonEntity) {
        // Builds the map in layers: page args, then pulsar params (which override), then
        // rankingType converted with toInt(), then componentCode.
        traceData?.let {
            val map = HashMap<String, String>(pageArges)
            rank.getPulsarParams()?.let {
                map.putAll(it)
            }
            rank.getRankingType()?.let {
                map["rankingType"] = it.toInt().toString()
            }
            bannerRankEntity?.getRankingComponentCode()?.let {
                map["componentCode"] = it
            }
            it.page_args = JSON.toJSONString(map)
            it.appendDistinctFields("listIndex", listIndex)
        }
    }

    /**
     * 显示招聘资源位，并排序
     * 首屏/榜单聚合位如果有显示大牌公司，切换大牌入口默认放在轮播之后/之前
     * 如果本身轮播里就有大牌公司自增资源位，放在轮播里，其他各自原坑不变
     */
    private fun buildResourcePlace(resources: ArrayList<ResourcesItemEntity>?) {
        // For null or empty input, the method returns before the banner, the bar, the listeners
        // and pageResume are set up.
        resources ?: return
        if (resources.isEmpty()) return
        // At most five resources are kept. They are copied into a new list, so the famous-company
        // entry added below never lands in the list passed to build.
        mResourcesImageBanner = ArrayList(resources.take(5))
        //大牌库已有数据显示在第几个位置自单独考虑
        if (!famousCompanies.isNullOrEmpty()) {
            isHaveFamous = true   //有大牌自增位
            // Only the first and last items are checked for existing famous data; an item in the
            // middle does not stop the insert.
            when {
                mResourcesImageBanner?.get(0)?.getFamousCompanies()?.isNotEmpty() == true -> {
                    //数据已经存在不插入
                }
                mResourcesImageBanner?.get(mResourcesImageBanner!!.size - 1)?.getFamousCompanies()?.isNotEmpty() == true -> {
                    //数据已经存在不插入
                }
                else -> {
                    // The new item holds the current famousCompanies list.
                    val famousEntity = ResourcesItemEntity().apply {
                        setFamousCompanies(this@BannerRankingView.famousCompanies)
                    }//大牌推荐
                    // Only this render type puts the item first; any other value, or a null
                    // entity, appends it. For example, five resources become six items.
                    if (bannerRankEntity?.getFirstRenderType() == "recommend_famous_company_2") {
                        mResourcesImageBanner?.add(0, famousEntity)
                    } else {
                        mResourcesImageBanner?.add(famousEntity)
                    }
                }
            }
        } else {
            isHaveFamous = false
        }

        // Runs after the insert so that the marker count and row height include the famous item.
        buildBannerScrollBar()
        //首屏轮播
        findViewById<ConvenientBanner>(R.id.cBanner).setPages(BannerHolderCreator(), mResourcesImageBanner)
        // Positions outside the list are ignored.
        findViewById<ConvenientBanner>(R.id.cBanner).setOnItemClickListener { position ->
            mResourcesImageBanner?.run {
                if (position >= size) return@setOnItemClickListener
                // A famous item sends famousTraceData and routes with the first company's id, or 0
                // when that id is missing.
                if (get(position).getFamousCompanies()?.isNotEmpty() == true) {
                    TraceReporter.traceClickEvent(famousTraceData)
                    RouterHelper.newInstance("/jobs/famous_company_index_new")
                        .withInt("famousId", get(position).getFamousCompanies()?.get(0)?.getFamousId() ?: 0).navigation()
                } else {//资源位
                    // With a famous item present, positions are reported as they are; otherwise
                    // they are shifted by one, so page 2 is reported as 3.
                    val index = if (isHaveFamous) position.toLong() else position + 1L
                    // A new trace is built for each click with the fixed positions 8112, 1810 and
                    // -1. The cast needs every banner item to be a BaseTraceJumpEntity.
                    TraceReporter.traceClickEvent(TraceData(8112L, 1810L, -1L).apply {
                        setJumpTrace(get(position) as BaseTraceJumpEntity)
                        setStart(true)
                        val map = HashMap<String, String>(pageArges)
                        bannerRankEntity?.getResourcesImageBannerCode()?.let {
                            map["componentCode"] = it
                        }
                        page_args = JSON.toJSONString(map)
                        appendDistinctFields("index", index)
                        //列表的位置
                        appendDistinctFields("listIndex", listIndex)

                    })
                    // Navigates using the clicked resource item.
                    RouteJumper.jump(context, get(position))
                }
            }
        }
        // Only onPageSelected does any work; the scroll callbacks are left empty.
        findViewById<ConvenientBanner>(R.id.cBanner).setOnPageChangeListener(object : BannerPageChangeListener {
            override fun onScrolled(view: RecyclerView?, dx: Int, dy: Int) {

            }

            override fun onScrollStateChanged(view: RecyclerView?, newState: Int) {

            }

            // Sends an exposure for each page selected, with the same trace layout as the click
            // handler.
            override fun onPageSelected(position: Int) {
                mResourcesImageBanner?.apply {
                    if (position >= size) return
                    if (get(position).getFamousCompanies()?.isNotEmpty() == true) {
                        TraceReporter.traceExposureEvent(famousTraceData)
                    } else {
                        val index = if (isHaveFamous) position.toLong() else position + 1L
                        TraceReporter.traceExposureEvent(TraceData(8112L, 1810L, -1L).apply {
                            setJumpTrace(get(position) as BaseTraceJumpEntity)
                            setStart(true)
                            val map = HashMap<String, String>(pageArges)
                            bannerRankEntity?.getResourcesImageBannerCode()?.let {
                                map["componentCode"] = it
                            }
                            page_args = JSON.toJSONString(map)
                            appendDistinctFields("index", index)
                            //列表的位置
                            appendDistinctFields("listIndex", listIndex)
                        })
                    }
                }

                // Clears every flag and then checks only the selected item. Because the adapter
                // shares this list, the notify call redraws the markers.
                mResourcesImageBanner?.apply {
                    for (bean in this) {
                        bean.setBannerIsCheck(false)
                    }
                    this[position].setBannerIsCheck(true)
                    scrollBarAdapter.notifyDataSetChanged()
                }
            }

        })
        // Uses a horizontal layout manager whose smooth scrolls go through LinearSmoothScroller.
        findViewById<ConvenientBanner>(R.id.cBanner).setLayoutManager(SmoothScrollLayoutManager(context))
        // Starts turning unless the banner is already turning.
        pageResume()
    }

    private fun buildBannerScrollBar() {
        mResourcesImageBanner?.run {
            // The bar is shown only for two or more items. Each row gets 92dp in pixels divided by
            // the item count, with integer division: 184 px over 3 items gives 61 px.
            if (size > 1) {
                get(0).setBannerIsCheck(true)
                findViewById<RecyclerView>(R.id.rvCustomScrollbar).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvCustomScrollbar).layoutManager = LinearLayoutManager(context).apply {
                    orientation = LinearLayoutManager.VERTICAL
                }
                findViewById<RecyclerView>(R.id.rvCustomScrollbar).adapter = scrollBarAdapter
                // The adapter gets the same list object, not a copy.
                scrollBarAdapter.datas = this
                scrollBarAdapter.registerHolderCallBack(object : HomeBannerResourceScrollBarViewHolder.ItemHeightCallback {
                    override fun getLayoutParams(position: Int, lPs: ViewGroup.LayoutParams): ViewGroup.LayoutParams {
                        lPs.height = DensityUtils.dp2px(context, 92) / size
                        return lPs
                    }

                })
            } else {
                findViewById<RecyclerView>(R.id.rvCustomScrollbar).visibility = View.GONE
            }
        }
    }

    /**
     * Restarts turning whenever the view is attached again.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        pageResume()
    }

    /**
     * Stops turning when detached.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        pagePause()
    }


    override fun onClick(v: View) {
        // The proxy is created on the first click and reused afterwards.
        clickProxy = if (clickProxy == null) {
            ClickProxy()
        } else {
            clickProxy
        }
        // When the proxy returns true, the click ends here, with no analytics, trace or jump.
        if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/customer/homepage/component/BannerRankingView", "onClick", v))) {
            return
        }
        ViewClickAgent.onClick(v)
        val tag = v.tag
        // Only views tagged with a RankCommonEntity are handled, which buildRanking sets on the
        // four images.
        if (tag is RankCommonEntity) {
            // The clicked view is compared with each slot to pick that slot's trace.
            if (v == findViewById<View>(R.id.iv_ranking1)) {
                rankTraceData1?.let {
                    it.appendDistinctFields("listIndex", listIndex)
                    val eventEntity = EventBuilder.getEventEntity(it)
                    // coverTracking runs only when rankingType is above zero; otherwise only the
                    // click event is sent.
                    if (tag.getRankingType() != null && tag.getRankingType()!!.toInt() > 0) {
                        coverTracking(eventEntity, tag.getPulsarParams())
                    }
                    TraceReporter.traceClickEvent(eventEntity)
                }
            } else if (v == findViewById<View>(R.id.iv_ranking2)) {
                rankTraceData2?.let {
                    it.appendDistinctFields("listIndex", listIndex)
                    val eventEntity = EventBuilder.getEventEntity(it)
                    if (tag.getRankingType() != null && tag.getRankingType()!!.toInt() > 0) {
                        coverTracking(eventEntity, tag.getPulsarParams())
                    }
                    TraceReporter.traceClickEvent(eventEntity)
                }
            } else if (v == findViewById<View>(R.id.iv_ranking3)) {
                rankTraceData3?.let {
                    it.appendDistinctFields("listIndex", listIndex)
                    val eventEntity = EventBuilder.getEventEntity(it)
                    if (tag.getRankingType() != null && tag.getRankingType()!!.toInt() > 0) {
                        coverTracking(eventEntity, tag.getPulsarParams())
                    }
                    TraceReporter.traceClickEvent(eventEntity)
                }
            } else if (v == findViewById<View>(R.id.iv_ranking4)) {
                rankTraceData4?.let {
                    it.appendDistinctFields("listIndex", listIndex)
                    val eventEntity = EventBuilder.getEventEntity(it)
                    if (tag.getRankingType() != null && tag.getRankingType()!!.toInt() > 0) {
                        coverTracking(eventEntity, tag.getPulsarParams())
                    }
                    TraceReporter.traceClickEvent(eventEntity)
                }
            }
            // The jump happens for any slot, after the trace, and only when jumpKey is non-null.
            tag.getJumpKey()?.let {
                val baseJumpEntity = BaseJumpEntity().apply {
                    jumpKey = it
                    param = tag.getParam()
                }
                RouteJumper.jump(context, baseJumpEntity)
            }
        }
    }

    /**
     * Stopped only if the banner is turning, so repeated calls do nothing.
     */
    fun pagePause() {
        //暂停无线轮播
        if (findViewById<ConvenientBanner>(R.id.cBanner).isTurning) {
            findViewById<ConvenientBanner>(R.id.cBanner).stopTurning()
        }
    }

    fun pageResume() {
        //开启无线轮播
        if (findViewById<ConvenientBanner>(R.id.cBanner).isTurning) return
        findViewById<ConvenientBanner>(R.id.cBanner).startTurning()
    }
    //endregion

    class SmoothScrollLayoutManager(context: Context?) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
        /**
         * Smooth scrolls to the target position with a default LinearSmoothScroller.
         */
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val smoothScroller: RecyclerView.SmoothScroller = object : LinearSmoothScroller(recyclerView.context) {}
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Returns the live array that buildRanking fills, not a copy.
     */
    fun getTraceInfoForHolder(): SparseArray<TraceData> {
        return exposeViewData
    }
}
