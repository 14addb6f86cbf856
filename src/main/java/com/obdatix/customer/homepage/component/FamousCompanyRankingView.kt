/*
 * Shows one famous company at a time and up to four ranking images from a BannerRankEntity. build
 * fills both parts, keeps one trace entry for each shown ranking image under its view id, and
 * starts the switch loop. A posted runnable moves shown to the next company every three seconds
 * while switching is true. pagePause and pageResume stop and restart that loop. The company area's
 * click reads shown, so it opens whichever company is on screen.
 */
package com.obdatix.customer.homepage.component

import android.content.Context
import android.util.AttributeSet
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.support.image.ImageLoader
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.entity.BannerRankEntity
import com.obdatix.customer.homepage.entity.FamousCompanyEntity
import com.obdatix.customer.homepage.entity.RankCommonEntity
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity
import com.obdatix.lib.router.api.util.PageJumper
import com.obdatix.router.base.core.helper.RouterHelper

/**
 * The famous companies and the rankings: one company at a time (its logo, name and open jobs),
 * switching to the next every few seconds while the page is shown, and up to four ranking images. A
 * tap opens the company's page or the ranking's page.
 */
class FamousCompanyRankingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Set before build; its value at build time goes into each ranking's trace data.
     */
    var listIndex = 0
    private var companies: List<FamousCompanyEntity> = emptyList()
    /**
     * Index into companies of the company on screen; the click listener and the switch loop both
     * read it.
     */
    private var shown = 0
    /**
     * pageResume posts only while this is false, so a second loop is not queued.
     */
    private var switching = false
    /**
     * Keyed by ranking ImageView id; a hidden slot's entry is removed so an old ranking is not
     * reported.
     */
    private val exposeViewData = SparseArray<TraceData>()
    private val rankingIds = intArrayOf(R.id.iv_ranking1, R.id.iv_ranking2, R.id.iv_ranking3, R.id.iv_ranking4)
    /**
     * Wraps around: with 3 companies and shown 2, the next is (2 + 1) % 3 = 0. With one company or
     * none it stops posting.
     */
    private val switchCompany = object : Runnable {
        override fun run() {
            if (switching && companies.size > 1) {
                showCompany((shown + 1) % companies.size)
                postDelayed(this, SWITCH_MILLIS)
            }
        }
    }

    init {
        orientation = VERTICAL
        inflate(context, R.layout.home_famous_rank_view, this)
        findViewById<View>(R.id.clFamous).setOnClickListener {
            // getOrNull covers an empty list, when the area is hidden anyway.
            companies.getOrNull(shown)?.let {
                RouterHelper.newInstance("/jobs/famous_company_index_new").withInt("famousId", it.famousId).navigation()
            }
        }
    }

    fun build(entity: BannerRankEntity) {
        companies = entity.famousCompanies.orEmpty()
        findViewById<View>(R.id.clFamous).visibility = if (companies.isEmpty()) View.GONE else View.VISIBLE
        if (companies.isNotEmpty()) {
            // A rebuild always starts again from the first company.
            showCompany(0)
        }
        val rankings = entity.rankings.orEmpty()
        // Slot i takes ranking i: with 2 rankings, slots 3 and 4 are hidden and lose their trace
        // entries.
        rankingIds.forEachIndexed { index, id ->
            val image = findViewById<ImageView>(id)
            val ranking = rankings.getOrNull(index)
            image.visibility = if (ranking == null) View.GONE else View.VISIBLE
            if (ranking == null) exposeViewData.remove(id)
            if (ranking != null) {
                // The designed background is preferred and the plain image is the fallback.
                ImageLoader.getLoader().displayImage(image, ranking.rankingImage?.backgroundImage ?: ranking.image)
                image.setOnClickListener { open(ranking) }
                // index + 1 gives 1 for the first slot.
                exposeViewData.put(id, TraceData(entity.tracePositionFir, 1030, index + 1L).apply {
                    appendDistinctFields("listIndex", listIndex)
                })
            }
        }
        // Does nothing while the loop already runs, so repeated builds keep one loop.
        pageResume()
    }

    private fun open(ranking: RankCommonEntity) {
        // Without a jumpKey the tap does nothing.
        val key = ranking.jumpKey ?: return
        PageJumper.jump(context, BaseJumpEntity().apply {
            jumpKey = key
            param = ranking.param
        })
    }

    private fun showCompany(index: Int) {
        shown = index
        // index must be in range: callers pass 0 only for a non-empty list, and the loop passes a
        // value modulo the size.
        val company = companies[index]
        ImageLoader.getLoader().displayCircleImage(findViewById(R.id.ivFamousLogo), company.famousLogo)
        findViewById<TextView>(R.id.tvFamousName).text = "${company.famousName}「在招职位${company.jobCount}个」"
    }

    fun pagePause() {
        switching = false
        // Drops a pending run, so the loop stops even between posts.
        removeCallbacks(switchCompany)
    }

    fun pageResume() {
        if (switching) return
        switching = true
        postDelayed(switchCompany, SWITCH_MILLIS)
    }

    /**
     * Returns the same SparseArray that build updates, not a copy.
     */
    fun getTraceInfoForHolder(): SparseArray<TraceData> = exposeViewData

    companion object {
        private const val SWITCH_MILLIS = 3000L
    }
}
