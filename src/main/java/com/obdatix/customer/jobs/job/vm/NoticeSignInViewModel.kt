package com.obdatix.customer.jobs.job.vm

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.obdatix.lib.base.mvvm.BaseViewModel

/**
 * When the detail page points at its sign-up button: true shows the notice, false hides it. It shows
 * after a while on a job that takes applications (noticeSignIn), or right after a browse reward
 * (noticeFinish); a tap on the button stops it.
 */
class NoticeSignInViewModel(application: Application) : BaseViewModel(application) {
    val noticeSignInLiveData: MutableLiveData<Boolean> by lazy { MutableLiveData<Boolean>() }
    private val handler = Handler(Looper.getMainLooper())
    private val showNotice = Runnable { noticeSignInLiveData.value = true }

    fun noticeSignIn() {
        handler.removeCallbacks(showNotice)
        handler.postDelayed(showNotice, NOTICE_DELAY_MILLIS)
    }

    /** the browse task paid money; the notice shows now */
    fun noticeFinish(money: String?) {
        handler.removeCallbacks(showNotice)
        noticeSignInLiveData.value = true
    }

    fun stopNotice() {
        handler.removeCallbacks(showNotice)
        noticeSignInLiveData.value = false
    }

    override fun onCleared() {
        handler.removeCallbacks(showNotice)
    }

    private companion object {
        const val NOTICE_DELAY_MILLIS = 10_000L
    }
}
