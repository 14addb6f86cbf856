/*
 * Shows a gold-coin balance and a filtered task list, and runs the video and game ads that the
 * presenter asks for. The fragment creates its presenter in onViewCreated, picks full-screen or
 * reward video from an A/B flag, and starts one of three presenter flows based on that flag and
 * the fromType argument. The presenter then calls back through view methods such as showDetail,
 * showList, showVideoAd and showInfoDone. A coin gain is animated: showDetail passes the
 * difference to flyCoins, which posts one CoinFlyRunnable per icon and counts the text up from the
 * tag on coin_value. Every animator goes into animatorList so that flyCoins and onDestroy can
 * cancel it, and onDestroy also releases the ad objects and the loading popup.
 */
package com.obdatix.point.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Path
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.main.common.ad.AdManager
import app.base.common.ad.FullScreenVideoAdManager
import app.base.common.ad.RewardVideoAdManager
import app.base.common.ad.VideoAdListener
import com.obdatix.common.dataengine.report.TraceReporter
import app.base.common.util.AbTestUtil
import app.base.common.util.GoldTaskConfigUtil
import com.obdatix.common.util.ScreenUtil
import app.core.common.util.StatusBarUtil
import app.core.common.util.StringUtil
import com.obdatix.common.tools.ToastUtil
import app.base.common.widget.popup.LoadingPopup
import app.base.point.contract.PointAdConfig
import app.base.point.contract.PointTaskListContract
import app.base.point.popup.NewUserAwardPopup
import app.base.point.presenter.PointTaskListPresenter
import com.obdatix.router.base.core.helper.RouterHelper as RouterPostcard
import com.google.gson.Gson
import com.lechuan.midunovel.nativead.Ad
import com.lechuan.midunovel.nativead.AdCallBack
import com.obdatix.common.ad.VideoBean
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.TrackPositionIdEntity
import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.SPUtil
import com.obdatix.lib.base.mvp.AbsFragment
import com.obdatix.point.R
import com.obdatix.point.adapter.TaskAdapter
import com.obdatix.point.entity.OrderIdBean
import com.obdatix.point.entity.TaskDetailResp
import com.obdatix.point.entity.TaskRecordBean
import kotlinx.android.synthetic.main.point_fragment_point_detail.*
import kotlin.random.Random

/*
* Gold coin task list: coin balance, task list and reward ads.
* */
class PointTaskListFragment : AbsFragment<PointTaskListContract.IPointTaskListPresenter>(), PointTaskListContract.IPointTaskListView {
    var commonAdapter: TaskAdapter? = null
    private var loadingDialog: LoadingPopup? = null
    /**
     * Current video ad manager; showVideoAd destroys the previous one before creating a new one,
     * and onDestroy destroys the last one.
     */
    var mAdManager: AdManager? = null
    /**
     * Current game ad; it is replaced by showTuiaTaskCenter and showTuiaAd, read by onKeyDown
     * while gameAdShowing is true, and destroyed in onDestroy.
     */
    var mGameA: Ad? = null

    /**
     * Set once in onViewCreated from the A/B flag; it decides both the ad code id and which
     * manager class is built, so the two always agree.
     */
    private var isFullAd = false
    /**
     * Coin amount parsed from the coin argument of showVideoAd, shown later by showAdDone in the
     * reward toast.
     */
    private var adReward = 0
    /**
     * Balance shown by the last showDetail call, used as the starting point when the next gain is
     * animated.
     */
    private var lastCoin: Int = 0
    /**
     * True only when the preference key has never been written, and it marks type 3001 items for
     * their animation.
     */
    private var firstVisit:Boolean = false
    private var gameAdShowing: Boolean = false
    /**
     * Starts true so the first onResume skips a fetch that the start-up flow already makes; a
     * successful sign result sets it true again, so the resume that follows also skips its fetch.
     */
    private var needRefresh = true
    /**
     * Holds the running coin animators, including those that CoinFlyRunnable adds, so they can be
     * cancelled together.
     */
    val animatorList: ArrayList<Animator> = ArrayList()
    /**
     * Read from the TAG_A argument and null when there are no arguments; the values 3003 and 3004
     * select follow-up flows in onViewCreated, showInfoDone and after an ad closes.
     */
    private var fromType: Int? = 0
    private val trackPosition:TrackPositionIdEntity = TrackPositionIdEntity(2030L, 1001L)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        fromType = arguments?.getInt("TAG_A")
        return inflater.inflate(R.layout.point_fragment_point_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The result is not kept here, yet the lines below read presenter, so this construction
        // must come before them; the code id is then set before any flow that may show an ad.
        PointTaskListPresenter(this)
        isFullAd = AbTestUtil.isGoldWatchForFull(context)
        presenter.setUpCodeId(getAdCodeId())

        (title_layout.layoutParams as ConstraintLayout.LayoutParams).topMargin = StatusBarUtil.getStatusBarHeight(view.context)
        back?.setOnClickListener {
            activity?.finish()
        }

        commonAdapter = TaskAdapter().apply {
            setTaskPresent(presenter)
        }
        recyclerView?.apply {
            adapter = commonAdapter
            layoutManager = LinearLayoutManager(view.context)
            isNestedScrollingEnabled = false
        }
        // Chooses the start-up flow: in the B group, a fromType of 3003 goes straight to the list
        // and ad, and any other value goes to the list and the new-user award popup; outside the B
        // group, the sign reward and ad flow runs.
        if (AbTestUtil.isB(context)) {
            if (fromType == 3003){
                presenter.performListAndShowAd()
            }else {
                presenter.performListAndNewUserAwardPop()
            }
        } else {
            presenter.performSignRewardAndShowAd()
        }
        // The preference key is the class simple name; a stored 0 counts as a first visit, and 1
        // is then written so that later visits see false.
        context?.let {
            firstVisit = SPUtil.getLong(it, PointTaskListFragment::class.simpleName) == 0L
            if (firstVisit) {
                SPUtil.setLong(it, PointTaskListFragment::class.simpleName, 1L)
            }
        }
    }

