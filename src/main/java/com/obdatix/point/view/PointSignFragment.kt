/*
 * Drives a daily sign-in screen: it asks the presenter for sign details, shows them in a
 * four-column grid and a counter, and wires the sign button according to the day's status. A tap
 * on the sign button goes to the presenter, which calls back into this view to play a reward ad,
 * show a success popup or show a first-sign popup. Ads run through an AdManager whose
 * SignAdCallback routes loading and completion events back here. A closed success popup or a
 * finished ad triggers fetchDetail(true), so the counter animates the gain. totalIcon, rewardIcon
 * and the counter view's tag carry state between these calls, and the reward is passed to the host
 * activity through setResult.
 */
package com.obdatix.point.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.obdatix.common.ad.VideoBean
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.util.DBUtil
import com.obdatix.lib.base.mvp.AbsFragment
import com.obdatix.point.R
import com.obdatix.point.adapter.SignAdapter
import com.obdatix.point.entity.SignDetailResp
import com.obdatix.point.entity.SignResultResp
import com.obdatix.point.entity.WithdrawOrderIdBean

import app.main.common.ad.AdLoadListener
import app.main.common.ad.AdManager
import app.main.common.ad.FullAdManager
import app.main.common.ad.RewardAdManager
import app.main.common.widget.popup.LoadingPop
import com.obdatix.common.dataengine.report.TraceReporter
import app.main.common.util.ContentUtil
import app.main.common.util.PopAnimUtil
import com.obdatix.common.util.ScreenUtil
import app.main.common.util.SignUtil
import app.core.common.util.StatusBarUtil
import com.obdatix.common.tools.ToastUtil
import app.main.point.contract.AdCodeConfig
import app.main.point.contract.SignContract
import app.main.point.presenter.SignPresenter
import app.main.point.popup.FirstSignPop
import app.main.point.popup.SignSuccessPop
import com.obdatix.router.base.core.helper.RouterHelper as RouterPostcard
import lib.analytics.sdk.auto.view.click.ViewClickAgent as ClickTracker

import kotlin.random.Random

class PointSignFragment : AbsFragment<SignContract.Presenter>(), SignContract.View {

    var signAdapter: SignAdapter? = null
    var mAdManager: AdManager? = null
    var signSuccessPop: SignSuccessPop? = null
    private var loadingPop: LoadingPop? = null
    /**
     * Reward amount shown in the toast and returned to the activity as VALUE; it is taken from the
     * detail's videoIcon and overwritten by setAdDone.
     */
    private var rewardIcon = 0
    /**
     * Set once in onViewCreated; it picks both the ad manager type and the ad code ids, and
     * SignAdCallback reads it to decide whether to report video completion.
     */
    internal var mIsFullAd = false
    /**
     * Last total seen by showDetail; on a refresh after signing, the new total minus this value is
     * the amount that is animated.
     */
    private var totalIcon = 0
    /**
     * Set when the first-sign popup appears, so that the next detail with status 1 plays the
     * button pop animation exactly once.
     */
    private var pendingPopAnim = false
    /**
     * Counter animators that are still running, cancelled when a new burst of icons starts and in
     * onDestroy.
     */
    val animatorList = arrayListOf<Animator>()

    /**
     * Built on first access; if the fragment has no context at that moment, lazy caches null and
     * the popup is never shown.
     */
    private val signFirstPop: FirstSignPop? by lazy {
        context?.let { FirstSignPop(it) }
    }

    /**
     * While true, dismissing the first-sign popup finishes the activity; the success and ad-done
     * paths clear it so the screen stays open.
     */
    private var closeActivity = true
    internal var trackPositionIdEntity = TrackPositionIdEntity(2030, 1002)

    // exposes the protected presenter to the ad and sign-button callbacks
    internal val signPresenter: SignContract.Presenter?
        get() = presenter

    /**
     * Sign flows and other ad flows use different ad code ids, each also varied by mIsFullAd; the
     * sign id is also parsed to a Long as the success popup's trace businessId.
     */
    private fun resolveCodeId(isSign: Boolean): String {
        return if (isSign) AdCodeConfig.getSignCodeId(mIsFullAd) else AdCodeConfig.getCodeId(mIsFullAd)
    }

