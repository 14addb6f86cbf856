/*
 * Shows the detail page for a quality job. It loads the work detail's qualityBackground image as
 * the header background and shows its qualityUrl in a WebView, while a collapsing app bar switches
 * the title views and the host activity's bottom action widget. onViewCreated applies immersive
 * mode and pads the toolbar before initView wires the image, the WebView and the app bar listener.
 * When a page finishes loading, the launch probe for this page ends. Taps on links inside the
 * WebView open a separate web activity instead of navigating in place.
 */
package com.obdatix.customer.jobs.job.ui

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import app.core.common.router.jump.WebRouter
import app.core.common.util.AnimationHelper
import com.obdatix.common.util.WindowUtils
import app.support.image.ImageLoader as ImageManager
import com.google.android.material.appbar.AppBarLayout
import com.obdatix.common.contract.AppBarStateChangeListener
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.component.WorkDetailBottomActionWidget
import com.quanovan.mobile.qpm.QPM
import kotlinx.android.synthetic.main.activity_quality_job_detail.*

/**
 * 卓越岗
 */
class QualityJobDetailFragment : JobDetailTitleFragment() {

    // Filled from the host JobDetailActivity on each app bar state change. If the fragment sits in
    // another host it stays null, and every widget call below does nothing.
    var actionWidget: WorkDetailBottomActionWidget? = null

    private fun initView(){
        titleBarView?.setDarkStyle(true)
        // isEmpty treats null and "" alike, so a missing detail or background skips the image
        // load.
        if (!TextUtils.isEmpty(getWorkDetail()?.qualityBackground)) {
            val uri = Uri.parse(getWorkDetail()?.qualityBackground)
            ImageManager.getLoader().displayImage(iv_bg, uri)
        }
        initWebView()

        app_bar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State?) {
                // The bottom action widget belongs to the host activity. It is hidden on every
                // state change except EXPANDED, which hides it with an animation, so only the
                // COLLAPSED branch leaves it visible.
                if (context is JobDetailActivity) {
                    actionWidget = (context as JobDetailActivity).actionWidget
                    if (state != State.EXPANDED) actionWidget?.visibility = View.GONE
                }
                when {
                    state == State.COLLAPSED -> {
                        work_title?.visibility = View.VISIBLE
                        perfect_title_line?.visibility = View.VISIBLE
                        actionWidget?.visibility = View.VISIBLE
                        actionWidget?.animation = AnimationHelper.getRiseInAnimation()
                    }
                    state == State.IDLE -> {
                        work_title?.visibility = View.GONE
                        perfect_title_line?.visibility = View.INVISIBLE
                    }
                    state == State.EXPANDED -> {
                        // The fall-out animation runs only when the widget was visible, so
                        // repeated EXPANDED callbacks do not replay it.
                        if(actionWidget?.visibility==View.VISIBLE) {
                            actionWidget?.visibility = View.GONE
                            actionWidget?.animation = AnimationHelper.getFallOutAnimation()
                        }
                    }
                }
            }

        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView() {
        // JavaScript is enabled, while saved passwords and file access are turned off for this
        // WebView.
        val webSettings: WebSettings = wv_detail.settings
        webSettings.javaScriptEnabled = true
        webSettings.savePassword = false
        webSettings.allowFileAccess = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and newer, mixed-content mode is set explicitly. Older releases keep
            // their default.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }

        wv_detail.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                QPM.getPageLaunchProbe().endCustomActivity("JobDetailActivity#QualityJobDetail")
            }

            @Suppress("OverridingDeprecatedMember")
            override fun shouldOverrideUrlLoading(webView: WebView, url: String?): Boolean {
                // The URL is routed to the web activity only when the WebView's last hit test was
                // a link or an image link.
                var isValidClick = (
                        webView.hitTestResult.type == WebView.HitTestResult.SRC_ANCHOR_TYPE
                                || webView.hitTestResult.type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
                if (isValidClick) {
                    WebRouter.routeToBaseWebActivity(activity, url)
                }
                // Returning true for every URL keeps the WebView on its first page, whether or not
                // the URL was routed.
                return true
            }

        }
        wv_detail.loadUrl(getWorkDetail()?.qualityUrl ?: "")
        // The posted block is not tied to onPageFinished, so the loading dialog and the view
        // model's loading state can clear before the page content arrives.
        wv_detail.post {
            hideDialogLoading()
            jobDetailViewModel?.dismissLoading()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_quality_job_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Immersive mode lets content draw under the status bar. The toolbar is therefore padded
        // by the status bar height to keep it clear.
        WindowUtils.setImmersedMode(activity, true)
        view.findViewById<Toolbar>(R.id.toolbar).setPadding(0, WindowUtils.getStatusBarHeight(context), 0, 0)
        // Runs after super.onViewCreated so the synthetic view references are available.
        initView()
    }


}