    /**
     * Code id from PointAdConfig for the current ad kind; showList also traces it as a business
     * id, so it must parse as a number there.
     */
    private fun getAdCodeId(): String {
        return PointAdConfig.instance.getCodeId(isFullAd)
    }

    private fun createAdManager(context: Context): AdManager {
        return if (isFullAd) FullScreenVideoAdManager(context) else RewardVideoAdManager(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        const val REQUEST_CODE_SIGN = 100
        const val RESULT_SIGN_OK = 200
        const val EXTRA_VALUE = "VALUE"
    }

    override fun showNewSignTips(tips: String?) {
        // Empty or null tips hide the label; otherwise the label is shown and an exposure is
        // traced.
        if (!TextUtils.isEmpty(tips)) {
            new_sign_tips.visibility = View.VISIBLE
            val data = TraceData(2030L, 1001L, 9L)
            TraceReporter.instance.traceExposureEvent(data)
            new_sign_tips.text = tips
        } else {
            new_sign_tips.visibility = View.GONE
        }

    }

    override fun showToSign() {
        RouterPostcard.newInstance("/point/sign").navigation(activity, REQUEST_CODE_SIGN)
        TraceReporter.instance.traceClickEvent(trackPosition, 2L)
    }
    override fun showDetail(taskDetail: TaskDetailResp?,
                            withAnim: Boolean) {
        // With animation, the text first shows the old balance and flyCoins counts up the
        // difference; for example, lastCoin 100 and memberCoin 150 shows 100 and flies 50.
        // animateCoinValue reads the coin_value tag before the line below updates it, so the count
        // starts from the previously stored balance.
        taskDetail?.let {
            if (withAnim) {
                coin_value?.text = StringUtil.changeKeywordSize("${lastCoin}金币", "金币",12)
                flyCoins(it.memberCoin - lastCoin)
            } else {
                coin_value?.text =  StringUtil.changeKeywordSize("${it.memberCoin}金币", "金币",12)
            }
            lastCoin = it.memberCoin
            coin_value?.tag = it.memberCoin
            // A lessCoin of 0 shows the withdrawable amount; any other value shows the shortfall
            // in coins.
            if (it.lessCoin == 0) {
                crash_value?.text = "可提取${it.amount}元"
            } else {
                crash_value?.text = "折合${it.amount}元，还差${it.lessCoin}金币可提现"
            }
            redeem?.setOnClickListener(goldWithdrawClickListener)
            // Clears the tip first; each record with a non-empty firstStatement then overwrites
            // it, so the last such record wins.
            showNewSignTips("")
            it.taskRecord.forEach { recordBean: TaskRecordBean ->
                if (!TextUtils.isEmpty(recordBean.firstStatement)) {
                    showNewSignTips(recordBean.firstStatement)
                }
            }
            TraceReporter.instance.traceExposureEvent(TraceData(2030L, 1001L, 1L))
        }
    }

    override fun showList(list: MutableList<out TaskRecordBean>?) {
        // A null list does nothing. Types 3003, 3004 and 3005 are dropped when their config flags
        // hide them, and every other type is kept.
        list?.let {
            val needShowList = arrayListOf<TaskRecordBean>()
            it.forEach { item ->
                val need = when (item.type) {
                    3003 -> {
                        !GoldTaskConfigUtil.isHiddenGoldWatchVideo(context)
                    }
                    3004 -> {
                        !GoldTaskConfigUtil.isHiddenGoldMonopoly(context)
                    }
                    3005 -> {
                        !GoldTaskConfigUtil.isHiddenGoldHitEgg(context)
                    }
                    else -> true
                }
                if (need) {
                    needShowList.add(item)
                }
            }
            // Type 3001 rows animate only on the first visit.
            needShowList.forEach {
                if (it.type == 3001){
                    it.showAnim = firstVisit
                }
            }

            commonAdapter?.updateDataSet(needShowList)
            val data = TraceData(2030L, 1001L, 3L)
            // The code id is converted with toLong, so it has to be numeric.
            data.businessId = getAdCodeId().toLong()
            TraceReporter.instance.traceExposureEvent(data)
            TraceReporter.instance.traceExposureEvent(TraceData(2030L, 1001L, 2L))
            val gameData = TraceData(2030L, 1001L, 4L)
            gameData.businessId = 666888L
            TraceReporter.instance.traceExposureEvent(gameData)
            TraceReporter.instance.traceExposureEvent(TraceData(2030L, 1001L, 5L))
        }
    }

    /**
     * Built on first access from the context at that moment; if context is null then, the lazy
     * value stays null for the fragment's life.
     */
    private val newUserPopLazy: NewUserAwardPopup? by lazy {
        context?.let {
            NewUserAwardPopup(it)
        }
    }

    private fun getNewUserPopWindow(): NewUserAwardPopup? {
        return newUserPopLazy
    }

    override fun showNewUserPop(value: Int) {
        showNewUserWindow(value)
    }

    fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Passes the back key to the game ad only while its activity is showing; otherwise returns
        // false so the caller handles the key.
        return if (mGameA != null && gameAdShowing) mGameA!!.onKeyBack(keyCode, event) else false
    }

