/*
 * Loads pages of enterprise search results through a module request registered under
 * JOBModuleConstant.GROUP_ID_1202 and posts each page to enterpriseListLiveData. setKeyword
 * supplies the query and must be called before getEnterpriseList, or the search runs with an empty
 * query. pageNum, callbackToken, isEnd and isRefresh are shared state that the response callback
 * updates. A fresh search resets paging to page 1. Each successful page advances the page number
 * and keeps the token for the next load-more.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Application
import android.util.SparseArray

import androidx.lifecycle.MutableLiveData

import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.common.entity.BaseList
import com.obdatix.common.entity.EnterpriseEntity
import com.obdatix.common.entity.HintDefaultEntity
import com.obdatix.customer.greenbeanmall.beanmall.amodularization.JOBModuleConstant
import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry
import com.obdatix.customer.jobs.job.repository.BaseWorkDetailRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel

import com.obdatix.common.util.ToastUtils
import com.obdatix.common.network.callback.ModuleResponseCallback

class EnterpriseSearchViewModel(application: Application) : AbsRepositoryViewModel<BaseWorkDetailRepository>(application) {
    /**
     * Each result posts only the current page, not an accumulated list, and posts an empty list on
     * error or on an unusable response.
     */
    val enterpriseListLiveData by lazy { MutableLiveData<List<EnterpriseEntity>>()}

    private var businessAreaId: Long? = null
    private var searchType: Int? = null
    private var keyword: String = ""

    private var pageSize: Int = 20
    /**
     * One-based number of the next page to request; it advances only after a successful response,
     * so a failed load-more asks for the same page again.
     */
    private var pageNum: Int = 1
    private var callbackToken: String? = null
    /**
     * Taken from the response's end flag, and forced to true when the response fails or carries no
     * BaseList.
     */
    var isEnd: Boolean = false
    /**
     * True when the last handled response was for page 1, which tells a caller whether the posted
     * list starts over or continues.
     */
    var isRefresh: Boolean = true


    fun getEnterpriseList(isLoadMore: Boolean) {
        // With isLoadMore true the current number is kept, e.g. after two successful pages the
        // request asks for page 3.
        if (!isLoadMore) pageNum = 1

        val generalModule = GeneralModule()
        val param = HashMap<String, String>()

        param["query"] = keyword
        param["pageSize"] = pageSize.toString()
        param["pageNum"] = pageNum.toString()
        // Only follow-up pages carry the token, and it is left out when no earlier response
        // supplied one.
        if (pageNum != 1) {
            callbackToken?.let {
                param["callbackToken"] = it
            }
        }

        generalModule.addModule(JOBModuleConstant.GROUP_ID_1202, param)
        repository.getModuleList(generalModule.moduleJsonData, object : ModuleResponseCallback<JobModuleEntry>() {
            override fun onError(t: Throwable) {
                super.onError(t)
                enterpriseListLiveData.value = emptyList()
                ToastUtils.shortToast("服务器错误，请稍后重试")
            }

            override fun onResult(results: SparseArray<BaseResponse<Any>>?) {
                // A null result set changes nothing: no list is posted and isEnd and isRefresh
                // keep their old values.
                results?.let {
                    val response = it.get(JOBModuleConstant.GROUP_ID_1202)
                    // Read before the increment below, so the response to page 1 sets true.
                    this@EnterpriseSearchViewModel.isRefresh = pageNum == 1
                    // The cast that follows does not check the element type; only the BaseList
                    // type is tested here.
                    if (response != null && response.success && response.data is BaseList<*>) {
                        pageNum++
                        val responseBase = response.data as BaseList<EnterpriseEntity>
                        isEnd = responseBase.isIsEnd
                        callbackToken = responseBase.callbackToken
                        enterpriseListLiveData.value = responseBase.results
                    } else {
                        enterpriseListLiveData.value = emptyList()
                        isEnd = true
                    }
                }
            }
        })
    }

    fun setKeyword(keywordData: HintDefaultEntity) {
        // A null name becomes an empty query.
        this.keyword = keywordData.name ?: ""
    }

    override fun initRepository() = BaseWorkDetailRepository(getApplication())
}
