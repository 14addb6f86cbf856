/*
 * One step of the home popup queue. process asks the server for the newcomer notice. It then
 * either finishes the step at once or shows a NewPeopleDialog whose dismissal finishes the step.
 * onDestroy closes the dialog without finishing the step.
 */
package com.obdatix.customer.home.popupqueue.popitem

import android.app.Activity
import com.obdatix.common.component.IProcess
import com.obdatix.common.component.IQueue
import com.obdatix.customer.homepage.entity.NewPeopleResourceEntity
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.network.observer.BaseObserver
import io.reactivex.Observable
import lib.app.home.module.dialog.NewPeopleDialog
import lib.base.http.HttpServiceFactory
import retrofit2.http.GET
import shared.core.common.transformer.ContextTransformer

/**
 * The new user's welfare notice, asked for from `home/popup/newcomer`: shown when the server says
 * there is one to tell (showNotice), else the step ends at once. It ends when the notice closes.
 */
class NewManOrActivityPopupProcess(val activity: Activity) : IProcess() {
    /**
     * Kept so that onDestroy can detach the dialog's listener and close it.
     */
    private var dialog: NewPeopleDialog? = null

    interface NewcomerService {
        @GET("home/popup/newcomer")
        fun getNewcomerNotice(): Observable<BaseResponse<NewPeopleResourceEntity.NewUserInfo>>
    }

    override fun process(queue: IQueue) {
        HttpServiceFactory.create(NewcomerService::class.java).getNewcomerNotice()
            .compose(ContextTransformer(activity))
            .subscribe(object : BaseObserver<BaseResponse<NewPeopleResourceEntity.NewUserInfo>>(activity) {
                override fun onNext(response: BaseResponse<NewPeopleResourceEntity.NewUserInfo>) {
                    val info = response.data
                    // A failed answer, missing data, showNotice false or a finishing activity each
                    // end the step without showing a dialog.
                    if (response.success != true || info == null || !info.showNotice || activity.isFinishing) {
                        queue.finish(this@NewManOrActivityPopupProcess)
                        return
                    }
                    dialog = NewPeopleDialog(activity).apply {
                        setNewPeopleEntity(info)
                        // The step ends only when the dialog closes, however it is closed.
                        setOnDismissListener { queue.finish(this@NewManOrActivityPopupProcess) }
                        show()
                    }
                    // Tells the queue that a popup was actually shown.
                    queue.markHasShowPopup()
                }

                override fun onError(e: Throwable) {
                    // A network error also ends the step, so the queue isn't left waiting on it.
                    queue.finish(this@NewManOrActivityPopupProcess)
                }
            })
    }

    override fun onDestroy() {
        // The listener is cleared first, so that dismissing here doesn't call queue.finish while
        // the step is being destroyed.
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }
}
