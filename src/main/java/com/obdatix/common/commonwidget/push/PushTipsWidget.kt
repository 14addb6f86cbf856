/*
 * Shows a dismissible bar that prompts the user to turn on push notifications or the personalized
 * setting, with its style and wording taken from XML attributes. The attrs constructor reads those
 * attributes, then sets the colours and background and picks the message from a remotely
 * configured JSON. Visibility is decided on each ON_RESUME once addLifecycleObserver has
 * registered the widget. The bar shows only when the guide time check for pushGuideTimeKey passes
 * and notifications are off or the personalized flag is false. Closing the bar hides it and stores
 * the current time under that same key, which the check then reads.
 */
package com.obdatix.common.commonwidget.push

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.obdatix.common.R
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.PushContentEntity
import com.obdatix.common.util.SPUtil
import com.obdatix.common.view.IconFontTextView

import shared.core.common.config.PrivacyConfig
import com.obdatix.common.dataengine.report.TraceReporter
import app.core.common.util.NotificationUtil
import com.obdatix.lib.router.api.util.PageJumper as JumpUtils
import shared.core.lib.util.PushGuideTimeUtil
import platform.base.config.remote.AppConfig as ABTestManage
import com.obdatix.lib.util.GsonUtil

/*
 * File: PushTipsWidget.kt
 * Description: 消息通知提醒条
 *              通知开启和订阅状态权限开启
 */
class PushTipsWidget : LinearLayout, LifecycleObserver {

    /**
     * Kept so that onDestroy removes the observer from the same lifecycle it was added to.
     */
    private var lifecycleOwner: LifecycleOwner? = null
    private var traceRemark = ""
    /**
     * The preference key that the close click writes and that PushGuideTimeUtil.is24Time reads in
     * checkPushPermission.
     */
    private var pushGuideTimeKey = ""
    val layoutParam by lazy {
        LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Used for both the click and the exposure events of the settings button; traceClose differs
     * only in its second id.
     */
    private var traceButton: TraceData? = TraceData(
        8172L,
        1370L,
        -1L
    ).apply {
        remark = traceRemark
    }

    private var traceClose: TraceData? = TraceData(
        8172L,
        1371L,
        -1L
    ).apply {
        remark = traceRemark
    }

    private var uiStyle = 0
    private var contentAcm = 0

    /**
     * Construction with only a context skips initView and initContent, so uiStyle and contentAcm
     * are never applied and the text and background come from the inflated layout alone.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // The init block has already inflated the layout before this body runs, so initView and
        // initContent can find tvContent.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PushTipsWidget)
        try {
            uiStyle = typedArray.getInt(R.styleable.PushTipsWidget_uiStyle, 0)
            // Without this attribute, contentAcm is 1, which selects the pocket-money text.
            contentAcm = typedArray.getInt(R.styleable.PushTipsWidget_contentAcm, 1)
            // traceRemark and pushGuideTimeKey must be set in XML; if one is missing, getString
            // returns null and the !! throws.
            traceRemark = typedArray.getString(R.styleable.PushTipsWidget_traceRemark)!!
            // 埋点对象在读取属性前已创建，这里补上备注
            traceButton?.remark = traceRemark
            traceClose?.remark = traceRemark
            pushGuideTimeKey =
                typedArray.getString(R.styleable.PushTipsWidget_pushGuideTimeKey)!!
            initView()
            initContent()
        } finally {
            typedArray.recycle()
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_push_tips, this)
        layoutParams = layoutParam
        bindClick()
    }

    private fun bindClick() {
        findViewById<ImageView>(R.id.goPushSetting).setOnClickListener {
            TraceReporter.traceClickEvent(traceButton)
            //打开应用推送设置
            JumpUtils.jumpPage(context, "MINE_PUSH_MSG_MANAGER", null)
        }
        findViewById<IconFontTextView>(R.id.iftClose).setOnClickListener {
            TraceReporter.traceClickEvent(traceClose)
            visibility = View.GONE
            // Saving the current time here keeps checkPushPermission hiding the bar until is24Time
            // passes again for this key.
            SPUtil.updatePermissionTime(context, pushGuideTimeKey, System.currentTimeMillis())
        }
    }

    private fun checkPushPermission() {
        // With notifications enabled and PERSONALIZED true, the bar stays hidden even after the
        // time check passes; if either is off, the bar shows.
        if (PushGuideTimeUtil.is24Time(context, pushGuideTimeKey)
            && (!NotificationUtil.isNotificationEnabled(context)
                    || !PrivacyConfig.PERSONALIZED)
        ) {
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
    }

    private fun initContent() {
        val defaultContent = """{
"pushContentSelectCity":"开启消息通知，避免错过城市热门职位",
"pushContentPocketMoney":"开启消息通知，避免错过最新金币奖励",
"pushContentNewPeople":"开启消息通知，避免错过最新新人奖励",
"pushContentFoundPage":"开启消息通知，避免错过热门活动",
"pushContentOther":"开启消息通知，避免错过最新求职进展"
}"""
        // The remote value, or defaultContent when none is set, must be JSON whose keys match
        // PushContentEntity's fields.
        val config: String = ABTestManage.getValue("pushGuideBarContent", defaultContent)
        val pushContentEntity: PushContentEntity =
            GsonUtil.GsonToBean(config, PushContentEntity::class.java)
        val tvContent = findViewById<TextView>(R.id.tvContent)
        // contentAcm picks one field; for example, 3 gives pushContentFoundPage, while 0 or any
        // value above 5 falls back to the fixed generic text.
        tvContent.text = when (contentAcm) {
            1 -> pushContentEntity.pushContentPocketMoney
            2 -> pushContentEntity.pushContentNewPeople
            3 -> pushContentEntity.pushContentFoundPage
            4 -> pushContentEntity.pushContentOther
            5 -> pushContentEntity.pushContentSelectCity
            else -> "开启消息通知，获取最新消息"
        }
    }


    private fun initView() {
        // Style 1 and any other value get the same text colour and background; only style 0 uses
        // white text.
        when (uiStyle) {
            0 -> {
                findViewById<TextView>(R.id.tvContent).setTextColor(Color.WHITE)
                background = context.getDrawable(R.drawable.bg_99000000_r12)
            }
            1 -> {
                findViewById<TextView>(R.id.tvContent).setTextColor(Color.parseColor("#111E38"))
                background = context.getDrawable(R.drawable.bg_round_e5fcf4)
            }
            else -> {
                findViewById<TextView>(R.id.tvContent).setTextColor(Color.parseColor("#111E38"))
                setBackgroundResource(R.drawable.bg_round_e5fcf4)
            }
        }
    }

    /**
     * 添加生命周期，主要为页面销毁与恢复可见状态做出响应
     */
    fun addLifecycleObserver(lifecycleOwner: LifecycleOwner?) {
        // Until this is called with a non-null owner, onResume never runs, so visibility stays as
        // the layout set it.
        this.lifecycleOwner = lifecycleOwner
        lifecycleOwner?.lifecycle?.addObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        lifecycleOwner?.lifecycle?.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        checkPushPermission()
        // Exposures are reported on resume only when the bar was just made visible.
        if (visibility == View.VISIBLE) {
            TraceReporter.traceExposureEvent(traceButton)
            TraceReporter.traceExposureEvent(traceClose)
        }
    }
}
