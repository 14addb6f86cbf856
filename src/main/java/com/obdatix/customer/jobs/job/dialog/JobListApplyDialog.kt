/*
 * Bottom-sheet dialog that shows job labels as tabs, each backed by a JobListApplyFragment page,
 * and submits the jobs the user has checked across all pages. bindAndShow must run first: it fills
 * the tab and fragment lists, reads the page size and shows the dialog. onCreateDialog then sizes
 * the window from that page size, and onViewCreated wires the tabs, pager and buttons. Applying
 * gathers checked jobs from every attached page, then follows a chain of view model LiveData
 * results: mobile check, resume completion, submit, and dismissal. A static flag blocks a second
 * dialog until onDismiss clears it, and a stored date records the day it was last shown.
 */
package com.obdatix.customer.jobs.job.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.dialog.MobileDetectionDialog
import com.obdatix.common.dialog.UserInfoEditApplyDialog
import com.obdatix.common.entity.MobileDetectionCheckEntity
import com.obdatix.common.entity.PerfectResume
import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.DotUtil
import com.obdatix.common.util.SpanUtils
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.StyleTextView
import com.obdatix.common.view.TabLayout
import com.obdatix.customer.jobs.R
import com.obdatix.customer.jobs.job.entity.ListJobItemEntity
import com.obdatix.customer.jobs.job.ui.JobListApplyFragment
import com.obdatix.customer.jobs.job.vm.JobListApplyDialogVM
import java.util.Date
import com.obdatix.lib.base.mvvm.ActionEvent
import com.obdatix.common.util.AntiShakeUtil
import lib.aspect.runtime.reflect.ClickInvocation as ClickJoinPoint
import com.obdatix.click.ClickProxy
import app.core.common.util.DateUtil
import lib.app.common.util.FragmentDensityUtil
import com.obdatix.lib.util.GsonUtil
import com.obdatix.common.commonwidget.LoadProgressDialog
import platform.base.config.remote.RemoteConfig
import com.obdatix.common.util.ScreenUtil
import lib.core.common.util.StorageUtil
import app.core.common.util.TextUtil
import com.obdatix.common.tools.ToastUtil
import com.obdatix.common.tool.TraceUtil as TraceDataUtil

/**
 * The tab and fragment lists are filled only by bindAndShow, so an instance that the system
 * recreates has empty lists; onViewCreated therefore dismisses any restored instance.
 */
class JobListApplyDialog : DialogFragment(){
    private var loadingDialog: LoadProgressDialog? = null
    private var userInfoEditApplyDialog: UserInfoEditApplyDialog? = null

    /**
     * Kept so traceTabClick can look up the label name for a selected tab position.
     */
    private var labelList: List<JobLabelEntity>? = null
    /**
     * Chooses the daily or normal title in initView, and enables the per-user show counter in
     * bindAndShow.
     */
    private var oneDayLimit = false

    private var mobileDetectionDialog: MobileDetectionDialog? = null

    /**
     * Rebuilds both view model lists from scratch on each apply tap by walking every page
     * fragment. Pages that are not safely attached, or that return null, add nothing.
     */
    private fun collectApplyJobs() {
        vm.checkedJobs.clear()
        vm.applyJobList.clear()
        for (f in fragments) {
            if (f.isAddAndAttachSafe()) {
                val jo = f.checkedJobs() ?: continue

                vm.checkedJobs.addAll(jo)

                // Each page that has checked jobs records its own apply trace before its entries
                // are built.
                f.applyTrace()

                jo.forEach {
                    val e = f.getJobItemEventEntity(it)
                    var index = 0
                    var time: Long? = null
                    try {
                        if (e != null) {
                            // A stored index of "3" gives 3. A value such as "x" throws, so index
                            // stays 0 and time stays null, because the timestamp is read only
                            // after the index parses.
                            index = e.distinctFields["index"]?.toString()?.toInt() ?: 0
                            time = e.timestamp
                        }
                    } catch (e: Exception) {
                        // keep the defaults when the index is missing or malformed
                    }
                    // Each entry holds the job id as a Long, the page's tab name, the item's
                    // position, the page's listIndex and the event time, if any.
                    vm.applyJobList.add(ListJobItemEntity(it.partJobId.toLong(), f.tabName(), index, f.listIndex, time))
                }
            }
        }
    }

