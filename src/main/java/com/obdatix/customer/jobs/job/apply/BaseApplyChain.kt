/*
 * Runs a sequence of apply interceptors one at a time, tells registered listeners about apply
 * outcomes, and owns the loading dialog shown during applying. Subclasses register interceptors
 * with next, normally in their constructor, and then startApply resets the position and runs the
 * first one. The chain moves on only when proceed is called again. The index of the current
 * interceptor is shared state: lifecycle resume and stop events go only to the interceptor at that
 * index.
 */
package com.obdatix.customer.jobs.job.apply

import android.app.Activity
import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obdatix.common.commonwidget.LoadProgressDialog

abstract class BaseApplyChain(val context: Context) :IApplyInterceptor.Chain,LifecycleObserver {

    private var loadingDialog: LoadProgressDialog? = null

    //当前执行到的拦截器下标，-1表示尚未开始
    private var curInterceptor = -1
    /**
     * Both lists are created on first use; the order of interceptors is the order they were passed
     * to next.
     */
    private val applyListeners by lazy { ArrayList<IApplyListener>() }
    private val interceptors by lazy { ArrayList<IApplyInterceptor>() }

    //申请添加监听
    override fun addOnApplyListener(listener: IApplyListener?) {
        // Null and repeated listeners are skipped, so each listener gets each event once.
        if (listener != null && !applyListeners.contains(listener))
            applyListeners.add(listener)
    }
    override fun removeOnApplyListener(listener: IApplyListener?) {
        listener?.apply { applyListeners.remove(this) }
    }
    //展示申请时的Loading
    override fun showLoading(txt: String) {
        // The dialog is built once and reused by later calls, which only change its text.
        if (loadingDialog == null) {
            loadingDialog = LoadProgressDialog(context).apply { setCancelable(true) }
        }
        loadingDialog?.apply {
            setDialogText(txt)
            (this@BaseApplyChain.context as? Activity)?.apply {
                // It is shown only when the context is an Activity that is not finishing or
                // destroyed; for any other Context the text is set but nothing appears.
                if (!isFinishing && !isDestroyed) {
                    show()
                }
            }
        }
    }
    override fun dismissLoading() {
        loadingDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
    }
    override fun jobApplyDialogDismiss() {
        applyListeners.forEach {
            it.jobApplyDialogDismiss()
        }
    }
    override fun applyFail(code: Int, msg: String) {
        applyListeners.forEach {
            it.applyFailed(code,msg)
        }
    }

    override fun paySuccess() {
        applyListeners.forEach {
            it.paySuccess()
        }
    }
    override fun applySuccess() {
        applyListeners.forEach {
            it.applySuccess()
        }
    }

    override fun startApply() {
        // Going back to -1 lets the chain restart from the first interceptor, because proceed
        // first raises the index to 0.
        curInterceptor = -1
        proceed()
    }

    override fun next(interceptor: IApplyInterceptor): IApplyInterceptor.Chain {
        interceptors.add(interceptor)
        // Returning this lets registrations be chained in one expression.
        return this
    }

    override fun proceed() {
        // With 3 interceptors and the index at 2, 3 < 3 is false, so proceed at the end of the
        // chain does nothing.
        if (curInterceptor + 1 < interceptors.size) {
            curInterceptor ++
            interceptors[curInterceptor].intercept(this)
        }
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    override fun onResume(){
        // Before startApply the index is -1, so no interceptor is told.
        if (curInterceptor > -1 && curInterceptor < interceptors.size) {
            interceptors[curInterceptor].onResume()
        }
    }
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    override fun onStop(){
        if (curInterceptor > -1 && curInterceptor < interceptors.size) {
            interceptors[curInterceptor].onStop()
        }
    }
    /**
     * Unlike onResume and onStop, this method has no lifecycle annotation, so it runs only when
     * called directly; it only hides the loading dialog.
     */
    override fun onDestroy(){
        dismissLoading()
    }
}
