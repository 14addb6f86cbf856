/*
 * Runs a coin request through the app's response transformer and reports its outcome. request
 * subscribes at once and passes the answer's data, which may be null, to done. A business error
 * only shows its message, so done is not called then.
 */
package com.obdatix.point.service

import com.obdatix.base.QtsApplication
import com.obdatix.common.tools.ToastUtil
import com.obdatix.disciplehttp.exception.BusinessException
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.BaseObserver
import io.reactivex.Observable
import lib.base.http.HttpServiceFactory
import retrofit2.Response
import support.app.common.transformer.ResponseTransformer

/** The coin screens' requests: the answer's data goes to done; a refusal shows the server's message. */
object PointRequests {
    /**
     * The factory is asked again on each read of this property.
     */
    val service: PointService get() = HttpServiceFactory.create(PointService::class.java)

    fun <T> request(call: Observable<Response<BaseResponse<T>>>, done: (T?) -> Unit) {
        call.compose(ResponseTransformer<Response<BaseResponse<T>>, BaseResponse<T>>(QtsApplication.getInstance()))
            .subscribe(object : BaseObserver<BaseResponse<T>>() {
                override fun onNext(t: BaseResponse<T>) {
                    done(t.data)
                }

                override fun onBusinessError(e: BusinessException) {
                    ToastUtil.showShortStr(e.msg)
                }
            })
    }
}
