/*
 * Loads a paged job list for the browse screen through CommonJobsRepository and publishes each
 * page to workListLiveData. refresh resets paging to page 1 and drops the token, while later
 * getJobs calls fetch following pages and carry the server's callbackToken forward. pageNum
 * advances only when a page is not marked as the end and has results.
 */
package com.obdatix.customer.browsemodel

import android.app.Application
import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import app.shared.common.modular.callback.ModuleResultCallback
import com.obdatix.common.amodularization.entity.GeneralModule
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.customer.greenbeanmall.beanmall.amodularization.JOBModuleConstant
import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry
import com.obdatix.customer.jobs.job.entity.WorkTagDetailJob
import com.obdatix.customer.jobs.job.repository.CommonJobsRepository
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel

class BrowseModelViewModel(application: Application) : AbsRepositoryViewModel<CommonJobsRepository>(application) {

    /**
     * Created on first access, so the LiveData exists only once an observer or a response needs
     * it.
     */
    private val workListLiveDataLazy: Lazy<MutableLiveData<WorkListEntity?>> = lazy { MutableLiveData<WorkListEntity?>() }

    val workListLiveData: MutableLiveData<WorkListEntity?>
        get() = workListLiveDataLazy.value

    private var pageNum = 1
    private var callbackToken: String? = null

    /**
     * True after refresh until a page that is not the end and has results has arrived.
     */
    fun isFirstPage() = pageNum == 1

    fun refresh() {
        showLoading()
        pageNum = 1
        callbackToken = null
        getJobs()
    }

    fun getJobs() {
        val generalModule = GeneralModule()
        // Only pageNum and the optional callbackToken change between calls; every other value is
        // the same for each request.
        val params = HashMap<String, String>().apply {
            put("pageNum", "" + pageNum)
            put("pageSize", "20")
            put("actualTownId", "0")
            put("labelId", "10531")
            put("sortRules", "1")
            callbackToken?.let {
                put("callbackToken", callbackToken!!)
            }
        }
        generalModule.addModule(JOBModuleConstant.GROUP_ID_1123, params)

        mRepository.getModuleList(generalModule.moduleJsonData, object : ModuleResultCallback<JobModuleEntry> {

            override fun onResult(responses: SparseArray<BaseResponse<Any>>?) {
                dismissLoading()
                // Only the response for GROUP_ID_1123 is read; a null response set or a failed
                // group leaves the LiveData and paging unchanged, though loading is still
                // dismissed.
                responses?.get(JOBModuleConstant.GROUP_ID_1123)?.run {
                    if (success) {
                        val model = data as? WorkTagDetailJob
                        if (model != null) {
                            // A successful response with a null token clears the stored one, so
                            // the next request sends none.
                            this@BrowseModelViewModel.callbackToken = model.callbackToken
                        }
                        model?.jobList?.apply {
                            workListLiveData.value = this

                            // Leaving here keeps pageNum as is: on page 3 with isEnd true, the
                            // next getJobs asks for page 3 again.
                            if (isEnd) {
                                return@run
                            }

                            val jobList = results
                            if (!jobList.isNullOrEmpty())
                                pageNum += 1
                        }

                    }
                }

            }

        })
    }

    override fun initRepository(): CommonJobsRepository {
        return CommonJobsRepository(getApplication())
    }
}