    /**
     * Parallel lists: position i in tabs and position i in fragments describe the same page, and
     * the pager adapter reads both by position.
     */
    private val tabs by lazy { ArrayList<JobLabelEntity>() }
    private val fragments by lazy { ArrayList<JobListApplyFragment>() }

    /**
     * Unselected and selected text colors, applied by updateTabStyle.
     */
    private val tabNormalColor by lazy {
        0xffa0abbe.toInt()
    }

    private val tabSelectColor by lazy {
        0xff20222e.toInt()
    }

    /**
     * Scoped to this dialog fragment; it holds checkedJobs and applyJobList between the apply tap
     * and submission.
     */
    private val vm by lazy {
        ViewModelProviders.of(this).get(JobListApplyDialogVM::class.java)
    }

    /**
     * The three trace records share one site id. tdClose is sent as an exposure when the dialog
     * shows and as a click when it is closed.
     */
    private val tdClose by lazy {
        TraceData().apply {
            siteId = DotUtil.SITE_LISTAPPLYPOP
            blockId = DotUtil.BLOCK_CLOSELISTAPPLYPOP_CLOSE
            specialType = TraceDataUtil.CLICK_TYPE
        }
    }

    private val tdTab by lazy {
        TraceData().apply {
            siteId = DotUtil.SITE_LISTAPPLYPOP
            blockId = DotUtil.BLOCK_PREFERENCETABNAME_CLICK
            specialType = TraceDataUtil.CLICK_TYPE
        }
    }

    private val tdChanged by lazy {
        TraceData().apply {
            siteId = DotUtil.SITE_LISTAPPLYPOP
            blockId = DotUtil.BLOCK_CHANGEBATCH
            specialType = TraceDataUtil.CLICK_TYPE
        }
    }

    /**
     * The tab exposure carries tabRemark, which bindAndShow has already filled with the
     * comma-joined label names.
     */
    private fun traceShow(){
        TraceDataUtil.traceExposureEvent(tdClose)
        tdTab.remark = GsonUtil.GsonString(tabRemark)
        TraceDataUtil.traceExposureEvent(tdTab)
    }

    /**
     * Shared trace remark map: "preferenceContents" holds all tab names and "preferenceContent"
     * holds the last selected one. It is serialized into both the tab and the change-batch traces.
     */
    private val tabRemark by lazy {
        hashMapOf<String, String>()
    }

    /**
     * The default of 4 can be replaced by remote config in bindAndShow before the dialog is
     * created. The value goes to every page and also sets the dialog height.
     */
    private var sizePerPage = 4

    /**
     * Installs a pager adapter backed by tabs and fragments, then gives each tab a bold,
     * single-line TextView sized by the number of tabs.
     */
    private fun setupTabs() {
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = object : androidx.fragment.app.FragmentPagerAdapter(childFragmentManager) {
            override fun getCount(): Int {
                return tabs.size
            }
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }
            override fun getPageTitle(position: Int): CharSequence? {
                return tabs[position].name
            }
        }

        val p = Paint()
        p.textSize = ScreenUtil.sp2px(context, 18f)
        val margin = FragmentDensityUtil.dp2px(this, 16)
        val height = FragmentDensityUtil.dp2px(this, 30)