    /**
     * Serialises the order id as the ad's mediaExtra JSON; channel is set only when
     * DOWNLOAD_SOURCE is non-empty, and it must then parse as an Int.
     */
    private fun buildOrderIdJson(orderId: String): String {
        val bean = WithdrawOrderIdBean()
        bean.orderId = orderId
        bean.versionCode = 203
        if (!TextUtils.isEmpty(ContentUtil.DOWNLOAD_SOURCE)) {
            bean.channel = ContentUtil.DOWNLOAD_SOURCE.toInt()
        }
        return Gson().toJson(bean)
    }

    private fun createAdManager(context: Context): AdManager {
        return if (mIsFullAd) FullAdManager(context) else RewardAdManager(context)
    }

    // counts the icon text up from the stored total by the given amount
    private fun animateIconCount(value: Int) {
        // The tag holds the counter's current value; with no Int tag nothing animates. Example:
        // tag 100 and value 20 display 100 up to 120, and the tag ends at 120.
        val start = view?.findViewById<TextView>(R.id.icon_value)?.tag as Int?
        if (start != null) {
            val animator = ValueAnimator.ofInt(0, value)
            animator.duration = 1000
            animator.interpolator = DecelerateInterpolator()
            animator.addUpdateListener {
                val current = start + it.animatedValue as Int
                view?.findViewById<TextView>(R.id.icon_value)?.text = "签到获得" + current
                // Writing the final sum back to the tag lets the next animation start from the new
                // value.
                if (it.animatedValue as Int == value) {
                    view?.findViewById<TextView>(R.id.icon_value)?.tag = current
                }
            }
            animator.start()
            // Kept so that a later burst or onDestroy can cancel it.
            animatorList.add(animator)
        }
    }

    /**
     * A zero gain shows nothing and leaves the counter text as showDetail set it.
     */
    private fun showFlyingIcons(value: Int) {
        if (value == 0) return
        context?.let { ctx ->
            animatorList.forEach { it.cancel() }
            animatorList.clear()
            // Adds six coin images to the root view, centred horizontally at a random 200 to 279
            // dp from the top, and each one is animated by a FlyingIconRunnable posted to run
            // after layout.
            for (i in 1..6) {
                val iconView = ImageView(ctx)
                val params = ConstraintLayout.LayoutParams(ScreenUtil.dp2px(context, 30), ScreenUtil.dp2px(context, 30))
                params.topMargin = ScreenUtil.dp2px(ctx, Random.nextInt(0, 80) + 200)
                params.endToEnd = R.id.root_view
                params.startToStart = R.id.root_view
                params.topToTop = R.id.root_view
                iconView.id = View.generateViewId()
                iconView.layoutParams = params
                iconView.background = ContextCompat.getDrawable(ctx, R.drawable.point_b_icon)
                requireView().findViewById<ConstraintLayout>(R.id.root_view).addView(iconView)
                requireView().findViewById<ConstraintLayout>(R.id.root_view).post(FlyingIconRunnable(iconView, this, value))
            }
            animateIconCount(value)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.point_fragment_sign_detail, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        signSuccessPop?.dismiss()
        dismissAdLoading()
        mAdManager?.destroyAd()
        animatorList.forEach { it.cancel() }
        animatorList.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        SignPresenter(this)
        // Read before any ad is created, so the ad manager type and the code ids agree for the
        // whole screen.
        mIsFullAd = SignUtil.isGoldSignForFull(context)
        val gridLayoutManager = GridLayoutManager(view.context, 4)
        val titleLayout = requireView().findViewById<FrameLayout>(R.id.title_layout)
        (titleLayout.layoutParams as ConstraintLayout.LayoutParams).topMargin = StatusBarUtil.getStatusBarHeight(view.context)

        signAdapter = SignAdapter()
        // The adapter's view type doubles as the span size, so type 4 fills a row of four columns
        // and type 1 takes one column; with no adapter each item takes one span.
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return signAdapter?.getItemViewType(position) ?: 1
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = gridLayoutManager
            adapter = signAdapter
        }
        requireView().findViewById<ImageView>(R.id.back)?.setOnClickListener {
            ClickTracker.onClick(it)
            activity?.finish()
        }
        // false means a plain load: the counter is set directly, with no flying icons.
        presenter?.fetchDetail(false)
    }