    override fun showVideoAd(id: String?, coin: String) {
        // The request carries the user id, the code id and, when id is given, a JSON order id as
        // the media extra. The old manager is destroyed before the new one is made, and the coin
        // amount is stored before loading so the toast can use it.
        activity?.let {
            val videoBean = VideoBean().apply {
                uid = DBUtil.getUserId(it).toString()
                codeId = getAdCodeId()
                id?.let { adId ->
                    mediaExtra = buildOrderJson(adId)
                }
            }

            mAdManager?.destroyAd()
            mAdManager = createAdManager(it)
            if (!StringUtil.isEmpty(coin)) {
                setAdDone(Integer.parseInt(coin))
            }
            mAdManager?.loadAd(videoBean, VideoAdListener(it, object : VideoAdListener.Callback {
                override fun showAdLoading() {
                    this@PointTaskListFragment.showAdLoading()
                }

                override fun dismissAdLoading() {
                    this@PointTaskListFragment.dismissAdLoading()
                }

                // Only the full-screen kind reports the finished video to the presenter from here,
                // and only when an id was given.
                override fun onAdComplete() {
                    if (isFullAd) {
                        id?.let {adId ->
                            presenter.performVideoDone(adId)
                        }
                    }
                }

                // On close, the list is refreshed without animation, the B group that entered with
                // 3003 gets the new-user popup, and the toast shows adReward.
                override fun onAdCompleteClose() {
                    presenter?.fetchPointListInfo(false)

                    if (AbTestUtil.isB(context)&& fromType == 3003) {
                        presenter?.performNewUserPop()
                    }

                    showAdDone()
                }
            }))
        }
    }

    override fun setAdDone(result: Int) {
        adReward = result
    }

    override fun showInfoDone(coin: Int?) {

        // Follow-up for the entry type: 3003 asks for a video ad with the coin amount (skipped
        // when coin is null), 3004 asks for the win-coin flow, and any other value does nothing.
        when (fromType) {
            3003 -> {
                coin?.let {
                    presenter?.performVideoAD(coin.toString())

                }
            }
            3004 -> {
                presenter?.performWinCoin()
            }
            else -> {
            }
        }

    }

    override fun showAdLoading() {
        // The popup is created once and reused, and it is shown only while the activity is neither
        // finishing nor destroyed.
        if (loadingDialog == null) {
            loadingDialog = LoadingPopup(context)
        }
        loadingDialog?.setLoadingText("观看30秒视频，奖励到账")
        activity?.let {
            if (!it.isFinishing && !it.isDestroyed) {
                loadingDialog?.showAtLocation(root_view, Gravity.CENTER, 0, 0)
            }
        }
    }

