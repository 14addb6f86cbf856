/*
 * Abstract base fragment for a job detail page that wires the title bar's share, favorite and
 * more-menu buttons to actions and keeps the favorite state in sync. The job detail comes from a
 * JobDetailInfoViewModel obtained through the host activity, while favorite add and delete
 * requests go through WorkDetailTitleBarViewModel. Its LiveData results are observed, applied to
 * both the title bar and the JobDetail, and then posted on the event bus. The title bar is looked
 * up in onViewCreated, so subclass layouts need a view with id title_bar_view. The more-menu's
 * login handler keeps one LoginSuccessEvent subscription, which is disposed in onDestroyView.
 */
package com.obdatix.customer.jobs.job.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import com.obdatix.account.event.LoginSuccessEvent
import com.obdatix.common.component.popup.NavigationPopupWindow
import com.obdatix.common.util.ext.LoginUtils
import com.obdatix.common.util.ext.toastShort
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.component.WorkDetailTitleBarView
import com.obdatix.customer.jobs.job.entity.JobDetail
import com.obdatix.customer.jobs.job.event.ActionWorkDetailRefresh
import com.obdatix.customer.jobs.job.event.RemoveCollectionJobEvent
import com.obdatix.customer.jobs.job.share.PartJobDetailShareManager
import com.obdatix.customer.jobs.job.vm.JobDetailInfoViewModel
import com.obdatix.customer.jobs.job.vm.WorkDetailTitleBarViewModel
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.lib.base.mvvm.BaseViewModelFragment
import com.obdatix.router.base.core.helper.RouterHelper
import lib.support.bus.RxBus as REventBus
import com.support.message.manager.UnreadMessageManager
import io.reactivex.disposables.Disposable

abstract class JobDetailTitleFragment : BaseViewModelFragment() {
    var titleBarView: WorkDetailTitleBarView? = null
    var mNavigationPopupWindow: NavigationPopupWindow? = null
    var navigateDisposable: Disposable? = null

    /**
     * Obtained through the host activity, so fragments of the same activity can share one job
     * detail; null while detached.
     */
    val jobDetailViewModel: JobDetailInfoViewModel? by lazy {
        activity?.let { getViewModel(it, JobDetailInfoViewModel::class.java) }
    }

    fun getWorkDetail(): JobDetail? {
        return jobDetailViewModel?.jobDetail
    }

    /**
     * Obtained without passing the activity, unlike jobDetailViewModel.
     */
    private val titleBarViewModel by lazy { getViewModel(WorkDetailTitleBarViewModel::class.java) }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onActivityCreated runs after onViewCreated, so viewLifecycleOwner is available for the
        // observers.
        observerTitleBarData()
    }

    private fun observerTitleBarData() {
        titleBarViewModel.favoriteDeleteLiveData.observe(viewLifecycleOwner, this::onFavoriteDeleted)
        titleBarViewModel.favoriteAddLiveData.observe(viewLifecycleOwner, this::onFavoriteAdded)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
    }

    private fun initToolbar() {
        // If the layout has no such view, every listener and initial state below is skipped.
        titleBarView = view?.findViewById(R.id.title_bar_view)
        titleBarView?.let {
            it.setOnShareClickListener {
                toShare()
            }
            it.setOnCollectClickListener {
                collect()
            }
            it.setOnMoreClickListener {
                onMore()
            }
            // Defaults to not favorited when the detail has not loaded yet.
            it.setHasFavorite(getWorkDetail()?.hasFavorite ?: false)
            it.setTraceUtils(jobDetailViewModel?.traceDataUtil)
        }
    }

    /******************    点击事件   *********************/
    /**
     * 分享
     */
    fun toShare() {
        context?.let {
            PartJobDetailShareManager.toShare(getWorkDetail(), it)
        }
    }

    /**
     * 收藏
     */
    fun collect() {
        context?.let {
            // Favoriting needs a logged-in user, otherwise login is opened and nothing is toggled.
            if (!LoginUtils.isLogin(it)) {
                LoginUtils.jumpToLogin(it)
                return
            }
        }
        getWorkDetail()?.let {
            // Toggles by current state: delete uses the stored favorite id, add uses the current
            // job id, and a missing id becomes an empty string.
            if (it.hasFavorite) {
                titleBarViewModel.favoriteDelete(
                    it.partJobFavoriteId?.toString() ?: ""
                )
            } else {
                titleBarViewModel.favoriteAdd(
                    jobDetailViewModel?.currentPartJobId ?: ""
                )
            }
        }
    }

    /**
     * 更多菜单
     */
    private fun onMore() {
        context?.let {
            // The popup and its listener are created once and reused on later opens.
            if (mNavigationPopupWindow == null) {
                mNavigationPopupWindow = NavigationPopupWindow(it)
                mNavigationPopupWindow?.setOnUnLoginClick(object : NavigationPopupWindow.OnUnLoginClickListener {
                    override fun onClick() {
                        activity?.let { activity ->
                            if (navigateDisposable == null) {
                                navigateDisposable =
                                    REventBus.getInstance().toObservable(activity, LoginSuccessEvent::class.java)
                                        .subscribe { msg: LoginSuccessEvent? ->
                                            msg?.let {
                                                // After a successful login, asks for the detail of
                                                // the current job to be refreshed.
                                                REventBus.getInstance()
                                                    .post(
                                                        ActionWorkDetailRefresh(
                                                            jobDetailViewModel?.currentPartJobId
                                                        )
                                                    )
                                            }
                                        }
                            }
                            val bundle = Bundle()
                            bundle.putBoolean("fromNavigate", true)
                            RouterHelper.newInstance("/login/login")
                                .withBundle(bundle).navigation(activity)
                        }
                    }
                })
            }
            try {
                // The unread count is refreshed on every open, and any exception while showing the
                // popup is caught and ignored.
                mNavigationPopupWindow?.setupMessage(UnreadMessageManager.getUnreadTotalCount())
                mNavigationPopupWindow?.showAtLocation(view, Gravity.TOP, 0, 0)
            } catch (e: Exception) {
            }
        }
    }

    override fun onDestroyView() {
        // Nulling the field after disposing lets the guard in onMore subscribe again when the view
        // is recreated.
        navigateDisposable?.dispose()
        navigateDisposable = null
        super.onDestroyView()
    }

    private fun onFavoriteDeleted(aBoolean: Boolean?) {
        // Only an explicit true changes state, so false or null leaves the bar and detail as they
        // were.
        if (aBoolean == true) {
            titleBarView?.setHasFavorite(false)
            // Updates the shared detail so a later collect() takes the add path.
            jobDetailViewModel?.jobDetail?.setHasFavorite(false)
            getWorkDetail()?.let {
                REventBus.getInstance().post(RemoveCollectionJobEvent(it.partJobId))
            }
        }
    }

    private fun onFavoriteAdded(t: BaseResponse<String>?) {
        if (t != null) {
            if (t.success) {
                toastShort(t.msg)
                getWorkDetail()?.setHasFavorite(true)
                titleBarView?.setHasFavorite(true)
                // On success the response data holds the new favorite id as text, for example "42"
                // becomes 42, which collect() later uses to delete. Non-numeric data throws, the
                // exception is caught, and the id stays unset.
                if (!TextUtils.isEmpty(t.data)) {
                    try {
                        jobDetailViewModel?.jobDetail?.partJobFavoriteId =
                            t.data.toInt()
                        REventBus.getInstance().post(RemoveCollectionJobEvent(getWorkDetail()?.partJobId ?: 0L))
                    } catch (e: Exception) {
                    }
                }
            }
        }
    }
}
