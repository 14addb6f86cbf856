/*
 * Shows a dialog of bulleted tips read from a remote JSON config, with a close icon and a bottom
 * action button whose listener the caller supplies. The init block loads and parses the config
 * first and only then builds the tip rows, because addTipViews reads the parsed result. Each tip
 * becomes a row holding a bullet image and a text view, spaced by dp values converted to pixels on
 * first use. If the config is missing, empty or fails to parse, the tip container keeps whatever
 * the layout already holds.
 */
package com.obdatix.customer.jobs.job.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.obdatix.common.view.IconFontTextView
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.entity.AppPlayACMBean

import lib.app.common.util.DensityUtil
import lib.app.common.widget.dialog.BaseDialog
import platform.base.config.remote.AppConfig as ConfigStore
import lib.analytics.sdk.auto.view.click.ViewClickAgent as ClickTracker

class SignInTipsDialog(context: Context) : BaseDialog(context) {

    /**
     * Converted lazily because the dp-to-pixel conversion needs the context's display metrics.
     */
    private val space12: Int by lazy { DensityUtil.dp2px(context, 12) }
    private val space16: Int by lazy { DensityUtil.dp2px(context,16) }
    private val space5: Int by lazy { DensityUtil.dp2px(context, 5) }

    /**
     * Stays null when the config string is empty or cannot be parsed, which makes addTipViews
     * return early.
     */
    private var playAcmConfig: AppPlayACMBean? = null

    init {
        findViewById<IconFontTextView>(R.id.iv_close).setOnClickListener {
            ClickTracker.onClick(it)
            dismiss()
        }

        // Order matters: addTipViews reads playAcmConfig, so loading must come first.
        loadPlayAcmConfig()
        addTipViews()
    }

    /**
     * Only the bottom action is left to the caller; the close icon is wired in init.
     */
    fun setOnActionClick(onClickListener: View.OnClickListener) {
        findViewById<TextView>(R.id.tvBottomAction).setOnClickListener(onClickListener)
    }

    private fun addTipViews() {

        val tips = playAcmConfig?.reportTips
        // A null or empty tip list returns before removeAllViews, so the layout's default children
        // stay visible.
        if (tips == null || tips.size == 0) return

        findViewById<LinearLayout>(R.id.ll_tips).removeAllViews()

        tips.forEachIndexed { index, tip ->
            val itemView = createTipItem(tip, index)

            findViewById<LinearLayout>(R.id.ll_tips).addView(itemView)
        }
    }

    /**
     * The first row gets no explicit layout params; each later row gets a 16dp top margin, so
     * three tips produce gaps before the second and third rows only.
     */
    private fun createTipItem(s: String, index: Int): View {
        val ivBullet = ImageView(context)
        ivBullet.setImageResource(R.drawable.cyan_circle_point)
        val ivParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        // The 5dp top margin shifts the bullet down to sit near the text's first line.
        ivParams.topMargin=space5
        ivBullet.layoutParams = ivParams

        val tvTips = TextView(context)
        tvTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14f)
        tvTips.setTextColor(Color.parseColor("#FF111E38"))
        tvTips.text = s
        val tvTipsParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        tvTipsParams.leftMargin = space12
        tvTips.layoutParams = tvTipsParams

        val linearLayout = LinearLayout(context)

        linearLayout.addView(ivBullet)
        linearLayout.addView(tvTips)

        if(index>0){
            val llParams = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT,ViewGroup.MarginLayoutParams.WRAP_CONTENT)
            llParams.topMargin=space16
            linearLayout.layoutParams = llParams
        }

        return linearLayout
    }

    private fun loadPlayAcmConfig() {
        // Guards against a repeated parse if a config has already been loaded.
        if (playAcmConfig != null) return
        val json = ConfigStore.getValueByFileKey("android_student_app_play_detail", "android_student_app_play_detail_acm")
        if (TextUtils.isEmpty(json)) return

        try {
            // Any parse exception is swallowed, leaving playAcmConfig null and the dialog without
            // generated tips.
            playAcmConfig = JSON.parseObject(json, AppPlayACMBean::class.java)
        } catch (e: Exception) {

        }

    }

    override fun getLayoutId(): Int {
        return R.layout.jobs_dialog_sign_in_tips_layout
    }
}
