/*
 * Lists the enterprises that match the hosting JobSearchActivity's keyword, with swipe-to-refresh
 * and load-more paging. tryRefresh copies the keyword into the view model and calls
 * getEnterpriseList(false), and load-more calls getEnterpriseList(true). Each result comes back
 * through enterpriseListLiveData. There the view model's isRefresh and isEnd flags decide whether
 * the rows are replaced or appended, whether paging stays on, and whether the empty page is shown.
 */
package com.obdatix.customer.jobs.job.ui

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obdatix.common.R
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.commonadapter.listener.LoadMoreListener
import com.obdatix.common.entity.EnterpriseEntity
import com.obdatix.customer.jobs.job.viewholder.EnterpriseItemHolder
import com.obdatix.customer.jobs.job.vm.EnterpriseSearchViewModel
import com.obdatix.lib.base.mvvm.BaseViewModelFragment
import com.obdatix.mobile.qtsui.layout.QtsEmptyView
import kotlinx.android.synthetic.main.job_fragment_search_enterprise.*
import com.obdatix.customer.jobs.R as JobsR

class AllEnterpriseSearchFragment : BaseViewModelFragment() {

    private val videModel by lazy {
        getViewModel(EnterpriseSearchViewModel::class.java)
    }
    /**
     * Null if no context exists on first access; lazy keeps that null, so every later adapter?.
     * call does nothing.
     */
    private val adapter by lazy {
        context?.let {
            CommonSimpleAdapter(
                EnterpriseItemHolder::class.java,
                it
            )
        }
    }

    private fun addObserver() {
        videModel.enterpriseListLiveData.observe(viewLifecycleOwner, ::onEnterpriseListChanged)
    }

    /*企业列表数据更新*/
    private fun onEnterpriseListChanged(list: List<EnterpriseEntity>) {
        // The spinner stops whatever the result, including an empty one.
        swipe_refresh_layout.isRefreshing = false
        // An empty refresh shows the empty page, while an empty load-more just appends nothing.
        if (list.isEmpty() && videModel.isRefresh) {
            showEmptyPage()
        } else {
            // Once isEnd is set, paging turns off; otherwise loadMoreComplete lets the next
            // load-more fire.
            if (videModel.isEnd) {
                adapter?.setLoadMoreEnable(false)
            } else {
                adapter?.loadMoreComplete()
            }
            if (videModel.isRefresh) {
                // The cast needs the list to really be an ArrayList, or it throws
                // ClassCastException.
                adapter?.setDatas(list as ArrayList<EnterpriseEntity>)
            } else {
                adapter?.addDatas(list)
            }
            recycler_view.visibility = View.VISIBLE
            empty_view.visibility = View.GONE
        }
    }

    private fun initListener() {
        swipe_refresh_layout.setOnRefreshListener(::onSwipeRefresh)
        adapter?.setLoadMoreListener(object : LoadMoreListener {
            override fun loadMore() {
                videModel.getEnterpriseList(true)
            }
        })
    }

    private fun onSwipeRefresh() {
        tryRefresh()
    }

    private fun showEmptyPage() {
        recycler_view.visibility = View.GONE
        // The title quotes the host's keyword name, so the host must be a JobSearchActivity here.
        empty_view.title = "暂未找到“${(activity as JobSearchActivity).keyword.name}”相关的企业"
        empty_view.setImage(R.drawable.img_empty_no_data)
        empty_view.showButton(false)
        empty_view.visibility = View.VISIBLE
    }

    override fun getLayoutId() = JobsR.layout.job_fragment_search_enterprise

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recycler_view.layoutManager = LinearLayoutManager(context)
        recycler_view.adapter = adapter
        swipe_refresh_layout.setColorSchemeColors(
            view.context.resources.getColor(JobsR.color.colorAccent)
        )
        initListener()
        addObserver()
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Reads as (size ?: 0) > 0, so a null adapter or null data counts as empty.
        if (visible && adapter?.datas?.size ?: 0 > 0) {
            adapter?.onPageResume()
        }
    }

    fun tryRefresh() {
        if (activity is JobSearchActivity) {
            // Turns paging back on, because isEnd from an earlier search may have switched it off.
            adapter?.setLoadMoreEnable(true)
            videModel.setKeyword((activity as JobSearchActivity).keyword)
            videModel.getEnterpriseList(false)
        }
    }
}