    override fun dismissAdLoading() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog?.dismiss()
        }
    }

    override fun showAdDone() {
        ToastUtil.showShortStr("获得奖励" + adReward)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful sign result with data counts. needRefresh makes the next onResume skip
        // its plain fetch, and a non-zero VALUE extra triggers an animated fetch instead.
        if (requestCode == REQUEST_CODE_SIGN && resultCode == RESULT_SIGN_OK && data != null) {
            needRefresh = true
            if (data.getIntExtra(EXTRA_VALUE, 0) != 0) {
                presenter.fetchPointListInfo(true)
            }
        }
    }

    private fun buildOrderJson(orderId: String): String {
        // Serialises an OrderIdBean with Gson so the order id can travel in the ad's media extra.
        val clickRequester = OrderIdBean()
        clickRequester.orderId = orderId
        val gson = Gson()
        return gson.toJson(clickRequester)
    }

    override fun onResume() {
        super.onResume()
        // Fetches without animation on every resume except when needRefresh is set, then clears
        // the flag.
        if (!needRefresh) {
            presenter.fetchPointListInfo(false)
        }
        needRefresh = false
    }

    override fun onDestroy() {
        // Releases the game ad, the loading popup and the video manager, and cancels every
        // collected coin animator.
        super.onDestroy()
        mGameA?.destroy()
        dismissAdLoading()
        mAdManager?.destroyAd()
        animatorList.forEach {
            it.cancel()
        }
        animatorList.clear()
    }

    private fun animateCoinValue(value: Int) {
        // Returns at once if the tag is not set. Otherwise it counts up from the tag's value by
        // value over one second; for example, tag 100 and value 50 moves the text from 100 to 150
        // and stores 150 in the tag on the last frame.
        val lastCoinFinal = coin_value?.tag as Int? ?: return
        val valueAnim = ValueAnimator.ofInt(0, value)
        valueAnim.duration = 1000L
        valueAnim.interpolator = DecelerateInterpolator()
        valueAnim.addUpdateListener {
            val finalValue = lastCoinFinal + it.animatedValue as Int
            coin_value?.text = StringUtil.changeKeywordSize("${finalValue}金币", "金币", 12)
            if (it.animatedValue as Int == value) {
                coin_value?.tag = finalValue
            }
        }
        valueAnim.start()
        animatorList.add(valueAnim)
    }

    /**
     * Flies six coin icons toward the target icon and counts the coin value up.
     */
    private fun flyCoins(value: Int) {
        context?.let {context ->
            animatorList.forEach {
                it.cancel()
            }
            animatorList.clear()
            // Each icon is 30 dp square, anchored to the top end of root_view with a 70 dp end
            // margin and a random top margin from 200 to 279 dp, so the icons start scattered.
            repeat(6) {
                val imageView = ImageView(context)
                val layoutParam = ConstraintLayout.LayoutParams(ScreenUtil.dp2px(getContext(), 30),
                        ScreenUtil.dp2px(getContext(), 30)).apply {
                    topMargin = ScreenUtil.dp2px(context, Random.nextInt(0, 80) + 200)
                    marginEnd = ScreenUtil.dp2px(context, 70)
                    topToTop = R.id.root_view
                    endToEnd = R.id.root_view
                }
                imageView.id = View.generateViewId()
                imageView.layoutParams = layoutParam
                imageView.background = ContextCompat.getDrawable(context, R.drawable.point_b_icon)
                root_view.addView(imageView)
                // The flight is posted so it runs after layout, when the icon's x and y are known.
                root_view.post(CoinFlyRunnable(imageView, this, value))
            }
            animateCoinValue(value)
        }
    }

    private fun showNewUserWindow(value: Int) {
        // Shown only while the activity is alive; the popup's button asks the presenter for the
        // sign reward.
        activity?.takeIf { !it.isFinishing && !it.isDestroyed }?.let {
            val data = TraceData(2030L, 1001L, 7L)
            TraceReporter.instance.traceExposureEvent(data)
            getNewUserPopWindow()?.showAtLocation(root_view, Gravity.CENTER, 0, 0)
            getNewUserPopWindow()?.setValue(value.toString())
            getNewUserPopWindow()?.setBt(View.OnClickListener {
                presenter.performSignReward()
            })
        }
    }

    override fun showTuiaTaskCenter() {
        // Replaces any earlier game ad with a task-center ad tied to the user id. The ad shows as
        // soon as it is received, and its activity callbacks set gameAdShowing for onKeyDown.
        context?.let {context ->
            mGameA?.destroy()
            mGameA = Ad("", "TUIA_TASK_CENTER_SLOT_ID", DBUtil.getUserId(context).toString())
            mGameA?.init(activity, null, 2, object : AdCallBack {
                override fun onReceiveAd() {
                    // Exceptions thrown by show are printed and not rethrown, so the callback
                    // returns normally.
                    try {
                        mGameA?.show()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun onPrizeShow() {

                }

                override fun onPrizeClose() {

                }

                override fun onActivityClose() {
                    gameAdShowing = false
                }

                override fun onActivityShow() {
                    gameAdShowing = true
                }

                override fun onFailedToReceiveAd() {

                }

                override fun onRewardShow() {
                }

                override fun onRewardClose() {
                }

            })
            mGameA?.loadAd(activity, true)
        }
    }
    override fun showTuiaAd() {
        // Same flow as showTuiaTaskCenter, but with the game slot and no user id.
        mGameA?.destroy()
        mGameA = Ad("", "TUIA_GAME_SLOT_ID")
        mGameA?.init(activity, null, 2, object : AdCallBack {
            override fun onReceiveAd() {
                try {
                    mGameA?.show()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            override fun onPrizeShow() {

            }

            override fun onPrizeClose() {

            }

            override fun onActivityClose() {
                gameAdShowing = false
            }

            override fun onActivityShow() {
                gameAdShowing = true
            }

            override fun onFailedToReceiveAd() {

            }

            override fun onRewardShow() {
            }

            override fun onRewardClose() {
            }

        })
        mGameA?.loadAd(activity, true)
    }


    /**
     * Moves one coin icon onto point_target_icon by translation and hides the icon when done; each
     * animator goes into the fragment's list so it can be cancelled.
     */
    class CoinFlyRunnable(val coinView: ImageView, val fragment: PointTaskListFragment, val coinValue: Int): Runnable {
        override fun run() {
            // The path starts at translation (0, 0), uses (0, 0) and (dx/2, 0) as control points,
            // and ends at the target offset (dx, dy), so the icon leaves sideways before curving
            // toward the target.
            val path = Path()
            path.cubicTo(0f, 0f,
                    (fragment.point_target_icon.x - coinView.x) / 2,
                    0f,
                    fragment.point_target_icon.x - coinView.x,
                    fragment.point_target_icon.y - coinView.y)
            // The path form of ofFloat needs API 21. Older versions run separate straight x and y
            // animators, each with its own random delay, so their motion is not a single curve.
            if (Build.VERSION.SDK_INT >= 21) {
                val mAnim = ObjectAnimator.ofFloat(coinView, View.TRANSLATION_X, View.TRANSLATION_Y, path)
                mAnim.duration = 1000L
                // A random delay of 0 to 299 ms staggers the six icons.
                mAnim.startDelay = Random.nextLong(0, 300)
                mAnim.start()
                mAnim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                    override fun onAnimationEnd(animation: Animator?) {
                        coinView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                fragment.animatorList.add(mAnim)
            } else {
                val anim = ObjectAnimator.ofFloat(coinView, View.TRANSLATION_Y, 0f, fragment.point_target_icon.y - coinView.y)
                anim.duration = 1000L
                anim.startDelay = Random.nextLong(0, 300)
                anim.start()
                anim.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                    override fun onAnimationEnd(animation: Animator?) {
                        coinView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                fragment.animatorList.add(anim)

                val anim2 = ObjectAnimator.ofFloat(coinView, View.TRANSLATION_X, 0f, fragment.point_target_icon.x - coinView.x)
                anim2.duration = 1000L
                anim2.startDelay = Random.nextLong(0, 300)
                anim2.start()
                anim2.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationRepeat(animation: Animator?) {
                    }
                    override fun onAnimationEnd(animation: Animator?) {
                        coinView.visibility = View.GONE
                    }

                    override fun onAnimationCancel(animation: Animator?) {
                    }

                    override fun onAnimationStart(animation: Animator?) {
                    }
                })
                fragment.animatorList.add(anim2)
            }
        }
    }

    /**
     * Opens the gold withdraw page and traces the click; it holds no state, so one instance serves
     * every showDetail call.
     */
    object goldWithdrawClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            RouterPostcard.newInstance("/point/gold_withdraw").navigation()
            TraceReporter.instance.traceClickEvent(TraceData(2030L, 1001L, 1L))
        }
    }



}