        val padding = FragmentDensityUtil.dp2px(this, 4)
        // For example, a 1080 px screen at density 3 gives margin 48 and padding 12, so
        // contentWidth is 1080 − 96 − 24 = 960.
        val contentWidth = ScreenUtil.getScreenWidth(context) - margin * 2 - padding * 2
        tabs.forEachIndexed { index, entity ->
            requireView().findViewById<TabLayout>(R.id.tabLayout)?.getTabAt(index)?.let {
                val view = TextView(context)
                view.text = entity.name
                view.gravity = Gravity.CENTER
                view.typeface = Typeface.DEFAULT_BOLD
                view.maxLines = 1
                // With 960 px of content, one tab gets 960 and two tabs get 480 each. With three
                // tabs, each gets at least 320, or its text width plus 96 if that is wider. With
                // more tabs, each width is its text width plus 96.
                when (tabs.size) {
                    1 -> {
                        view.layoutParams = ViewGroup.LayoutParams(contentWidth, height)
                    }
                    2 -> {
                        view.layoutParams = ViewGroup.LayoutParams(contentWidth / 2, height)
                    }
                    3 -> {
                        val pw = p.measureText(entity.name).toInt() + margin * 2
                        view.layoutParams = ViewGroup.LayoutParams(if(pw >= contentWidth / 3) pw else contentWidth / 3, height)
                    }
                    else -> {
                        // With four or more tabs, the tab mode is set to 0 and widths follow the
                        // text, so the tabs no longer share contentWidth.
                        requireView().findViewById<TabLayout>(R.id.tabLayout).tabMode = 0
                        view.layoutParams = ViewGroup.LayoutParams(p.measureText(entity.name).toInt() + margin * 2, height)
                    }
                }
                it.customView = view
                updateTabStyle(it, false)
            }
        }
    }

    /**
     * Dismisses the loading dialog only while the host activity is alive and the dialog is
     * showing.
     */
    private fun hideDialogLoading() {
        if (activity != null && !requireActivity().isFinishing && !requireActivity().isDestroyed && loadingDialog?.isShowing == true) {
            loadingDialog?.dismiss()
        }
    }

    /**
     * The title and subtitle text come from remote config, with built-in defaults. The daily or
     * normal title key is chosen by oneDayLimit.
     */
    private fun initView(v: View) {
        if (oneDayLimit) {
            v.findViewById<TextView>(R.id.tv_title).text = RemoteConfig.instance.getValue("dailyPresenceDialogTitle", "每日意向职位推荐")
        } else {
            v.findViewById<TextView>(R.id.tv_title).text = RemoteConfig.instance.getValue("normalPresenceDialogTitle", "我的意向职位")
        }

        val text = RemoteConfig.instance.getValue("presenceDialogContent", "投递意向职位录取率平均高")

        val text2 = RemoteConfig.instance.getValue("presenceDialogContentRed", "95%")

        // The subtitle is the content text followed by the highlight text in red. Either part is
        // skipped when the config returns null.
        val s = SpanUtils()
        text?.let { s.append(it) }
        text2?.let { s.append(it).setForegroundColor(Color.parseColor("#FFFA5555")) }
        v.findViewById<TextView>(R.id.tv_second_title).text = s.create()

        // Page swipes move the tab indicator, and tab selections restyle the tabs, so both
        // directions stay in sync.
        v.findViewById<ViewPager>(R.id.viewPager).addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(v.findViewById<TabLayout>(R.id.tabLayout)))
        v.findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabStyle(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabStyle(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        // A limit equal to the tab count keeps every page fragment alive, so collectApplyJobs can
        // read checks from pages that are not on screen.
        v.findViewById<ViewPager>(R.id.viewPager).offscreenPageLimit = tabs.size
        v.findViewById<TabLayout>(R.id.tabLayout).setupWithViewPager(v.findViewById<ViewPager>(R.id.viewPager))
        v.findViewById<TabLayout>(R.id.tabLayout).setIndicatorBitmap(R.drawable.home_new_ic_indicator)

        setupTabs()

        // The initial call styles tab 0 as selected and also sends its tab trace and refreshes the
        // button visibility when the dialog opens.
        updateTabStyle(requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(0), true)
    }


    /**
     * Asks only the page currently shown in the pager to move to its next batch.
     */
    private fun nextPage() {
        fragments[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem].nextPage()
    }

    /**
     * Action 6 from the view model shows the loading dialog and action 7 hides it; all other
     * actions are ignored.
     */
    private fun handleAction(event: ActionEvent) {
        when(event.action) {
            6 -> {
                showDialogLoading()

            }
            7 ->{
                hideDialogLoading()

            }
        }
    }

    /**
     * With no resume items, submission starts straight away. Otherwise the user edits the items
     * first, and the edit dialog's callback starts the same submission.
     */
    private fun handlePerfectResume(resume: PerfectResume) {
        if (resume.resumeItems.isNullOrEmpty()) {
            vm.applyDirect()
        }else {
            // Any edit dialog still showing is closed before a new one replaces it.
            if (userInfoEditApplyDialog != null && userInfoEditApplyDialog!!.isShowing) {
                userInfoEditApplyDialog?.dismiss()
            }
            activity?.let {
                userInfoEditApplyDialog = UserInfoEditApplyDialog(it) {
                    vm.applyDirect()
                }
                userInfoEditApplyDialog?.bindData(resume.resumeItems)
                userInfoEditApplyDialog?.show()
            }
        }
    }

    /**
     * The result value is not read: any emission closes the edit dialog and this dialog.
     */
    private fun handleSubmitResult(b: Boolean?) {
        userInfoEditApplyDialog?.dismiss()
        dismiss()
    }

    /**
     * When the view model reports that a mobile check is needed, the check dialog is shown;
     * otherwise the flow moves on to the resume step.
     */
    private fun handleMobileDetection(entity: MobileDetectionCheckEntity?) {
        if (entity?.need == true) {
            // The check dialog is created once, then rebuilt with the new number on each call.
            if (mobileDetectionDialog == null && context != null) {
                mobileDetectionDialog = MobileDetectionDialog(requireContext())
            }
            mobileDetectionDialog?.build(entity.mobile)
            mobileDetectionDialog?.show()
        } else {
            vm.perfectResume()
        }


    }

    /**
     * The observers are tied to the view lifecycle, so results stop reaching the handlers once the
     * view is destroyed.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        vm.actionLiveData.observe(viewLifecycleOwner, Observer {
            handleAction(it)
        })
        vm.perfectResumeLD.observe(viewLifecycleOwner, Observer {
            handlePerfectResume(it)
        })

        vm.submitApplyJobsLD.observe(viewLifecycleOwner, Observer {
            handleSubmitResult(it)
        })

        vm.mobileDetectionCheckLD.observe(viewLifecycleOwner, Observer {
            handleMobileDetection(it)
        })
    }

    /**
     * Builds a bottom-anchored, full-width window that does not close on outside taps, with its
     * height set from sizePerPage.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.basedialog).apply {
            this.setCanceledOnTouchOutside(false)
            window?.apply {
                val leftAndRightMargin = ScreenUtil.dp2px(this@JobListApplyDialog.context, 0)
                decorView.setPadding(leftAndRightMargin, 0, leftAndRightMargin, leftAndRightMargin)
                val lp = attributes
                lp?.gravity = Gravity.BOTTOM
                lp?.width = WindowManager.LayoutParams.MATCH_PARENT
                // The height limit is the screen height minus the status bar and 16 dp.
                val screenHeight = ScreenUtil.getScreenHeight(this@JobListApplyDialog.context) - ScreenUtil.getStatusBarHeight(this@JobListApplyDialog.context) - FragmentDensityUtil.dp2px(this@JobListApplyDialog, 16)
                // Page sizes below 3 count as 3. For example, size 2 gives 230 + 315 = 545 dp and
                // size 4 gives 230 + 420 = 650 dp. The result is capped at the limit above.
                val itemCount = if(sizePerPage <= 3) 3 else sizePerPage
                val dialogHeight = FragmentDensityUtil.dp2px(this@JobListApplyDialog, 230 + 105 * itemCount)
                if (dialogHeight > screenHeight) {
                    lp?.height = screenHeight
                } else {
                    lp?.height = dialogHeight
                }

                setWindowAnimations(R.style.stype_bottom_dialog_animation)
            }

            setOnShowListener {
                onDialogShow(it)
            }
        }
    }

    /**
     * Clearing the shared flag lets bindAndShow show a dialog again.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isDialogShowing = false
    }

    /**
     * Stores today's date, which hasShowToday checks, and then sends the show exposures.
     */
    private fun onDialogShow(it: DialogInterface) {
        setShowedToday(requireActivity())

        traceShow()
    }

    /**
     * Does nothing once the activity is finishing or destroyed. A single cancelable loading dialog
     * is reused, and its text is updated on each call.
     */
    private fun showDialogLoading(const: String = "加载中") {
        if (activity == null || requireActivity().isFinishing || requireActivity().isDestroyed) return
        if (loadingDialog == null) {
            loadingDialog = LoadProgressDialog(requireActivity())
            loadingDialog?.setCancelable(true)
        }
        loadingDialog?.setDialogText(const)
        loadingDialog?.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.jobs_dialog_list_apply, container, false)
    }

    /**
     * Closes the dialog and records the close click, unless the click proxy consumes the tap.
     */
    private fun onCloseClick(view: View) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // the click proxy may consume the click
        if (clickProxy!!.onClickProxy(ClickJoinPoint.newInstance("com/obdatix/customer/jobs/job/dialog/JobListApplyDialog", "onViewCreated\$lambda-1", arrayOf<Any>(view)))) return
        dismiss()
        TraceDataUtil.traceClickEvent(tdClose)
    }

    /**
     * Loads the current page's next batch and records the change click.
     */
    private fun onChangeClick(view: View) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // the click proxy may consume the click
        if (clickProxy!!.onClickProxy(ClickJoinPoint.newInstance("com/obdatix/customer/jobs/job/dialog/JobListApplyDialog", "onViewCreated\$lambda-2", arrayOf<Any>(view)))) return
        nextPage()
        TraceDataUtil.traceClickEvent(tdChanged)
    }

    /**
     * The anti-shake check drops repeated taps that fall within its threshold before any jobs are
     * collected.
     */
    private fun onApplyClick(view: View) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // the click proxy may consume the click
        if (clickProxy!!.onClickProxy(ClickJoinPoint.newInstance("com/obdatix/customer/jobs/job/dialog/JobListApplyDialog", "onViewCreated\$lambda-3", arrayOf<Any>(view)))) return
        if(antiShakeUtil.inThreshold()) return
        antiShakeUtil.onClick()

        collectApplyJobs()

        // With nothing checked, the user gets a toast and the check chain never starts.
        if (vm.checkedJobs.isEmpty()) {
            ToastUtil.shortToast("请选择需要报名的职位")
        } else {
            vm.mobileDetectionCheck()
        }
    }

    /**
     * Shows the apply button only when the current page has jobs, and shows the change button only
     * when the page has more than one batch. This runs on tab selection and from each page's
     * callback.
     */
    private fun refreshBtnViewState() {
        val fragment = fragments[requireView().findViewById<ViewPager>(R.id.viewPager).currentItem]
        if (fragment.isAddAndAttachSafe()) {
            requireView().findViewById<StyleTextView>(R.id.stv_apply).visibility = if (fragment.isEmptyJob()) {
                View.GONE
            } else {
                View.VISIBLE
            }
            requireView().findViewById<LinearLayout>(R.id.fl_change).visibility = if (fragment.isMoreThanOnePage()) {
                View.VISIBLE
            } else {
                View.GONE
            }
            // A change-batch exposure is traced every time the refresh finds more than one batch.
            if (fragment.isMoreThanOnePage()) {
                tdChanged.remark = GsonUtil.GsonString(tabRemark)

                TraceDataUtil.traceExposureEvent(tdChanged)
            }
        }
    }

    /**
     * Only tabs whose custom view is a TextView are restyled. Selecting a tab also traces it and
     * refreshes the buttons.
     */
    private fun updateTabStyle(tab: TabLayout.Tab?, selected: Boolean) {
        if (tab == null) return
        val v = tab.customView
        if (v is TextView) {
            if (selected) {
                v.setTextColor(tabSelectColor)
                v.textSize = 16f
                v.background = ContextCompat.getDrawable(requireActivity(), R.drawable.white_round_solid_bg_8)
                traceTabClick(tab.position)
                //刷新是否显示`换一批`
                refreshBtnViewState()
            } else {
                v.setTextColor(tabNormalColor)
                v.textSize = 14f
                v.background = null
            }
        }
    }

    /**
     * Positions outside labelList are ignored, so no trace is sent for them.
     */
    private fun traceTabClick(index: Int) {
        labelList?.let {
            if (it.size > index) {
                tabRemark["preferenceContent"] = it[index].name

                tdTab.remark = GsonUtil.GsonString(tabRemark)
                TraceDataUtil.traceClickEvent(tdTab)
            }
        }
    }

    /**
     * A restored instance is dismissed at once, before any listeners are attached, because its tab
     * data was never bound.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState != null) {
            dismiss()
            return
        }

        view.findViewById<IconFontTextView>(R.id.if_close).setOnClickListener {
            onCloseClick(it)
        }

        view.findViewById<LinearLayout>(R.id.fl_change).setOnClickListener {
            onChangeClick(it)
        }

        view.findViewById<StyleTextView>(R.id.stv_apply).setOnClickListener {
            onApplyClick(it)
        }

        initView(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Entry point: binds the labels and then shows the dialog. It must be called on a fresh
     * instance, because each call appends to tabs and fragments.
     */
    fun bindAndShow(fragmentActivity: FragmentActivity, labelList: List<JobLabelEntity>?, oneDayLimit: Boolean) {
        // Returns early while another instance is showing, or when there are no labels, so nothing
        // is shown in either case.
        if (isDialogShowing) return

        if (labelList.isNullOrEmpty()) return

        // The full list is kept, so traceTabClick reports a tab name for every position;
        // the full list also drives tabs and fragments below.
        this.labelList = labelList

        isDialogShowing = true

        this.oneDayLimit = oneDayLimit

        // The remote page size replaces the default only when it is not empty.
        val count = RemoteConfig.instance.getValue("presenceDialogPageSize", "4")
        if (!TextUtil.isEmpty(count)) {
            sizePerPage = count!!.toInt()
        }

        var tabStr = ""
        // Creates one page per label. The pager position is passed as the page index, and a
        // callback lets the page refresh the buttons. The names are also joined with commas for
        // tracing.
        labelList.forEachIndexed { index, it ->
            tabs.add(it)
            fragments.add(JobListApplyFragment.newInstance(it.labelId, it.name, sizePerPage, index) {
                refreshBtnViewState()
            })

            if (tabStr.isNotEmpty()) tabStr += ","
            tabStr += it.name
        }
        tabRemark["preferenceContents"] = tabStr

        // After showing, daily-mode opens increment a counter stored per user.
        show(fragmentActivity.supportFragmentManager, "JobListApplyDialog")

        if (oneDayLimit) {
            // For example, a stored count of 2 becomes 3 under the key list_apply_show_count_
            // followed by the user id.
            val showedCount = StorageUtil.getDefStorage(fragmentActivity).getInt("list_apply_show_count_${DBUtil.getUserId(fragmentActivity)}", 0)+1
            StorageUtil.getDefStorage(fragmentActivity).setInt("list_apply_show_count_${DBUtil.getUserId(fragmentActivity)}", showedCount)
        }
    }

    /**
     * Holds the time of the last accepted apply tap, so that quick repeats are rejected.
     */
    private val antiShakeUtil by lazy {
        AntiShakeUtil()
    }

    companion object {
        const val listApplyShowKey = "key_list_apply_show"
        /**
         * Shared by all instances: it is set in bindAndShow and cleared in onDismiss.
         */
        var isDialogShowing = false

        /**
         * Returns true only when the stored date string equals today's date formatted the same
         * way.
         */
        fun hasShowToday(context: Context): Boolean {
            val sp = StorageUtil.getDefStorage(context)

            val lastDate = sp.getString(listApplyShowKey, null)

            return lastDate != null && lastDate == DateUtil.dateToStr(Date())
        }

        fun setShowedToday(context: Context) {
            val sp = StorageUtil.getDefStorage(context)

            sp.setString(listApplyShowKey, DateUtil.dateToStr(Date()))
        }

        /**
         * A single proxy shared by all instances, created on the first click.
         */
        private var clickProxy: ClickProxy? = null
    }
}
