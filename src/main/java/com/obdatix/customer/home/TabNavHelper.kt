/*
 * Tracks bottom-tab switches and drives the red bubble on the job-square tab of MainPageActivity.
 * On ON_CREATE a bubble text is picked from remote config. On ON_RESUME a date and a per-day
 * counter stored through SPUtil decide whether the bubble is shown, and an exposure is traced.
 * Selecting tab 1 clears the bubble and traces a click, with jobSquareTx and
 * isFirstInitJobSquareRedBubble as the state these steps share.
 */
package com.obdatix.customer.home

import android.text.TextUtils

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.obdatix.common.dataengine.bean.BaseTrace
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.util.SPUtil
import com.obdatix.customer.MainPageActivity
import com.obdatix.customer.R
import com.obdatix.customer.homepage.ui.HomePageFragment
import com.obdatix.view.BottomNavigation

import app.core.common.util.DateUtil
import com.obdatix.common.track.TrackerHelper
import support.core.common.track.event.EventBuilder
import com.obdatix.common.dataengine.report.TraceReporter
import platform.base.config.remote.AppConfig

import java.util.Date
import java.util.Random

class TabNavHelper(val activity: MainPageActivity) : LifecycleObserver {
    private val bottomNavigation by lazy { activity.findViewById<BottomNavigation>(R.id.bottomNavigation) }
    /**
     * A single TraceData is reused by every tab click; onTabChanged only overwrites positionThi
     * before reporting it.
     */
    private val traceTab by lazy {
        TraceData(1009L, 1041L, 1L)
    }
    var flutterName: String = ""

    //样式 是否是第一次请求红点 每次启动请求一次 根据时间和次数来展示气泡
    var isFirstInitJobSquareRedBubble = true
    //招聘页气泡文案
    var jobSquareTx = ""

    private fun clickJobSquareRedBubble() {
        // Traced before the text is cleared, so the click event still carries the bubble text that
        // was shown.
        traceJobSquareRedBubble(TYPE_CLICK)
        if (bottomNavigation != null) {
            bottomNavigation.setJobSquareRedBubbleVisible(false)
            bottomNavigation.setJobSquareRedBubbleText("")
        }
    }

    private fun requestJobSquareFragmentRedBubble() {
        // Expects a comma-separated list: for "a,b,c" split gives three items and nextInt(3) picks
        // index 0 to 2. An empty or missing value leaves jobSquareTx as it was.
        val redBubbleTxs = AppConfig.getValue("jobSquareRedBubbleTxs", "")
        if (TextUtils.isEmpty(redBubbleTxs).not()) {
            val listTxs = redBubbleTxs!!.split(",")
            jobSquareTx = listTxs[Random().nextInt(listTxs.size)]
        }
    }

    private fun refreshJobSquareRedBubble() {
        if (bottomNavigation != null) {
            if (TextUtils.isEmpty(jobSquareTx) || HomePageFragment.debugFlag) {
                bottomNavigation.setJobSquareRedBubbleVisible(false)
                bottomNavigation.setJobSquareRedBubbleText("")
            } else {
                val visibleTime = SPUtil.getJobSquarePointVisibleTime(activity)
                val visibleCount = SPUtil.getJobSquarePointVisibleCount(activity)
                // The first resume on a new day picks a new text, resets the stored count to 1 and
                // shows the bubble.
                if (visibleTime != DateUtil.dateToStr2(Date())) {
                    requestJobSquareFragmentRedBubble()
                    SPUtil.setJobSquarePointVisibleTime(activity, DateUtil.dateToStr2(Date()))
                    SPUtil.setJobSquarePointVisibleCount(activity, 1)
                    bottomNavigation.setJobSquareRedBubbleText(jobSquareTx)
                    bottomNavigation.setJobSquareRedBubbleVisible(true)
                    isFirstInitJobSquareRedBubble = false
                    //两次以上 不展示
                } else if (visibleCount > 2) {
                    bottomNavigation.setJobSquareRedBubbleVisible(false)
                    bottomNavigation.setJobSquareRedBubbleText("")
                } else {
                    // Only the first resume of this helper instance raises the count and shows the
                    // bubble; later resumes leave visibility as it is. After the day's first show
                    // the count is 1, the next two instances raise it to 2 and 3 and show, and a
                    // fourth sees 3 and takes the hiding branch above.
                    if (isFirstInitJobSquareRedBubble) {
                        isFirstInitJobSquareRedBubble = false
                        SPUtil.setJobSquarePointVisibleCount(activity, visibleCount + 1)
                        bottomNavigation.setJobSquareRedBubbleText(jobSquareTx)
                        bottomNavigation.setJobSquareRedBubbleVisible(true)
                    }
                }
            }
        }
        // Runs after every refresh, including when the bubble was hidden, and reports the text
        // then on the navigation view, which a hiding branch has set to empty.
        traceJobSquareRedBubble(TYPE_EXPOSURE)
    }

    /**
     * Builds one event carrying the bubble text read from bottomNavigation and sends it as an
     * exposure or a click; any other type value builds the event but sends nothing.
     */
    private fun traceJobSquareRedBubble(type: Int) {
        val eventEntity = EventBuilder.buildEvent(
            "6242",
            "839930460000",
            null,
            BaseTrace().apply {
                appendDistinctFields(
                    "jobSquareRedBubbleTx",
                    bottomNavigation.getJobSquareRedBubbleText()
                )
            })
        when (type) {
            TYPE_EXPOSURE -> {
                TrackerHelper.trackerExposureEvent(eventEntity)
            }
            TYPE_CLICK -> {
                TrackerHelper.trackerClickEvent(eventEntity)
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        requestJobSquareFragmentRedBubble()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        refreshJobSquareRedBubble()
    }

    fun onTabChanged(position: Int) {
        when (position) {
            0 -> {
                flutterName = ""
                bottomNavigation.lastTabName = "FirstPageFragment"
            }
            1 -> {
                flutterName = "jobSquare"
                bottomNavigation.lastTabName = "FeaturedFragment"
                //点击一次就不展示了 重启才会再展示
                clickJobSquareRedBubble()
            }
            2 -> {
                flutterName = ""
                bottomNavigation.lastTabName = "ConversationFragment"
            }
            3 -> {
                flutterName = "mine/page"
                bottomNavigation.lastTabName = "MineFragment"
            }
            else -> {
            }
        }
        // The reported position is one-based, so position 1 (job square) is sent as 2.
        traceTab.positionThi = position + 1L
        TraceReporter.traceClickEvent(traceTab)

    }

    companion object {
        private const val TYPE_EXPOSURE: Int = 1
        private const val TYPE_CLICK: Int = 2
    }
}
