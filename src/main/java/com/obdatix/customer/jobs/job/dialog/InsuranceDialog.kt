package com.obdatix.customer.jobs.job.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obdatix.common.component.dialog.BottomShowDialog
import com.obdatix.common.event.JobDetailInsureLoadCompleteEvent
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import lib.support.bus.RxBus

/**
 * The insurance offer's H5 page in a bottom dialog. The page is loaded before it is shown
 * (loadUrl); when it has loaded, JobDetailInsureLoadCompleteEvent tells the detail page it can show.
 */
class InsuranceDialog(context: Context) : BottomShowDialog(context) {

    init {
        findViewById<IconFontTextView>(R.id.iftv_close).setOnClickListener { dismiss() }
    }

    override fun getLayoutId() = R.layout.jobs_dialog_insurance

    @SuppressLint("SetJavaScriptEnabled")
    fun loadUrl(url: String) {
        val webView = findViewById<WebView>(R.id.wv_insurance)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                RxBus.getInstance().post(JobDetailInsureLoadCompleteEvent())
            }
        }
        webView.loadUrl(url)
    }
}
