/*
 * Builds one plain-text line from the job's title, pay and detail-page address carrying its
 * partJobId, and hands it to the system chooser.
 */
package com.obdatix.customer.jobs.job.share

import android.content.Context
import android.content.Intent
import com.obdatix.customer.jobs.job.entity.JobDetail
import platform.base.config.remote.AppConfig

/** Shares a job with the system's share sheet: its title, pay and its page's address. */
object PartJobDetailShareManager {
    fun toShare(detail: JobDetail?, context: Context) {
        // With no detail, nothing is shared.
        detail ?: return
        // A missing title or pay becomes empty, and the trim below removes only the spaces this
        // leaves at the ends.
        val text = "${detail.title ?: ""} ${detail.salaryRange ?: ""} ${AppConfig.H5_BASE_URL}job/detail?partJobId=${detail.partJobId}"
        val send = Intent(Intent.ACTION_SEND)
        send.type = "text/plain"
        send.putExtra(Intent.EXTRA_TEXT, text.trim())
        val chooser = Intent.createChooser(send, "分享职位")
        // NEW_TASK lets a non-Activity context start the chooser.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(chooser)
    }
}