    /**
     * isSign is true on refreshes after a sign or an ad; the counter then first shows the old
     * total and the gain is animated. Example: old total 100 and new total 130 show 100, then
     * count up to 130 with six icons.
     */
    override fun showDetail(resp: SignDetailResp?, isSign: Boolean) {
        if (resp != null) {
            rewardIcon = resp.videoIcon
            signAdapter?.updateDataSet(resp.vos)
            if (isSign) {
                view?.findViewById<TextView>(R.id.icon_value)?.apply {
                    text = "签到获得" + totalIcon
                }
                showFlyingIcons(resp.totalIcon - totalIcon)
            } else {
                view?.findViewById<TextView>(R.id.icon_value)?.text = "签到获得" + resp.totalIcon
            }
            // Stored only after the gain has been computed, so the next refresh diffs against this
            // total.
            totalIcon = resp.totalIcon
            // Seeds the start value of the next counter animation; a running animation already
            // read the old tag.
            view?.findViewById<TextView>(R.id.icon_value)?.tag = resp.totalIcon
            view?.findViewById<TextView>(R.id.sign_count)?.text = "已签到" + resp.day + "天"
            // Status 0 wires the sign button, status 1 turns it into a link to the task list, and
            // any other value leaves the button unchanged.
            when (resp.status) {
                // not signed today
                0 -> {
                    view?.findViewById<TextView>(R.id.sign_bt)?.let {
                        it.text = "签到"

                        it.setOnClickListener(SignButtonClickListener(it, this,isSign, resp))
                    }
                    // The exposure uses the upcoming day number as its position, so resp.day 2
                    // reports 3.
                    TraceReporter.instance.traceExposureEvent(trackPositionIdEntity, resp.day + 1.toLong())
                }

                // already signed today
                1 -> {
                    view?.findViewById<TextView>(R.id.sign_bt)?.let {
                        // Plays the pop animation once after a first-sign popup has been shown.
                        if (pendingPopAnim) {
                            PopAnimUtil.setPopAnim(requireView().findViewById(R.id.sign_bt))
                            pendingPopAnim = false
                        }
                        it.text = "查看其它任务"
                        it.setOnClickListener {
                            ClickTracker.onClick(it)
                            RouterPostcard.newInstance("/point/detail").navigation()
                            TraceReporter.instance.traceClickEvent(trackPositionIdEntity, 8)
                            activity?.finish()
                        }
                    }
                    TraceReporter.instance.traceExposureEvent(trackPositionIdEntity, 8)
                }
            }

        }

        // Runs on every call, including when resp is null, so the presenter can decide whether to
        // show the first-sign popup.
        presenter.fetchFirstSignState()

    }

    override fun setAdDone(completable: Int) {
        rewardIcon = completable
    }

    /**
     * closeActivity is cleared before the first-sign popup is dismissed, so its dismiss listener
     * does not finish the activity.
     */
    override fun showSuccessDialog(resp: SignResultResp?) {
        closeActivity = false
        signFirstPop?.dismiss()
        if (signSuccessPop == null) {
            // Created once and reused for later sign results.
            signSuccessPop = SignSuccessPop(context, presenter)
        }
        // The host receives RESULT_SIGN_OK with the reward as soon as the result arrives, even if
        // the popup is then closed without any further action.
        activity?.let {
            val intent = Intent()
            intent.putExtra("VALUE", rewardIcon)
            it.setResult(PointTaskListFragment.RESULT_SIGN_OK, intent)
        }
        signSuccessPop?.apply {
            val t = TraceData(2030, 1002, 11)
            t.businessId = resolveCodeId(true).toLong()
            render(resp, rewardIcon, t)
            // Both close and back refresh with isSign true, which animates the gained total on the
            // counter.
            close?.setOnClickListener {
                ClickTracker.onClick(it)
                signSuccessPop?.dismiss()
                TraceReporter.instance.traceClickEvent(trackPositionIdEntity, 12)
                presenter?.fetchDetail(true)
            }
            back?.setOnClickListener {
                ClickTracker.onClick(it)
                signSuccessPop?.dismiss()
                TraceReporter.instance.traceClickEvent(trackPositionIdEntity, 12)
                presenter?.fetchDetail(true)
            }
            // Exposure traces are sent and the popup is shown only when it is not already visible,
            // so a repeated call just renders it again.
            if (!isShowing) {
                TraceReporter.instance.traceExposureEvent(t)
                val t = TraceData(2030, 1002, 12)
                TraceReporter.instance.traceExposureEvent(t)
                showAtLocation(requireView().findViewById<View>(R.id.root_view), Gravity.TOP, 0, 0)
            }
        }
    }

