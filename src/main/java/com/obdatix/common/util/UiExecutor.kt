package com.obdatix.common.util

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executors

/** Runs tasks on the main thread, on a shared pool for I/O, or one after another on a single thread. */
class UiExecutor private constructor() {

    fun ui(task: Runnable) = Companion.ui(task)

    fun io(task: Runnable) = Companion.io(task)

    companion object {
        @JvmField
        val instance = UiExecutor()

        private val mainHandler = Handler(Looper.getMainLooper())
        private val ioExecutor = Executors.newCachedThreadPool()
        private val singleExecutor = Executors.newSingleThreadExecutor()

        fun ui(task: Runnable) {
            mainHandler.post(task)
        }

        fun uiDelay(delayMillis: Long, task: Runnable) {
            mainHandler.postDelayed(task, delayMillis)
        }

        fun io(task: Runnable) {
            ioExecutor.execute(task)
        }

        fun single(task: Runnable) {
            singleExecutor.execute(task)
        }
    }
}
