/*
 * Keeps one registration flag and at most one banner view. requestSystemMsg does nothing until
 * init has been called, and it shows an answer only if the manager is still registered, the answer
 * is a success and the activity is not finishing. show replaces any current banner and removes the
 * new one after SHOW_MILLIS unless another banner has taken its place; unRegister removes it at
 * once.
 */
package com.obdatix.globalmsg.msgsource

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity
import com.obdatix.lib.router.api.util.PageJumper
import com.obdatix.network.observer.BaseObserver
import io.reactivex.Observable
import lib.base.http.HttpServiceFactory
import retrofit2.http.GET
import shared.core.common.transformer.ContextTransformer

/**
 * The source of the in-app banners for system messages. While registered, requestSystemMsg asks the
 * server for the messages not delivered yet (`message/global/system`) and shows the newest as a
 * banner at the top of the screen for a few seconds; a tap opens the page it names.
 */
object GlobalSystemMsgManager {
    /**
     * 3000 ms, so each banner stays up for three seconds.
     */
    private const val SHOW_MILLIS = 3000L
    private var registered = false
    /**
     * The only banner on screen, held here so that the next show or unRegister can remove it.
     */
    private var banner: TextView? = null

    /**
     * Extends the jump entity so that PageJumper can open the page the message names.
     */
    class SystemMsg : BaseJumpEntity() {
        var title: String? = null
        var content: String? = null
    }

    interface SystemMsgService {
        @GET("message/global/system")
        fun getSystemMsg(): Observable<BaseResponse<List<SystemMsg>>>
    }

    fun init() {
        registered = true
    }

    fun unRegister() {
        registered = false
        removeBanner()
    }

    fun requestSystemMsg(activity: Activity) {
        if (!registered) {
            return
        }
        HttpServiceFactory.create(SystemMsgService::class.java).getSystemMsg()
            .compose(ContextTransformer(activity))
            .subscribe(object : BaseObserver<BaseResponse<List<SystemMsg>>>(activity) {
                override fun onNext(response: BaseResponse<List<SystemMsg>>) {
                    // A null or empty list shows nothing; the last item of the list is taken as
                    // the one to show.
                    val newest = response.data?.lastOrNull() ?: return
                    // Registration is checked again because unRegister may have run while the
                    // request was pending.
                    if (registered && response.success == true && !activity.isFinishing) {
                        show(activity, newest)
                    }
                }
            })
    }

    private fun show(activity: Activity, msg: SystemMsg) {
        removeBanner()
        // Without the activity's content frame, no banner is shown.
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val view = TextView(activity).apply {
            // Puts the title and content on separate lines and leaves out whichever is null; if
            // both are null, the text is empty.
            text = listOfNotNull(msg.title, msg.content).joinToString("\n")
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.parseColor("#E6172238"))
            setPadding(48, 36, 48, 36)
            setOnClickListener {
                removeBanner()
                PageJumper.jump(activity, msg)
            }
        }
        // Added full-width at the top of the content frame, over the page.
        content.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        banner = view
        // The identity check stops an old timer from removing a newer banner. For example, if A
        // appears at 0 s and B at 2 s, A's timer fires at 3 s, finds B and leaves it.
        view.postDelayed({ if (banner === view) removeBanner() }, SHOW_MILLIS)
    }

    private fun removeBanner() {
        // With no banner this does nothing; otherwise the banner is detached from whatever parent
        // holds it.
        banner?.let { (it.parent as? ViewGroup)?.removeView(it) }
        banner = null
    }
}
