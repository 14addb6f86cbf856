/*
 * One step of the home page's popup queue: process() starts the request, onNext either finishes
 * the step or hands the data to show(), and show() builds a CommonDialog whose dismiss listener is
 * what finishes the step. Each path reaches queue.finish, and markHasShowPopup runs only after a
 * dialog was shown. onDestroy detaches the dismiss listener before closing the dialog, so tearing
 * the step down does not finish the queue.
 */
package app.base.customer.home.popup.item

import android.app.Activity
import com.obdatix.common.component.IProcess
import com.obdatix.common.component.IQueue
import com.obdatix.common.widget.dialog.CommonDialog
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity
import com.obdatix.lib.router.api.util.PageJumper
import com.obdatix.network.observer.BaseObserver
import io.reactivex.Observable
import lib.base.http.HttpServiceFactory
import retrofit2.http.GET
import shared.core.common.transformer.ContextTransformer

/**
 * The popup the server has for this launch (an announcement or an activity), asked for from
 * `home/popup/startup`. Without one, or when the request fails, the step ends at once; otherwise it
 * ends when the popup closes. Its button opens the page the popup names.
 */
class StartupPopupProcess(val activity: Activity) : IProcess() {
    /**
     * Held so onDestroy can close it; null until a popup is shown.
     */
    private var dialog: CommonDialog? = null

    /**
     * Extends BaseJumpEntity so the popup itself can be handed to PageJumper as the jump target.
     */
    class StartupPopup : BaseJumpEntity() {
        var title: String? = null
        var content: String? = null
        var buttonText: String? = null
    }

    interface StartupPopupService {
        @GET("home/popup/startup")
        fun getStartupPopup(): Observable<BaseResponse<StartupPopup>>
    }

    override fun process(queue: IQueue) {
        HttpServiceFactory.create(StartupPopupService::class.java).getStartupPopup()
            .compose(ContextTransformer(activity))
            .subscribe(object : BaseObserver<BaseResponse<StartupPopup>>(activity) {
                override fun onNext(response: BaseResponse<StartupPopup>) {
                    val popup = response.data
                    // A failed answer, an empty one or an activity that is already finishing ends
                    // the step without a dialog.
                    if (response.success != true || popup == null || activity.isFinishing) {
                        queue.finish(this@StartupPopupProcess)
                        return
                    }
                    show(popup, queue)
                }

                // Network or parse errors also end the step, so the queue moves on.
                override fun onError(e: Throwable) {
                    queue.finish(this@StartupPopupProcess)
                }
            })
    }

    private fun show(popup: StartupPopup, queue: IQueue) {
        dialog = CommonDialog(activity).apply {
            setTitle(popup.title)
            setMsg(popup.content)
            tvCancel.text = "关闭"
            // Falls back to a default label when the server sends no button text.
            tvCommit.text = popup.buttonText ?: "去看看"
            setClickListener(null) { di, _ ->
                di.dismiss()
                PageJumper.jump(activity, popup)
            }
            setOnDismissListener { queue.finish(this@StartupPopupProcess) }
            show()
        }
        queue.markHasShowPopup()
    }

    override fun onDestroy() {
        dialog?.setOnDismissListener(null)
        dialog?.dismiss()
        dialog = null
    }
}
