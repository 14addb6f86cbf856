/*
 * Starts app downloads and reacts to their progress messages on the main thread. downloadApp takes
 * the URL's last path segment as the file name and, unless that name is already queued, starts a
 * numbered download into the app's download directory. DownloadApp reports back through a
 * main-looper Handler whose callback is handleMessage, which drives the notification, shows an
 * error dialog or starts installation. onDestroy runs only when this object is registered as a
 * lifecycle observer; it stops DownloadApp and drops pending messages.
 */
package com.obdatix.customer.home

import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.obdatix.base.QtsApplication as QtsUserApplication
import com.obdatix.common.entity.Progress
import com.obdatix.common.util.entity.DownloadApp
import com.obdatix.common.helper.FileUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.lifecycle.AppState
import java.io.File

class DownloadHelper(val activity: Activity) : LifecycleObserver, Handler.Callback {

    /**
     * Bound to the main looper with this object as the callback, so handleMessage runs on the main
     * thread and may show dialogs.
     */
    private val handler by lazy { Handler(Looper.getMainLooper(), this) }
    private val mDownloadApp by lazy {
        DownloadApp
            .getInstance(QtsUserApplication.getInstance(), handler)
    }
    /**
     * Notification text passed to begin(); each downloadApp call overwrites it, and a null
     * argument becomes an empty string.
     */
    var noticeContent = "正在下载示例兼职"

    fun downloadApp(downloadUrl: String, noticeContent: String?) {
        if (TextUtils.isEmpty(downloadUrl)) return
        this.noticeContent = noticeContent ?: ""
        val downloadFileURL = downloadUrl
        // Everything after the last '/'. For example, "files/app.apk" gives "app.apk", and a URL
        // without '/' gives the whole string.
        val fileName = downloadUrl.substring(downloadUrl.lastIndexOf('/') + 1)
        // A name already in the notify queue only shows the "already downloading" toast, so the
        // same file is never started twice.
        if (!mDownloadApp.mNotifyQueue.containsKey(fileName)) {
            val downloadDir = FileUtils.getDownloadFileDir(QtsUserApplication.getInstance())
            val filePath = downloadDir.toString() + File.separator + fileName
            val targetFile = File(downloadDir.toString() + File.separator + fileName)
            // Incremented before each new download so every download gets its own number.
            mDownloadApp.mNotifyNum += 1
            mDownloadApp.downloadAppX(
                downloadFileURL,
                filePath,
                targetFile,
                mDownloadApp.mNotifyNum
            )
            ToastUtils.showCustomizeToast(
                QtsUserApplication.getInstance(),
                "开始下载..."
            )
        } else {
            ToastUtils.showCustomizeToast(
                QtsUserApplication.getInstance(),
                "正在下载中..."
            )
        }
    }

    /**
     * Returns false in every branch, including the early returns when no download entry is found.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Registers the download under the progress key and name, then starts its notification
            // with noticeContent.
            22 -> {
                val progress = msg.obj as Progress
                mDownloadApp.addDownload(progress.key, progress.name)?.begin(
                    "有新下载任务", noticeContent
                ) ?: return false
            }
            20 -> {
                val progress = msg.obj as Progress
                mDownloadApp.getDownload(progress.name)?.downloading(progress.progress)
                    ?: return false
            }
            // Ends and removes the download, then shows the network error dialog only while the
            // activity is neither finishing nor destroyed.
            21 -> {
                val progress = msg.obj as Progress
                mDownloadApp.getDownload(progress.name)?.end()
                mDownloadApp.delDownload(progress.name)
                val errDialog = AlertDialog.Builder(activity)
                    .setMessage("网络不给力，下载应用失败！").setCancelable(true)
                    .setPositiveButton(com.obdatix.customer.R.string.ok, ::onAlertClick)
                    .create()
                if (!activity.isFinishing && !activity.isDestroyed) {
                    errDialog.show()
                }
            }
            // Ends and removes the download, then installs the file, passing whether the app is in
            // the foreground.
            23 -> {
                val progress = msg.obj as Progress
                mDownloadApp.getDownload(progress.name)?.end()
                mDownloadApp.delDownload(progress.name)
                mDownloadApp.install(
                    QtsUserApplication.getInstance(),
                    progress.name,
                    AppState.get().isForeground
                )
            }
        }
        return false
    }

    fun installPendingApk() {
        mDownloadApp.installPendingApk(activity)
    }


    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        mDownloadApp.destroy()
        // Passing null removes every pending callback and message, so no progress message is
        // handled after destroy.
        handler.removeCallbacksAndMessages(null)
    }

    companion object {

        /**
         * Needs no body because a positive button on an AlertDialog dismisses the dialog by
         * itself.
         */
        private fun onAlertClick(dialog: DialogInterface, which: Int) {
            // do nothing
        }
    }
}
