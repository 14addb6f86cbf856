/*
 * Backs the title bar's favourite button. Adding posts the whole response to favoriteAddLiveData,
 * where the data carries the new favourite's id for a later removal. Removing shows a toast and
 * posts true. Business errors only show the server's message and post nothing, so observers see no
 * new value.
 */
package com.obdatix.customer.jobs.job.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.jobs.job.repository.AnchorWorkDetailRepository
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.AbsRepositoryViewModel
import com.obdatix.network.observer.BaseObserver

/**
 * The detail page's title bar: adding the job to the favourites (the answer carries the favourite's
 * id) and removing it (true once removed).
 */
class WorkDetailTitleBarViewModel(application: Application) : AbsRepositoryViewModel<AnchorWorkDetailRepository>(application) {
    /**
     * Holds the whole response, so observers read both the success flag and the favourite id.
     */
    val favoriteAddLiveData: MutableLiveData<BaseResponse<String>> by lazy { MutableLiveData<BaseResponse<String>>() }
    val favoriteDeleteLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }

    override fun initRepository(): AnchorWorkDetailRepository = AnchorWorkDetailRepository(application)

    fun favoriteAdd(partJobId: String) {
        repository.favoriteAdd(partJobId, object : BaseObserver<BaseResponse<String?>>() {
            @Suppress("UNCHECKED_CAST")
            override fun onNext(response: BaseResponse<String?>) {
                // The cast changes only the static type; data can still be null at runtime.
                favoriteAddLiveData.value = response as BaseResponse<String>
            }

            // Nothing is posted, so the button keeps its previous state.
            override fun onBusinessError(e: BusinessException) {
                ToastUtils.showShortStr(e.msg)
            }
        })
    }

    fun favoriteDelete(partJobFavoriteId: String) {
        repository.favoriteDelete(partJobFavoriteId, object : BaseObserver<BaseResponse<Any>>() {
            override fun onNext(response: BaseResponse<Any>) {
                ToastUtils.showShortStr("已取消收藏")
                // Posted for any answer that reaches onNext.
                favoriteDeleteLiveData.value = true
            }

            override fun onBusinessError(e: BusinessException) {
                ToastUtils.showShortStr(e.msg)
            }
        })
    }
}
