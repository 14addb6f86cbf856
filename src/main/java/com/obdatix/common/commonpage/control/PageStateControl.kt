/*
 * Swaps one inflated state page in and out of a host ViewGroup to show empty, no-network or error
 * placeholders, or removes it so the host's own content shows. The page is inflated once in init,
 * and each placeholder method removes it before adding it back at full size, so it is never
 * attached twice. setPageState maps the annotated constants to these methods; the loading value
 * does nothing and unknown values are ignored. The listener receives refresh clicks, only while
 * isUsePageStateClick is true, and a foreground call when the page returns to content from another
 * state.
 */
package com.obdatix.common.commonpage.control

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IntDef
import androidx.core.widget.NestedScrollView
import com.obdatix.common.R
import com.obdatix.mobile.qtsui.layout.QtsEmptyView
import lib.analytics.sdk.auto.view.click.ViewClickAgent as ClickTracker
import kotlin.annotation.AnnotationRetention

class PageStateControl(val stateContainer: ViewGroup, val context: Context) {

    interface PageStateListener {
        fun onClickToRefresh()
        fun onPageForeground()
    }

    private var stateView: View? = null
    var emptyView: QtsEmptyView? = null
        private set
    var flContent: View? = null
        private set
    /**
     * Starts at 0, which equals STATE_CONTENT, so the first showContent call does not fire
     * onPageForeground.
     */
    @PageState
    var pageStates = 0
    private var listener: PageStateListener? = null
    /**
     * Read each time a no-network or error page is shown, so it must be set before setPageState
     * for the retry click to be wired.
     */
    var isUsePageStateClick = false

    @Retention(AnnotationRetention.SOURCE)
    @IntDef(STATE_CONTENT ,STATE_ERROR, STATE_EMPTY, STATE_NO_NET,STATE_LOADING)
    annotation class PageState

    init {
        // Inflated with no parent because the view is attached later by addView, which supplies
        // its layout params.
        stateView = LayoutInflater.from(context).inflate(R.layout.common_layout_statepage, null, false)
        stateView?.let {
            emptyView = it.findViewById(R.id.emptyView)
            flContent = it.findViewById<NestedScrollView>(R.id.flContent)
        }

    }

    fun setListener(listener: PageStateListener) {
        this.listener = listener
    }

    private fun showLoading() {

    }

    private fun showEmpty() {
        pageStates = STATE_EMPTY
        stateContainer.removeView(stateView)
        emptyView?.setImage(R.drawable.img_empty_no_data)
        emptyView?.setTitle(context.getString(R.string.page_state_empty))
        emptyView?.setContent(context.getString(R.string.page_state_empty_content))
        // Clears any refresh handler that a no-network or error page left on the same child, so
        // tapping the empty page does nothing.
        emptyView?.getChildAt(0)!!.setOnClickListener(null)
        // -1 and -1 are MATCH_PARENT for width and height, so the placeholder covers the whole
        // container.
        stateContainer.addView(stateView, -1, -1)
    }

    private fun showNoNet() {
        pageStates = STATE_NO_NET
        stateContainer.removeView(stateView)
        emptyView?.setImage(R.drawable.img_empty_error)
        emptyView?.setTitle(context.getString(R.string.page_state_nonet))
        emptyView?.setContent(context.getString(R.string.page_state_nonet_content))
        if (isUsePageStateClick) {
            emptyView?.getChildAt(0)!!.setOnClickListener {
                ClickTracker.onClick(it)
                listener?.onClickToRefresh()
            }
        }
        stateContainer.addView(stateView, -1, -1)
    }

    private fun showContent() {
        // Only detaches the state page; emptyView keeps its last image and text until another
        // placeholder overwrites them.
        stateView?.let {
            stateContainer.removeView(it)
            // Fires only on a change of state, so repeated STATE_CONTENT calls notify the listener
            // once.
            if (pageStates != STATE_CONTENT){
                listener?.onPageForeground()
            }
            pageStates = STATE_CONTENT
        }
    }

    private fun showError() {
        pageStates = STATE_ERROR
        stateContainer.removeView(stateView)
        emptyView?.setImage(R.drawable.img_empty_error)
        emptyView?.setTitle(context.getString(R.string.page_state_error))
        emptyView?.setContent(context.getString(R.string.page_state_error_content))
        if (isUsePageStateClick) {
            emptyView?.getChildAt(0)!!.setOnClickListener {
                ClickTracker.onClick(it)
                listener?.onClickToRefresh()
            }
        }
        stateContainer.addView(stateView, -1, -1)
    }

    fun setPageState(@PageState state: Int) {
        when (state) {
            STATE_LOADING -> showLoading()
            STATE_CONTENT -> showContent()
            STATE_ERROR -> showError()
            STATE_EMPTY -> showEmpty()
            STATE_NO_NET -> showNoNet()
            else -> {}
        }
    }

    companion object {
        /**
         * 正常请求成功，显示数据内容
         */
        const val STATE_CONTENT = 0
        /**
         * 没有网络，加载失败
         */
        const val STATE_NO_NET = 1
        /**
         * 请求出错
         */
        const val STATE_ERROR = 2
        /**
         * 请求成功但没有数据
         */
        const val STATE_EMPTY = 3
        /**
         * 正在加载时显示（加载时不显示内容）
         */
        const val STATE_LOADING = 4
    }
}