    override fun showFirstSignPop(value: Int) {
        showFirstPop(value)
    }

    private fun showFirstPop(icon: Int) {
        // Skips the popup when the activity is gone or closing.
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) return
        pendingPopAnim = true
        signFirstPop?.value = icon.toString()
        signFirstPop?.showAtLocation(requireView().findViewById<View>(R.id.root_view), Gravity.CENTER, 0, 0)
        TraceReporter.instance.traceExposureEvent(TraceData(2030, 1002, 13))
        signFirstPop?.setOnClick(View.OnClickListener {
            ClickTracker.onClick(it)
            // Tapping the popup asks the presenter for an order id to sign with, the same path
            // SignButtonClickListener takes when SignUtil.isD is true.
            presenter?.fetchOrderIdToSign()
            TraceReporter.instance.traceClickEvent(TraceData(2030, 1002, 13))
        })
        // Unless a sign result or ad result has cleared closeActivity, dismissing this popup
        // closes the screen.
        signFirstPop?.setOnDismissListener {
            if (closeActivity) {
                activity?.finish()
            }
        }
    }

    override fun showAd(billId: String?, withSign: Boolean) {
        val activity = activity ?: return
        // Any previous ad is released before a new manager replaces it.
        mAdManager?.destroyAd()
        mAdManager = createAdManager(activity)
        val videoBean = VideoBean()
        // Without a billId the ad is loaded with no user id and no mediaExtra.
        billId?.let {
            videoBean.uid = DBUtil.getUserId(context).toString() + ""
            videoBean.mediaExtra = buildOrderIdJson(it)
        }
        videoBean.codeId = resolveCodeId(withSign)
        // SignAdCallback carries billId and withSign, so completion events know which flow to
        // continue.
        mAdManager?.loadAd(videoBean, AdLoadListener(activity, SignAdCallback(activity, this, billId, withSign)))
    }

    /**
     * Ends a non-sign ad flow: it shows a toast, keeps the screen open, refreshes with animation
     * and reports the reward to the host.
     */
    override fun showAdDone() {
        ToastUtil.showShortStr("获得奖励$rewardIcon")
        closeActivity = false
        signFirstPop?.dismiss()
        presenter?.fetchDetail(true)
        activity?.let {
            val intent = Intent()
            intent.putExtra("VALUE", rewardIcon)
            it.setResult(PointTaskListFragment.RESULT_SIGN_OK, intent)
        }
    }

    /**
     * The popup is prepared even when the activity is closing, but it is only shown while the
     * activity is alive.
     */
    override fun showAdLoading() {
        if (loadingPop == null) {
            loadingPop = LoadingPop(context)
        }
        loadingPop?.setLoadingText("观看30秒视频，奖励到账")
        if (activity == null || activity!!.isFinishing || activity!!.isDestroyed) return
        loadingPop?.showAtLocation(requireView().findViewById<View>(R.id.root_view), Gravity.CENTER, 0, 0)
    }

    /**
     * Also called from onDestroy, so it copes with a popup that was never created.
     */
    override fun dismissAdLoading() {
        if (loadingPop?.isShowing == true) {
            loadingPop?.dismiss()
        }
    }

}
