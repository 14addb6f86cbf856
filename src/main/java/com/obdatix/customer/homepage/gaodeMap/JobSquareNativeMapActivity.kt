/*
 * Runs a job map screen: AMap markers for job postings, a ViewPager2 card strip and a bottom-sheet
 * list over the same results, and three filter menus. After onCreate wires views and listeners,
 * onMapLoaded starts the permission check, and either a location fix or a city fallback loads
 * filters and triggers job requests in JobSquareNativeMapViewModel. Each new jobListLiveData value
 * passes through processMarkers, dealRenderOverlap, addFullMarker or addOnlyIconMarker and
 * renderBitmap to addEntityMarker, filling index-aligned marker and bitmap lists. The view-model
 * flags isCanRequest and isClickMarker keep programmatic camera moves, card swipes and marker taps
 * from refetching or restyling twice.
 */
package com.obdatix.customer.homepage.gaodeMap

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.alibaba.android.arouter.facade.annotation.Route
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapUtils
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.MapsInitializer
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.CustomMapStyleOptions
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.MyLocationStyle
import com.amap.api.maps.model.animation.AlphaAnimation
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.dataengine.bean.TraceData
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.event.RequestPermissionCallbackEvent
import com.obdatix.common.util.SPUtil
import com.obdatix.common.view.TabLayout
import com.obdatix.customer.homepage.R
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterItem
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterNotTagEntity
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterTagEntity
import com.obdatix.customer.homepage.gaodeMap.viewModel.JobSquareNativeMapViewModel
import com.obdatix.customer.homepage.gaodeMap.widget.MapFilterAllJobWidget
import com.obdatix.customer.homepage.gaodeMap.widget.MapFilterAreaWidget
import com.obdatix.customer.homepage.gaodeMap.widget.MapFilterSettlementWayWidget
import com.obdatix.customer.homepage.gaodeMap.widget.MapFilterWidget
import com.obdatix.customer.homepage.viewholder.MapJobItemViewHolder
import com.obdatix.customer.homepage.viewholder.MapVPItemViewHolder
import com.obdatix.customer.homepage.widget.TabTextView
import com.obdatix.lib.base.mvvm.BaseViewModelActivity
import com.obdatix.msgBus.domain.LocationFail
import com.obdatix.msgBus.domain.LocationSuccess

import com.obdatix.core.utils.LocationHelper
import com.obdatix.common.util.WindowUtils
import com.obdatix.common.util.ScreenUtils
import com.obdatix.core.utils.DialogOpenUtils
import com.obdatix.common.util.UiExecutor
import com.obdatix.core.config.PermissionConfig
import com.obdatix.common.dataengine.report.TraceReporter
import com.obdatix.lib.base.permission.LocationPermissionManager
import com.obdatix.lib.base.permission.PermissionCallback as PermissionListener
import com.obdatix.router.base.core.helper.RouterHelper
import com.obdatix.lib.util.GsonUtil
import lib.support.bus.RxBus
import app.support.image.ImageLoader

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.IOException
import java.io.InputStream

import kotlin.math.roundToInt

import kotlinx.android.synthetic.main.layout_map.*

@Route(path = "/jobSquareMap/map_native")
class JobSquareNativeMapActivity: BaseViewModelActivity(), AMap.OnMapLoadedListener, AMap.OnMarkerClickListener, MapFilterWidget.OnMapFilterClickListener{
    // Subscription to RequestPermissionCallbackEvent created in initEventBus and disposed in
    // onDestroy; the null-or-disposed check there keeps a second call from subscribing twice.
    private var disposable: Disposable? = null
    // Position of the selected tab, written in onTabSelected; both card adapters read it through
    // their holder callbacks and onMarkerTracker adds it to trace data.
    private var listIndex = 0
    // Null until initBottomSheet runs; callers use safe calls, so a state change requested before
    // then is silently dropped.
    private var bottomSheetBehavior : BottomSheetBehavior<ConstraintLayout>? = null
    // Assigned in initMapView; onCreate must call initMapView before initMapSet, which reads
    // mapView.map, or the lateinit access throws.
    private lateinit var mapView : MapView
    private lateinit var aMap: AMap
    // One-shot listener for LocationSuccess: each handler disposes it and sets it to null after
    // the first event, so the null-or-disposed checks let the next location request subscribe
    // afresh.
    private var successRxBus : Disposable? = null
    private var failRxBus : Disposable? = null
    // Starts at 0 and is rewritten by focusMarkerAfterRender, onPageSelected and onMarkerClick;
    // onMarkerClick opens job details only when the tapped index already equals this value.
    var markerSelectBigPosition = 0 // 选中的marker在mAllMarker的哪个位置
    var onPageChangeCallback : ViewPager2.OnPageChangeCallback? = null // viewpager 底部连贯marker滑动视图
    // Threshold on distance divided by getScaleByZoom: at zoom 14 the divisor is 500, so two jobs
    // 600 apart give 1.2 and count as overlapping, while 800 apart gives 1.6 and does not.
    private val overlapCoefficient: Double = 1.5 // marker重叠系数，值越大，判定为重叠的marker越多
    // Set by processMarkers from the view-model zoom: above 7 and below 12 gives 1, 12 or more
    // gives 2, 7 or less gives 3; an empty result list leaves the previous value because the
    // assignment sits inside the loop.
    private var zoomLevel: Int = 2 // 当前marker展示层级 1:只有icon 2: icon+title+subTitle 3:不展示
    /**
     * 首次渲染后是否将地图移动到第一个marker
     */
    private var isFirstGoCenter: Boolean = true
    // mAllMarker, mAllMarkerJobId, mAllMarkerWorkEntity and mAllMarkerIsSelectBig grow together in
    // addEntityMarker, so one index names one job across all four; clearMarks empties every list
    // in this group at once.
    var mAllMarker: MutableList<Marker> = mutableListOf() // 页面所有的marker对象
    // The five bitmap lists are appended in renderBitmap, one entry per rendered view of the
    // matching style, and the selection code reads them at marker indices, guarding each read with
    // a size check that returns early.
    var mAllBigFullBitmap: MutableList<Bitmap> = mutableListOf() // 页面所有大样式的bitmap
    var mAllSmallFullBitmap: MutableList<Bitmap> = mutableListOf() // 页面所有小样式的bitmap
    var mAllBigOnlyIconBitmap: MutableList<Bitmap> = mutableListOf() // 页面所有大样式的bitmap(只有icon)
    var mAllSmallOnlyIconBitmap: MutableList<Bitmap> = mutableListOf() // 页面所有小样式的bitmap(只有icon)
    var mAllMiniOnlyIconBitmap: MutableList<Bitmap> = mutableListOf() // 页面所有小小样式的bitmap(只有icon)
    // Only flags; the icon actually drawn is set separately, and dealClickOverlap can change an
    // icon without touching this list.
    var mAllMarkerIsSelectBig: MutableList<Boolean> = mutableListOf() // 是否选中的marker
    var mAllMarkerJobId: MutableList<Long> = mutableListOf() // 页面所有marker的partJobId
    var mAllMarkerWorkEntity: MutableList<WorkEntity> = mutableListOf() // 页面所有的marker的workEntity对象

    // Created on first access through the base activity's getViewModel and reused afterwards;
    // every view-model call in this class goes through getJobSquareViewModel, which returns this
    // instance.
    private val viewModel by lazy { getViewModel(JobSquareNativeMapViewModel::class.java) }

    /**
     * 权限弹窗
     */
    private val permissionDialog = LocationPermissionManager()

    /**
     * 申请位置权限弹窗埋点
     */
    private val dialogTraceData = TraceData(8245L, 2135L, -1L)

    // Rounds the zoom to the nearest whole level and returns the divisor used by both overlap
    // checks; 13.6 rounds to 14 and gives 500, while levels below 7 or above 20 fall to the else
    // branch and give 20.
    private fun getScaleByZoom(z: Float): Int {
        when (z.roundToInt()) {
            7 -> return 50000
            8 -> return 30000
            9 -> return 20000
            10 -> return 10000
            11 -> return 5000
            12 -> return 2000
            13 -> return 1000
            14 -> return 500
            15 -> return 200
            16 -> return 100
            17 -> return 50
            18 -> return 25
            19, 20 -> return 10
            else -> return 20
        }
    }

    // 设置蓝色定位光点样式
    private fun setupLocationStyle() {
        // 自定义系统定位蓝点
        val myLocationStyle = MyLocationStyle()
        myLocationStyle.myLocationType(5)
        myLocationStyle.showMyLocation(true)
        myLocationStyle.myLocationIcon(
            BitmapDescriptorFactory.fromResource(R.drawable.job_square_my_location))
        // strokestyle 描边样式
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0))
        // 定位圆圈边的宽度
        myLocationStyle.strokeWidth(1f)
        // 定位精度圈的内部填充色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0))
        // Applied once from setUiSettingMap at startup and again from handleLocationSuccess after
        // a fix; the zero-alpha stroke and fill leave only the custom icon visible.
        aMap.setMyLocationStyle(myLocationStyle)
    }

    // Single access point for the lazily built view model; the first call here creates it.
    private fun getJobSquareViewModel(): JobSquareNativeMapViewModel {
        return viewModel
    }

    /**
     * 展示筛选菜单
     */
    private fun showFilterMenu(){
        // Forces the menu container to 406 dp, the same height onFilterNotTagClick gives each
        // filter widget it inserts.
        val layoutParams = llFilterMenu.layoutParams
        layoutParams.height = ScreenUtils.dp2px(this@JobSquareNativeMapActivity, 406)
        llFilterMenu.layoutParams = layoutParams
    }

    // Feeds the card strip; processVP replaces its data with the overlap-processed list, which
    // keeps the original order, so a card position matches the same index in jobListLiveData's
    // results.
    private val vpAdapter: CommonSimpleAdapter<WorkEntity> by lazy {
        CommonSimpleAdapter<WorkEntity>(MapVPItemViewHolder::class.java, this@JobSquareNativeMapActivity)
    }

    // Feeds the bottom-sheet list, which is filled only when the list button is tapped, not when
    // new job data arrives.
    private val jobListAdapter: CommonSimpleAdapter<WorkEntity> by lazy {
        CommonSimpleAdapter<WorkEntity>(MapJobItemViewHolder::class.java, this@JobSquareNativeMapActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_map)
        WindowUtils.setImmersedMode(this@JobSquareNativeMapActivity, true)
        // Privacy consent for the map SDK is reported before initMapView creates the MapView.
        initAgreement()
        // initMapView must precede initMapSet because initMapSet reads mapView.map into aMap; the
        // permission and location flow is not started here but from onMapLoaded.
        initMapView(savedInstanceState)
        initMapSet()
        initClick()
        // The job-list observer is registered now, while requests only start after the map has
        // loaded.
        initJobListData()
        initBottomSheet()
        initViewPage()
        setFilterListener()
        initEventBus()
    }

    private fun traceLocationPermissionStatus() {
        UiExecutor.single {
            reportLocationPermissionStatus(this)
        }
    }

    /**
     * 跳转职位详情
     */
    private fun goJobDetail(jobId: Long) {
        // Opens the job detail route with the job's partJobId; called only from a repeated tap on
        // the recorded marker in onMarkerClick.
        RouterHelper.newInstance("/jobs/workdetail")
            .withLong("partJobId", jobId)
            .navigation()
    }

    // Reports permission level as the third trace position: fine granted gives 1, otherwise coarse
    // granted gives 3, otherwise 2; fine is checked first, so a device with both grants reports 1.
    private fun reportLocationPermissionStatus(context: Context) {
        val traceData = TraceData(2034L, 1008L, when {
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED -> 1L // 已开启精确位置
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED -> 3L // 已开启模糊位置
            else -> 2L // 未开启定位
        })
        TraceReporter.traceExposureEvent(traceData)
    }

    private fun initAgreement() {
        // Both privacy flags are passed as true before any map view exists.
        MapsInitializer.updatePrivacyShow(this@JobSquareNativeMapActivity, true, true)
        MapsInitializer.updatePrivacyAgree(this@JobSquareNativeMapActivity, true)
    }

    // Runs on every onResume through uploadTrace; the dialog exposure is sent only while the
    // permission dialog is both built and showing, and the permission level is reported every
    // time.
    private fun uploadLocationPermissionTrace(){
        if (this.permissionDialog.mDialog != null && permissionDialog.mDialog!!.isShowing) {
            TraceReporter.traceExposureEvent(dialogTraceData)
        }
        reportLocationPermissionStatus(this)
    }

    private fun initBottomSheet() {
        // Starts hidden with no visible peek; skipCollapsed makes a downward drag from expanded go
        // straight to hidden.
        bottomSheetBehavior = BottomSheetBehavior.from(bottom_sheet_cl)
        bottomSheetBehavior?.peekHeight = 0
        bottomSheetBehavior?.isHideable = true
        bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior?.skipCollapsed = true
        job_list_rv.adapter = jobListAdapter
        job_list_rv.layoutManager = LinearLayoutManager(this)
        jobListAdapter.registerHolderCallBack(object : MapJobItemViewHolder.MapJobItemCallBack{
            // Lets list item holders read the current tab position when they bind.
            override fun getListIndex(): Int {
                return listIndex
            }
        })
    }

    private fun uploadTrace() {
        // Exposure events for the list, my-location and both zoom buttons, then the permission
        // traces, all sent on every resume.
        onLookListTracker(1)
        onMeLocationTracker(1)
        onZoomBtnTracker(1, 1)
        onZoomBtnTracker(2, 1)
        uploadLocationPermissionTrace()
    }

    /**
     * 筛选菜单显示隐藏
     */
    private fun visibleFilter(show: Boolean) {
        // Showing only makes the container visible and sizes it; the caller must already have
        // added the wanted widget to llFilterMenu.
        if (show) {
            llBg.visibility = View.VISIBLE
            llFilterMenu.visibility = View.VISIBLE
            llFilterMenuTitle.background =
                ContextCompat.getDrawable(this@JobSquareNativeMapActivity, R.color.white)
            showFilterMenu()
        } else {
            // Hiding removes the widget, resets the open-menu type to -1 so any filter button may
            // open next, clears all three button highlights and recomputes their captions from the
            // cached selections.
            llBg.visibility = View.GONE
            llFilterMenu.visibility = View.GONE
            llFilterMenu.removeAllViews()
            llFilterMenuTitle.background =
                ContextCompat.getDrawable(this@JobSquareNativeMapActivity, R.drawable.white_bottom_left_right_round_12_shape)
            getJobSquareViewModel().setFilterMapTypeOpen(-1)
            mfwAllJobFilter.setClicked(false)
            mfwSettlementWayFilter.setClicked(false)
            mfwDistanceAreaFilter.setClicked(false)
            // The count functions read the cached lists, so confirm handlers update their cache
            // before calling visibleFilter(false) to have captions match the confirmed choice.
            countAllJobSelectedSize()
            countSettlementWaySelectedSize()
            countAreaOrDistanceSize()
        }
    }

    private fun initClick() {
        mfwAllJobFilter?.setOnMapFilterClickListener(this)
        mfwSettlementWayFilter?.setOnMapFilterClickListener(this)
        mfwDistanceAreaFilter?.setOnMapFilterClickListener(this)
        llBg.setOnClickListener {
            visibleFilter(false)
        }
        mapBack.setOnClickListener {
            this.finish()
        }
        mapBack2.setOnClickListener {
            this.finish()
        }
        // Stops once zoom reaches 19; a zoom of 18.4 still passes the check and steps to 19.4. The
        // animation ends in onCameraChangeFinish, which re-renders or refetches like a gesture
        // would.
        mapZoomOn.setOnClickListener {
            onZoomBtnTracker(1, 2)
            if (getJobSquareViewModel().zoom >= 19) {
                return@setOnClickListener
            }
            getJobSquareViewModel().zoom = getJobSquareViewModel().zoom + 1
            aMap.animateCamera(CameraUpdateFactory.zoomTo(getJobSquareViewModel().zoom))

        }
        // Stops once zoom is 1 or lower; each step is animated and handled by
        // onCameraChangeFinish.
        mapNarrow.setOnClickListener {
            onZoomBtnTracker(2, 2)
            if (getJobSquareViewModel().zoom <= 1) {
                return@setOnClickListener
            }
            getJobSquareViewModel().zoom = getJobSquareViewModel().zoom - 1
            aMap.animateCamera(CameraUpdateFactory.zoomTo(getJobSquareViewModel().zoom))
        }
        // Without permission only the refuse dialog is shown. With permission it subscribes
        // one-shot success and fail listeners unless ones from allowLocationPermissionCallBack are
        // still live, in which case those handle the result instead, then starts a location
        // request.
        mapMeLocation.setOnClickListener {
            onMeLocationTracker(2)
            if (getJobSquareViewModel().hasLocationPermission(this@JobSquareNativeMapActivity)) {
                if (successRxBus == null || successRxBus!!.isDisposed) {
                    successRxBus = RxBus.getInstance().toObservable(LocationSuccess::class.java).subscribe {
                        // Coordinates come from SPUtil as strings rather than from the event; if
                        // either is empty nothing moves, but the subscription is still disposed.
                        val latitude = SPUtil.getLatitude(this@JobSquareNativeMapActivity)
                        val longitude = SPUtil.getLongitude(this@JobSquareNativeMapActivity)
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            getJobSquareViewModel().latitude = latitude.toDouble()
                            getJobSquareViewModel().longitude = longitude.toDouble()
                            getJobSquareViewModel().initLatitude = latitude.toDouble()
                            getJobSquareViewModel().initLongitude = longitude.toDouble()
                            // Clears area, station and range filters and sets isCanRequest true so
                            // the camera animation below can end in a fresh job request for the
                            // new centre instead of being swallowed.
                            getJobSquareViewModel().areaIds = ""
                            getJobSquareViewModel().stationId = ""
                            getJobSquareViewModel().rangeId = ""
                            getJobSquareViewModel().isCanRequest = true
                            aMap.animateCamera(
                                CameraUpdateFactory.newLatLngZoom(LatLng(getJobSquareViewModel().latitude, getJobSquareViewModel().longitude)
                                    , getJobSquareViewModel().initZoom)
                            )
                        }
                        // Disposes itself after the first event so later LocationSuccess posts do
                        // not move the camera again.
                        successRxBus!!.dispose()
                        successRxBus = null
                    }
                }
                if (failRxBus == null || failRxBus!!.isDisposed) {
                    failRxBus = RxBus.getInstance().toObservable(LocationFail::class.java).subscribe {
                        refuseLocationPermissionCallBack()
                        failRxBus!!.dispose()
                        failRxBus = null
                    }
                }
                LocationHelper.getInstance(this@JobSquareNativeMapActivity).startLocation()
            } else {
                permissionDialog.showRefuseDialog(this@JobSquareNativeMapActivity)
            }
        }
        mapLookJobList.setOnClickListener {
            onLookListTracker(2)
            // The sheet is expanded first; the list is filled after a post plus a 500 ms delay
            // from jobListLiveData at that moment, so a value that is still null leaves the list
            // untouched.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_EXPANDED
            job_list_rv.post {
                val handler = Handler()
                handler.postDelayed({
                    val jobListLiveData = getJobSquareViewModel().jobListLiveData.value
                    if (jobListLiveData != null) {
                        if (jobListLiveData.results != null && jobListLiveData.results.isNotEmpty()) {
                            job_list_rv.visibility = View.VISIBLE
                            bottom_dialog_empty.visibility = View.GONE
                            // Each job's trace remark is computed before the list is handed to the
                            // adapter.
                            for (workEntity: WorkEntity in jobListLiveData.results) {
                                workEntity.remark = getJobSquareViewModel().getTraceRemark(workEntity)
                            }
                            jobListAdapter.setDatas(jobListLiveData.results)
                        } else {
                            job_list_rv.visibility = View.GONE
                            bottom_dialog_empty.visibility = View.VISIBLE
                        }
                    }
                }, 500)
            }
        }
    }

    private fun initEventBus() {
        // Only events naming ACCESS_FINE_LOCATION start the location flow; other permission names
        // are ignored.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = RxBus.getInstance().toObservable(RequestPermissionCallbackEvent::class.java)
                    .subscribe(object : Consumer<Any> {
                        @Throws(Exception::class)
                        override fun accept(o: Any) {
                            val permissionCallbackEvent: RequestPermissionCallbackEvent = o as RequestPermissionCallbackEvent
                            if (permissionCallbackEvent.getPermissionName() == "ACCESS_FINE_LOCATION") {
                                allowLocationPermissionCallBack()
                            }
                        }
                    })
        }
    }

    /**
     * 初始化筛选数据
     */
    private fun initFilterData() {
        // Requests filters, passing llFilterAll and mapBack2 to the view model; the observers
        // below react to the published filter data.
        getJobSquareViewModel().requestFilterData(this@JobSquareNativeMapActivity, llFilterAll, mapBack2)
        // On each non-tag result, rebuilds the area widget from the processed distance or area
        // filters and, when clearingForms is present, replaces the cached settlement list; a null
        // clearingForms keeps the previous cache.
        getJobSquareViewModel().filterNotTagLiveData.observe(this) { filterNotTagEntity ->
            getJobSquareViewModel().processDistanceOrAreaData()
            // 区域or距离默认选中
            mapFilterAreaWidget.buildFilter(getJobSquareViewModel().getDistanceOrAreaFilters())
            // 结算方式可自定义列表
            if (filterNotTagEntity.clearingForms != null) {
                getJobSquareViewModel().getCacheSettlementWayData().clear()
                getJobSquareViewModel().getCacheSettlementWayData().addAll(filterNotTagEntity.clearingForms!!)
            }
        }
        // Every tag result rebuilds the tab row through setTabLayout.
        getJobSquareViewModel().filterTagLiveData.observe(this) { filterTagEntity ->
            setTabLayout(filterTagEntity)
        }
    }

    private fun initJobListData() {
        // Every new job list, including the empty WorkListEntity published when zooming below 7,
        // clears and rebuilds all markers and cards.
        getJobSquareViewModel().jobListLiveData.observe(this) { workListEntity ->
            processMarkers(workListEntity)
        }
    }

    private fun initLocation() {
        // Listener outcomes: allow starts the location flow, onMatch just closes the dialog, and
        // both refuse cases show the refuse dialog and then take the city-based fallback.
        permissionDialog.setPermissionListener(object: PermissionListener {
            override fun onAllow() {
                allowLocationPermissionCallBack()
            }

            override fun onMatch() {
                permissionDialog.dialogDismiss()
            }

            override fun onNeverAsk() {
                permissionDialog.showRefuseDialog(this@JobSquareNativeMapActivity)
                refuseLocationPermissionCallBack()
            }

            override fun onRefuse() {
                permissionDialog.showRefuseDialog(this@JobSquareNativeMapActivity)
                refuseLocationPermissionCallBack()
            }

        })
        // The listener is registered before the request, so results forwarded from
        // onRequestPermissionsResult reach it.
        requestLocationPermission()
    }

    override fun onMapLoaded() {
        // The permission and location flow starts here, once the map has finished loading, rather
        // than in onCreate.
        initLocation()
    }

    private fun initMapSet() {
        // aMap is read from mapView here, so initMapView must already have run; the listeners
        // installed by setMapListener drive the rest of the screen.
        aMap = mapView.map
        aMap.setRenderMode(1)
        setMapCustomBg()
        setMapListener()
        setUiSettingMap()
    }

    private fun initMapView(savedInstanceState: Bundle?) {
        // The MapView's lifecycle is forwarded by hand; this onCreate is matched by onResume,
        // onPause, onSaveInstanceState and onDestroy below.
        mapView = findViewById(R.id.map)
        mapView.onCreate(savedInstanceState)
    }

    private fun initViewPage() {
        mapVpList.adapter = vpAdapter
        vpAdapter.registerHolderCallBack(object: MapVPItemViewHolder.MapVPItemViewCallBack {
            override fun getListIndex(): Int {
                return listIndex
            }
        })
        (mapVpList.getChildAt(0) as? RecyclerView)?.apply {
            // ViewPager2's first child is its internal RecyclerView; with clipping off and 8 dp
            // left and 24 dp right padding, the next card shows at the edge.
            clipToPadding = false // 去除Padding，露出邻近Item
            setPadding(
                ScreenUtils.dp2px(this@JobSquareNativeMapActivity, 8),
                0,
                ScreenUtils.dp2px(this@JobSquareNativeMapActivity, 24),
                0)
        }
        // An 8 dp MarginPageTransformer inside a composite transformer spaces the pages; processVP
        // calls requestTransform after new data so it is reapplied.
        val transformer = CompositePageTransformer()
        transformer.addTransformer(MarginPageTransformer(ScreenUtils.dp2px(this@JobSquareNativeMapActivity, 8)))
        mapVpList.setPageTransformer(transformer) // 所有项之间添加间隔
        onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // 点击marker触发的，return
                if (getJobSquareViewModel().isClickMarker) {
                    // A marker tap sets isClickMarker before moving the pager and has already
                    // restyled the markers, so the flag is consumed here and nothing else runs.
                    getJobSquareViewModel().isClickMarker = false
                    return
                }
                // With requests blocked, the camera pan below ends in onCameraChangeFinish
                // re-arming the flag instead of refetching; the handler at the end also restores
                // it after one second.
                getJobSquareViewModel().isCanRequest = false // 滑动卡片，地图滚动到对应marker
                // Looks up the marker whose partJobId equals the job at the selected card
                // position; the loop does not stop at the first match.
                for (index: Int in mAllMarkerJobId.indices) {
                    if (getJobSquareViewModel().jobListLiveData.value?.results != null
                        && getJobSquareViewModel().jobListLiveData.value!!.results.size <= position) {
                        return
                    }
                    if (getJobSquareViewModel().jobListLiveData.value?.results?.get(position)?.partJobId == mAllMarkerJobId[index]) {
                        if (mAllMarker.size <= index) {
                            return
                        }
                        // 为了计算当前marker位置，获取这个marker对象
                        val curMarker = mAllMarker[index]
                        // Full-style mode: every marker returns to its small full bitmap, or to
                        // the mini bitmap when its object tag is 2, then the matched marker gets
                        // its big full bitmap and nearby full markers shrink to mini through
                        // dealClickOverlap.
                        if (zoomLevel == 2) {
                            for (smallFullIndex: Int in mAllMarker.indices) {
                                if (mAllSmallFullBitmap.size <= smallFullIndex || mAllMiniOnlyIconBitmap.size <= smallFullIndex) {
                                    return
                                }
                                // The marker's object holds the mapIconDisplay value stored by
                                // addEntityMarker: 1 for a full marker, 2 for a mini one.
                                if (mAllMarker[smallFullIndex].`object` == 1) {
                                    mAllMarker[smallFullIndex].setIcon(
                                        BitmapDescriptorFactory.fromBitmap(mAllSmallFullBitmap[smallFullIndex]))
                                } else if (mAllMarker[smallFullIndex].`object` == 2) {
                                    mAllMarker[smallFullIndex].setIcon(
                                        BitmapDescriptorFactory.fromBitmap(mAllMiniOnlyIconBitmap[smallFullIndex]))
                                }
                                mAllMarkerIsSelectBig[smallFullIndex] = false
                            }
                            if (mAllBigFullBitmap.size <= index && mAllMarkerIsSelectBig.size <= index) {
                                return
                            }
                            mAllMarkerIsSelectBig[index] = true
                            markerSelectBigPosition = index
                            curMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mAllBigFullBitmap[index]))

                            // 处理当前位置下显示mini的marker
                            dealClickOverlap(index)
                        } else if (zoomLevel == 1){
                            // Icon-only mode: the same reset using the small icon-only bitmaps,
                            // and the selection gets the big icon-only bitmap without overlap
                            // handling.
                            for (smallOnlyIconIndex: Int in mAllMarker.indices) {
                                if (mAllSmallOnlyIconBitmap.size <= smallOnlyIconIndex || mAllMiniOnlyIconBitmap.size <= smallOnlyIconIndex) {
                                    return
                                }
                                if (mAllMarker[smallOnlyIconIndex].`object` == 1) {
                                    mAllMarker[smallOnlyIconIndex].setIcon(BitmapDescriptorFactory.fromBitmap(mAllSmallOnlyIconBitmap[smallOnlyIconIndex]))
                                } else if (mAllMarker[smallOnlyIconIndex].`object` == 2) {
                                    mAllMarker[smallOnlyIconIndex].setIcon(
                                        BitmapDescriptorFactory.fromBitmap(mAllMiniOnlyIconBitmap[smallOnlyIconIndex]))
                                }
                                mAllMarkerIsSelectBig[smallOnlyIconIndex] = false
                            }
                            if (mAllBigOnlyIconBitmap.size <= index && mAllMarkerIsSelectBig.size <= index) {
                                return
                            }
                            mAllMarkerIsSelectBig[index] = true
                            markerSelectBigPosition = index
                            curMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mAllBigOnlyIconBitmap[index]))
                        } else if (zoomLevel == 3) {
                            // Mode 3 resets every marker to its small icon-only bitmap regardless
                            // of its object tag.
                            for (onlyIconIndex: Int in mAllMarker.indices) {
                                if (mAllSmallOnlyIconBitmap.size <= onlyIconIndex) {
                                    return
                                }
                                mAllMarker[onlyIconIndex].setIcon(
                                    BitmapDescriptorFactory.fromBitmap(mAllSmallOnlyIconBitmap[onlyIconIndex]))
                                mAllMarkerIsSelectBig[onlyIconIndex] = false
                            }
                            if (mAllBigOnlyIconBitmap.size <= index && mAllMarkerIsSelectBig.size <= index) {
                                return
                            }
                            mAllMarkerIsSelectBig[index] = true
                            markerSelectBigPosition = index
                            curMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mAllBigOnlyIconBitmap[index]))
                        }
                        // Puts the selection above overlapping markers and pans to it without
                        // changing zoom.
                        curMarker.setToTop() // 选中的marker置顶
                        aMap.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(curMarker.options.position.latitude, curMarker.options.position.longitude)))
                    }
                }
                // 延迟1秒后恢复可请求状态
                val handler = Handler()
                // One second after the selection, requests are allowed again for whatever camera
                // change comes next.
                handler.postDelayed({
                    getJobSquareViewModel().isCanRequest = true
                }, 1000)

            }

            override fun onPageScrollStateChanged(state: Int) {
                // Any drag or settle of the cards blocks requests until onPageSelected's delayed
                // reset.
                getJobSquareViewModel().isCanRequest = false // 滑动卡片，地图滚动到对应marker
                super.onPageScrollStateChanged(state)
            }
        }
        mapVpList.registerOnPageChangeCallback(onPageChangeCallback!!)
    }

    private fun markerAnimation(curMarker: Marker): Unit {
        // Each new marker fades from 0.1 to full opacity over 500 ms at a constant rate.
        val alphaAnimation = AlphaAnimation(0.1F, 1F) // 透明度0.1-1
        alphaAnimation.setDuration(500)
        alphaAnimation.setInterpolator(LinearInterpolator()) // 动画插值器
        curMarker.setAnimation(alphaAnimation)
        curMarker.startAnimation()
    }

    //筛选模块可见埋点

    private fun onFilterVisibleTracker(positionSec: Long){
        // positionSec is supplied per menu by onFilterNotTagClick: 1814 for job type, 1815 for
        // settlement, 1816 for area or distance.
        val traceData = TraceData().apply {
            positionFir = 8120L
            this.positionSec = positionSec
            positionThi = -1L
        }
        TraceReporter.traceExposureEvent(traceData)
    }

    // 定位成功埋点
    private fun onLocationSuccessTracker(){
        val traceData = TraceData().apply {
            positionFir = 8120L
            positionSec = 1380L
            positionThi = -1L
        }
        TraceReporter.traceExposureEvent(traceData)
    }

    // type 1:曝光 2:点击
    private fun onLookListTracker(type: Int){
        val traceData = TraceData().apply {
            positionFir = 8120L
            positionSec = 1516L
            positionThi = -1L
        }
        // type 1 sends an exposure and any other value a click; the other trackers with a type
        // parameter follow the same rule.
        if (type == 1){
            TraceReporter.traceExposureEvent(traceData)
        } else {
            TraceReporter.traceClickEvent(traceData)
        }
    }

    /**
     * 点击marker后恢复可请求状态
     */
    private fun resetCanRequest() {
        // Runs one second after a marker tap through a Handler posted in onMarkerClick.
        getJobSquareViewModel().isCanRequest = true
    }

    private fun onMarkerTracker(type: Int, index: Long, data: WorkEntity){
        val traceData = TraceData().apply {
            positionFir = 8120L
            positionSec = 1028L
            positionThi = -1L
            // Adds the current tab position and the caller's index, plus the job's fields and
            // remark, to the trace payload.
            appendDistinctFields("listIndex", listIndex)
            appendDistinctFields("index", index) // ViewPage 中第几个推荐职位
            setWorkEntityTrace(data)
            listTag = 1
            remark = getJobSquareViewModel().getTraceRemark(data)
        }
        if (type == 1){
            TraceReporter.traceExposureEvent(traceData)
        } else {
            TraceReporter.traceClickEvent(traceData)
        }

    }

    // 我的位置按钮埋点
    private fun onMeLocationTracker(type: Int){
        val traceData = TraceData().apply {
            positionFir = 8120L
            positionSec = 1753L
            positionThi = -1L
        }
        if (type == 1){
            TraceReporter.traceExposureEvent(traceData)
        } else {
            TraceReporter.traceClickEvent(traceData)
        }
    }

    private fun addFullMarker(workEntity: WorkEntity) {
        // Inflates the mini, small full and big full views for one job; none is attached to a
        // window, and they are rendered below or handed to FullSizeBitmapCallback.
        val onlyMiniIcon: View =
            LayoutInflater.from(this).inflate(R.layout.map_marks_only_mini_icon, null, false)
        // 小地址标记小样式icon
        val fullSmallMarkerView: View =
            LayoutInflater.from(this).inflate(R.layout.map_marks_full_small_icon, null, false)
        val mapSmallFullTitle : TextView = fullSmallMarkerView.findViewById(R.id.mapSmallFullTitle)
        val mapSmallFullSalary : TextView = fullSmallMarkerView.findViewById(R.id.mapSmallFullSalary)
        val mapSmallFullIcon : ImageView = fullSmallMarkerView.findViewById(R.id.mapSmallFullIcon)

        // 大地址标记大样式icon
        val fullBigmarkerView: View =
            LayoutInflater.from(this).inflate(R.layout.map_marks_full_big_icon, null, false)
        val mapBigFullMarkerTitle : TextView = fullBigmarkerView.findViewById(R.id.mapBigFullMarkerTitle)
        val mapBigFullMarkerSalary : TextView = fullBigmarkerView.findViewById(R.id.mapBigFullMarkerSalary)
        val mapBigFullMarkerIcon : ImageView = fullBigmarkerView.findViewById(R.id.mapBigFullMarkerIcon)


        // Title and salary go into both the big and the small view.
        mapBigFullMarkerTitle.setText(workEntity.title)
        mapBigFullMarkerSalary.setText(workEntity.salary)

        mapSmallFullTitle.setText(workEntity.title)
        mapSmallFullSalary.setText(workEntity.salary)

        // 没有icon地址时使用本地默认图标
        if (workEntity.classIconUrl != null && !TextUtils.isEmpty(workEntity.classIconUrl)) {
            // A non-empty icon URL loads a rounded image into the big icon view and passes all
            // three views and the job to FullSizeBitmapCallback.
            ImageLoader.getLoader().displayRoundCornersImage(
                mapBigFullMarkerIcon,
                workEntity.classIconUrl,
                ScreenUtils.dp2px(this, 11),
                FullSizeBitmapCallback (mapBigFullMarkerIcon, mapSmallFullIcon, this@JobSquareNativeMapActivity, fullBigmarkerView, workEntity, fullSmallMarkerView, onlyMiniIcon)
            )
        } else {
            // Without a URL the bundled icon fills both views and all three bitmaps are rendered
            // at once, big, then small, then mini; the small render adds the marker for
            // mapIconDisplay 1 and the mini render for 2, so such a job yields exactly one marker.
            val bitMap = BitmapFactory.decodeResource(resources, R.drawable.job_square_location_icon_small)
            mapBigFullMarkerIcon.setImageBitmap(bitMap)
            mapSmallFullIcon.setImageBitmap(bitMap)

            renderBitmap(fullBigmarkerView, workEntity, RenderBitmapType.FULL_BIG_BITMAP)
            renderBitmap(fullSmallMarkerView, workEntity, RenderBitmapType.FULL_SMALL_BITMAP)
            renderBitmap(onlyMiniIcon, workEntity, RenderBitmapType.ICON_MINI_BITMAP)
        }
    }

    // tab曝光埋点、点击埋点
    private fun onTabFilterTracker(type: Int, data: MapFilterTagEntity.MapFilterTagEntityItem){
        val traceData = TraceData().apply {
            positionFir = 8120L
            positionSec = 1813L
            positionThi = -1L
            // The remark carries the whole tab item serialized to JSON by GsonUtil.
            remark = GsonUtil.GsonString(data)
        }
        if (type == 1){
            TraceReporter.traceExposureEvent(traceData)
        } else {
            TraceReporter.traceClickEvent(traceData)
        }

    }

    // Icon-only counterpart of addFullMarker: mini, small and big views, with
    // IconSizeBitmapCallback taking over when the job has an icon URL.
    private fun addOnlyIconMarker(workEntity: WorkEntity) {

        // 只有icon的mini样式
        val onlyMiniIcon: View =
            LayoutInflater.from(this).inflate(R.layout.map_marks_only_mini_icon, null, false)

        // 只有icon的小样式
        val smallMarkerView: View =
            LayoutInflater.from(this).inflate(R.layout.map_marks_only_small_icon, null, false)
        val mapOnlySmallIcon: ImageView = smallMarkerView.findViewById(R.id.mapOnlySmallIcon)
        // 只有icon的大样式
        val bigMarkerView: View =
            LayoutInflater.from(this).inflate(R.layout.map_marks_only_big_icon, null, false)
        val mapOnlyBigIcon: ImageView = bigMarkerView.findViewById(R.id.mapOnlyBigIcon)


        if (workEntity.classIconUrl != null && !TextUtils.isEmpty(workEntity.classIconUrl)) {
            ImageLoader.getLoader().displayRoundCornersImage(
                mapOnlyBigIcon,
                workEntity.classIconUrl,
                ScreenUtils.dp2px(this, 11),
                IconSizeBitmapCallback(mapOnlyBigIcon, mapOnlySmallIcon, this@JobSquareNativeMapActivity, onlyMiniIcon, workEntity, smallMarkerView, bigMarkerView)
            )
        } else {
            // Synchronous path renders mini, then small, then big; the mini render adds the marker
            // when mapIconDisplay is 2 and the small render when it is 1.
            val bitMap = BitmapFactory.decodeResource(resources, R.drawable.job_square_location_icon_small)
            mapOnlyBigIcon.setImageBitmap(bitMap)
            mapOnlySmallIcon.setImageBitmap(bitMap)

            renderBitmap(onlyMiniIcon, workEntity, RenderBitmapType.ICON_MINI_BITMAP)
            renderBitmap(smallMarkerView, workEntity, RenderBitmapType.ICON_SMALL_BITMAP)
            renderBitmap(bigMarkerView, workEntity, RenderBitmapType.ICON_BIG_BITMAP)
        }
    }


    /**
     * 缩放操作埋点
     * btnType 1:放大 2:缩小
     * type 1:曝光 2:点击
     */
    private fun onZoomBtnTracker(btnType: Int, type: Int){
        val traceData = TraceData().apply {
            positionFir = 8120L
            // positionSec is 1879 for the zoom-in button and 1880 for any other btnType.
            positionSec = if (btnType == 1) 1879L else 1880L
            positionThi = -1L
        }
        if (type == 1){
            TraceReporter.traceExposureEvent(traceData)
        } else {
            TraceReporter.traceClickEvent(traceData)
        }
    }

    /**
     * 所有完整显示的marker置顶
     */
    private fun allSmallMarkerToTop() {
        for (smallVx in mAllMarkerWorkEntity.indices) {
            if (mAllMarkerWorkEntity[smallVx].mapIconDisplay == 1) {
                if (mAllMarker.size <= smallVx) {
                    return
                }
                mAllMarker[smallVx].setToTop()
            }
        }
    }

    private fun processMarkers(workListEntity: WorkListEntity) {
        // Every render starts from an empty map and empty parallel lists, so marker indices
        // restart at 0.
        clearMarks()
        mapVpList.visibility = View.GONE
        // Overlap processing may return a deep copy with some jobs switched to mini; that copy,
        // not the LiveData value, drives both markers and cards.
        val overlapWorkListEntity = dealRenderOverlap(workListEntity) // 处理重叠后的数据
        if (overlapWorkListEntity.results != null && overlapWorkListEntity.results.isNotEmpty()) {
            var index = 1L
            for (workEntity: WorkEntity in overlapWorkListEntity.results) {
                // Style depends only on zoom: 10 gives icon-only markers, 12 or more full markers,
                // and 7 or less no markers at all while the card strip is still filled.
                if (getJobSquareViewModel().zoom > 7 && getJobSquareViewModel().zoom < 12) { // 只有icon
                    zoomLevel = 1
                    addOnlyIconMarker(workEntity)
                    // The exposure index counts markers from 1 in list order.
                    onMarkerTracker(1, index, workEntity)
                    index++
                } else if (getJobSquareViewModel().zoom >= 12) { // icon + title + subTitle
                    zoomLevel = 2
                    addFullMarker(workEntity)
                    onMarkerTracker(1, index, workEntity)
                    index++
                } else { // 不展示任何信息
                    zoomLevel = 3
                }
            }
        }
        // Cards are set before the delayed focus, which enlarges the first job's marker and
        // selects card 0 500 ms later.
        processVP(overlapWorkListEntity) // 默认selectIndex 0位置为选中状态
        // 延迟0.5秒后默认选中第一个marker
        val handler = Handler()
        handler.postDelayed( {
                focusMarkerAfterRender(overlapWorkListEntity)
        },500)

    }

    private fun handleLocationSuccess(success: LocationSuccess) {
        // The event payload is not read; coordinates come from SPUtil, and empty values skip the
        // camera move and filter loading but still dispose the subscription.
        val latitude = SPUtil.getLatitude(this@JobSquareNativeMapActivity)
        val longitude = SPUtil.getLongitude(this@JobSquareNativeMapActivity)
        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
            getJobSquareViewModel().latitude = latitude.toDouble()
            getJobSquareViewModel().longitude = longitude.toDouble()
            getJobSquareViewModel().initLatitude = latitude.toDouble()
            getJobSquareViewModel().initLongitude = longitude.toDouble()
            // moveCamera jumps without animation to the stored position at the current zoom.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(getJobSquareViewModel().latitude, getJobSquareViewModel().longitude)
                    , getJobSquareViewModel().zoom))
            setupLocationStyle() // 设置小蓝点样式
            // Filters and config are loaded only after a usable location has been stored.
            initFilterData() // 首次获取地图筛选条件
            requestConfig()
        }


        successRxBus!!.dispose()
        successRxBus = null
    }



    /**
     * 页面渲染完成后定位到默认选中的marker
     */
    private fun focusMarkerAfterRender(overlapWorkListEntity: WorkListEntity) {
        // Works only when markers and results exist; it finds markers whose job id equals the
        // first result's and enlarges them in modes 1 and 2, while mode 3 only raises them.
        if (mAllMarker.size > 0 && mAllMarkerJobId.size > 0 && overlapWorkListEntity.results != null && overlapWorkListEntity.results.size > 0) {
            for (filterPartJobIdIndex: Int in mAllMarkerJobId.indices) {
                if (overlapWorkListEntity.results != null && overlapWorkListEntity.results[0]?.partJobId == mAllMarkerJobId[filterPartJobIdIndex]
                    && mAllMarker.size > filterPartJobIdIndex) {
                    val firstMarker = mAllMarker[filterPartJobIdIndex]
                    if (zoomLevel == 2){
                        if (mAllBigFullBitmap.size <= filterPartJobIdIndex) {
                            return
                        }
                        firstMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mAllBigFullBitmap[filterPartJobIdIndex]))
                    } else if (zoomLevel == 1) {
                        if (mAllBigOnlyIconBitmap.size <= filterPartJobIdIndex) {
                            return
                        }
                        firstMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mAllBigOnlyIconBitmap[filterPartJobIdIndex]))
                    }
                    // Records the enlarged index so a later tap on this marker counts as a repeat
                    // tap; mAllMarkerIsSelectBig is not set here.
                    firstMarker.setToTop()
                    markerSelectBigPosition = filterPartJobIdIndex
                    mapVpList.setCurrentItem(0) // 默认选中第一个marker
                    // Only the first render after the screen opens pans the camera; isCanRequest
                    // is cleared first so the pan does not start a job request.
                    if (isFirstGoCenter) {
                        isFirstGoCenter = false
                        getJobSquareViewModel().isCanRequest = false
                        aMap.animateCamera(CameraUpdateFactory.newLatLng(LatLng(firstMarker.getPosition().latitude, firstMarker.getPosition().longitude)))
                    }
                }
            }
        }
    }

    private fun handleLocationFail(fail: LocationFail) {
        // Falls back to the city-based path and disposes the one-shot subscription.
        refuseLocationPermissionCallBack()
        failRxBus!!.dispose()
        failRxBus = null
    }

    private fun processVP(workListEntity: WorkListEntity) {
        // Null or empty results hide the strip and show the empty view; otherwise the pager is
        // reset to 0 and each job gets its trace remark before the adapter receives the list.
        if (workListEntity.results != null && !workListEntity.results.isEmpty()) {
            mapVpList.visibility = View.VISIBLE
            mapVpEmpty.visibility = View.GONE
            mapVpList.setCurrentItem(0)
            for (workEntity: WorkEntity in workListEntity.results) {
                workEntity.remark = getJobSquareViewModel().getTraceRemark(workEntity)
            }
            vpAdapter.setDatas(workListEntity.results)
            mapVpList.requestTransform()
        } else {
            mapVpList.visibility = View.GONE
            mapVpEmpty.visibility = View.VISIBLE
        }
    }

    private fun clearMarks() {
        // Removes each marker from the map, then empties all nine lists together so index
        // alignment starts over.
        for (key: Marker in mAllMarker) {
            key.remove()
        }
        mAllMarker.clear()
        mAllSmallFullBitmap.clear()
        mAllBigFullBitmap.clear()
        mAllSmallOnlyIconBitmap.clear()
        mAllBigOnlyIconBitmap.clear()
        mAllMiniOnlyIconBitmap.clear()
        mAllMarkerIsSelectBig.clear()
        mAllMarkerJobId.clear()
        mAllMarkerWorkEntity.clear()
    }

    private fun addEntityMarker(workEntity: WorkEntity, fullMarker: Bitmap) {
        // Builds a non-draggable, upright marker at the job's coordinates with the rendered
        // bitmap, fades it in and appends it to the four marker-indexed lists.
        val markerOption = MarkerOptions()
        markerOption.position(LatLng(workEntity.latitude, workEntity.longitude))
        markerOption.draggable(false) // 不可拖动
        markerOption.icon(BitmapDescriptorFactory.fromBitmap(fullMarker))
        markerOption.isFlat = false // 设置marker平贴地图效果
        val curMarker = aMap.addMarker(markerOption)
        markerAnimation(curMarker)
        // Stores mapIconDisplay (1 or 2) on the marker; the selection code reads it to choose the
        // small or mini icon when resetting that marker.
        curMarker.`object` = workEntity.mapIconDisplay

        mAllMarker.add(curMarker)
        mAllMarkerJobId.add(workEntity.partJobId)
        mAllMarkerWorkEntity.add(workEntity)
        mAllMarkerIsSelectBig.add(false)
    }



    fun renderBitmap(view: View, workEntity: WorkEntity, renderBitmapType: RenderBitmapType) {
        // Measures the inflated view with AT_MOST screen-sized specs, lays it out at its measured
        // size and draws it onto a transparent ARGB_8888 bitmap; it is not private, so code
        // outside this class holding the activity can call it.
        val wm = this@JobSquareNativeMapActivity.windowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        val height = outMetrics.heightPixels
        val measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST)
        val measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST)

        view.measure(measuredWidth, measuredHeight)

        view.layout(0, 0, view.measuredWidth, view.measuredHeight)

        val markBitmap = Bitmap.createBitmap(
            view.width,
            view.height, Bitmap.Config.ARGB_8888
        )

        val canvas = Canvas(markBitmap)
        canvas.drawColor(Color.TRANSPARENT)
        view.draw(canvas)

        // Every rendered bitmap is stored in its style list; only FULL_SMALL and ICON_SMALL for
        // mapIconDisplay 1, or ICON_MINI for 2, also create the marker, using that same bitmap.
        when (renderBitmapType) {
            RenderBitmapType.FULL_SMALL_BITMAP -> {
                mAllSmallFullBitmap.add(markBitmap)
                if (workEntity.mapIconDisplay == 1) {
                    addEntityMarker(workEntity, markBitmap)
                }
            }
            RenderBitmapType.FULL_BIG_BITMAP -> {
                mAllBigFullBitmap.add(markBitmap)
            }
            RenderBitmapType.ICON_BIG_BITMAP -> {
                mAllBigOnlyIconBitmap.add(markBitmap)
            }
            RenderBitmapType.ICON_SMALL_BITMAP -> {
                mAllSmallOnlyIconBitmap.add(markBitmap)
                if (workEntity.mapIconDisplay == 1) {
                    addEntityMarker(workEntity, markBitmap)
                }
            }
            RenderBitmapType.ICON_MINI_BITMAP -> {
                mAllMiniOnlyIconBitmap.add(markBitmap)
                if (workEntity.mapIconDisplay == 2) {
                    addEntityMarker(workEntity, markBitmap)
                }
            }
        }
    }

    /**
     * 根据缓存的岗位筛选数据更新筛选按钮
     * mapFilterAllJobWidget
     */
    private fun countAllJobSelectedSize() {
        // Counts checked items other than 全部: exactly one puts its name on the button, so only A
        // checked shows A; zero, or two and more, show a count instead, so checking A and B sets
        // selectedSize 2.
        var selectedSize = 0
        var selectText = ""
        getJobSquareViewModel().getCacheFiltersAllJobData().forEach {
            if (it?.check == true) {
                if (it.labelName != "全部"){
                    selectedSize += 1
                    selectText = "${it.labelName}"// 只选中单一条件时显示文字提示
                }
            }
        }
        if (selectedSize == 1){
            mfwAllJobFilter.titleText = selectText
        } else {
            mfwAllJobFilter.selectedSize = selectedSize
        }
    }


    private fun requestConfig(){
        // Passes the activity and aMap to getConfigData; reached from handleLocationSuccess after
        // each stored fix.
        getJobSquareViewModel().getConfigData(this@JobSquareNativeMapActivity, aMap)
    }

    /**
     * 根据选中的区域 或 距离更新
     * mapFilterAreaWidget
     */
    private fun countAreaOrDistanceSize() {
        // A non-empty distanceAreaFilterStr becomes the button title; null or empty resets the
        // count to 0. The local lookup finds the same view as the synthetic property used in the
        // else branch.
        val series = getJobSquareViewModel().distanceAreaFilterStr
        if (series != null && series.isNotEmpty()) {
            val mfwDistanceAreaFilter = findViewById<MapFilterWidget>(R.id.mfwDistanceAreaFilter)
            mfwDistanceAreaFilter.titleText = series
        } else {
            mfwDistanceAreaFilter.selectedSize = 0
        }
    }

    private fun requestLocationPermission() {
        // Granted permission goes straight to the location flow. Otherwise the dialog is shown
        // only when DialogOpenUtils allows it for this key, and the showing is recorded; when not
        // allowed the city fallback runs with no dialog.
        if (getJobSquareViewModel().hasLocationPermission(this@JobSquareNativeMapActivity)) {
            allowLocationPermissionCallBack()
        } else {
            if (DialogOpenUtils.isCanOpen(this@JobSquareNativeMapActivity, PermissionConfig.MAP_LOCATION_PERMISSION_DIALOG_KEY)) {
                permissionDialog.buildDialog(this)
                permissionDialog.showDialog()

                DialogOpenUtils.saveOpenDate(this@JobSquareNativeMapActivity, PermissionConfig.MAP_LOCATION_PERMISSION_DIALOG_KEY)
            } else { // 次数使用完
                refuseLocationPermissionCallBack()
            }
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwards results to the permission manager, which reports them through the listener set
        // in initLocation.
        permissionDialog.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * 根据选中的结算方式更新
     * mapFilterSettlementWayWidget
     */
    private fun countSettlementWaySelectedSize() {
        // Same counting rule as countAllJobSelectedSize, keyed on item value and excluding 不限.
        var selectedSize = 0
        var selectText = ""
        getJobSquareViewModel().getCacheSettlementWayData().forEach {
            if (it?.check == true) {
                if (it.value != "不限"){
                    selectedSize += 1
                    selectText = "${it.value}"// 只选中单一条件时显示文字提示
                }
            }
        }
        if (selectedSize == 1){
            mfwSettlementWayFilter.titleText = selectText
        } else {
            mfwSettlementWayFilter.selectedSize = selectedSize
        }
    }

    /**
     * 更新tab选中样式
     */
    private fun resetTabText(pos: Int, select: Boolean) {
        // Out-of-range positions, missing tabs and tabs without a custom view are ignored; only a
        // TabTextView inside the custom view is restyled.
        if (tabLayout.getTabCount() <= pos) {
            return
        }
        val tab: TabLayout.Tab = tabLayout.getTabAt(pos) ?: return
        val view = tab.getCustomView() ?: return
        val tvTabText: View? = view.findViewById(R.id.tvTabText)
        if (tvTabText is TabTextView) {
            tvTabText.setTabSelect(select)
        }
    }

    /**
     * 与选中marker重叠的完整样式marker改为mini样式
     */
    private fun dealClickOverlap(index: Int) {
        // Walks every other full-style marker and, when its distance to the selected job over
        // getScaleByZoom is below overlapCoefficient, swaps in a freshly rendered mini icon. The
        // object tag and lists are left alone, so the next reset restores its small icon.
        var i: Int = 0
        for (mapIconDisplayItem in mAllMarkerWorkEntity) {
            if (mapIconDisplayItem.mapIconDisplay == 1 && i != index) { // 自身不用判断
                val curWorkEntity = mAllMarkerWorkEntity[index]
                // At zoom 16 the divisor is 100, so a full marker 120 away gives 1.2 and turns
                // mini, while one 200 away gives 2.0 and stays.
                if (AMapUtils.calculateLineDistance(LatLng(mapIconDisplayItem.latitude,
                                mapIconDisplayItem.longitude),
                                LatLng(curWorkEntity.latitude,
                                    curWorkEntity.longitude)) / getScaleByZoom(
                                getJobSquareViewModel().zoom) < overlapCoefficient
                ) { // 能重合，变成mini样式
                    if (mAllMarker.size <= i) {
                        return
                    }
                    mAllMarker[i].setIcon(BitmapDescriptorFactory.fromBitmap(getMiniIconBitmap()))
                }
            }
            i++
        }
    }

    private fun resetTabView(filterTagEntity: MapFilterTagEntity) {
        tabLayout?.removeAllTabs()
        // One tab per item in filterTagEntity, but each item is read from filterTagLiveData's
        // current value, which must be non-null; each tab sends an exposure trace and gets a
        // custom TabTextView when its name is non-empty.
        for (tabItemIndex: Int in 0 until filterTagEntity.size) {
            val curItem = getJobSquareViewModel().filterTagLiveData.value!![tabItemIndex] as MapFilterTagEntity.MapFilterTagEntityItem
            onTabFilterTracker(1, curItem)
            val nodeName = curItem.nodeName
            tabLayout.addTab(tabLayout!!.newTab().setText(nodeName))
            val tab = tabLayout.getTabAt(tabItemIndex)
            if (tab != null && !TextUtils.isEmpty(nodeName)) {
                val view = LayoutInflater.from(this).inflate(R.layout.map_tab_custom_view_text,
                        null)

                val tvTabText: TabTextView = view.findViewById(R.id.tvTabText)
                tvTabText.setText(nodeName)
                tab.customView = view
            }
        }
        // Only tab 0 receives the selected text style after rebuilding.
        resetTabText(0, true)
    }

    /**
     * 设置tab样式及选中监听
     */
    private fun setTabLayout(mapFilterTagEntity: MapFilterTagEntity) {
        tabLayout.setIndicatorBitmap(R.drawable.home_new_ic_indicator)
        tabLayout.setIndexWidth(ScreenUtils.dp2px(this@JobSquareNativeMapActivity, 36))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Each tab change hides the sheet, stores listIndex before the bounds check, applies
            // the tab's label id, rebuilds the job-type filter from the tab's sub-configs and
            // resets every filter and its id string before requesting.
            override fun onTabSelected(tab: TabLayout.Tab) {
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                val position = tab.position
                listIndex = position
                if (mapFilterTagEntity.size <= position) {
                    return
                }
                resetTabText(position, true)
                getJobSquareViewModel().setTabSelectLabelId(mapFilterTagEntity[position].labelId.toString())
                onTabFilterTracker(2, mapFilterTagEntity[position])
                // Tab 0 hides the job-type filter button; other tabs show it.
                if (position == 0) {
                    mfwAllJobFilter.visibility = View.GONE
                } else {
                    mfwAllJobFilter.visibility = View.VISIBLE
                }
                if (mapFilterTagEntity[position].subSearchConfigVOList != null) {
                    mapFilterAllJobWidget.buildFilter(mapFilterTagEntity[position].subSearchConfigVOList!!)
                    // The cache is replaced only when the tab has sub-configs; a tab without them
                    // leaves the previous tab's list cached.
                    getJobSquareViewModel().getCacheFiltersAllJobData().clear()
                    getJobSquareViewModel().getCacheFiltersAllJobData().addAll(mapFilterTagEntity[position].subSearchConfigVOList!!)
                }
                // 切换tab重置所有筛选条件
                mapFilterAllJobWidget.reset()
                mapFilterSettlementWayWidget.reset()
                mapFilterAreaWidget.reset()
                mfwAllJobFilter.setClicked(false)
                mfwDistanceAreaFilter.setClicked(false)
                mfwSettlementWayFilter.setClicked(false)
                mfwAllJobFilter.selectedSize = 0
                mfwDistanceAreaFilter.selectedSize = 0
                mfwSettlementWayFilter.selectedSize = 0
                getJobSquareViewModel().areaIds = ""
                getJobSquareViewModel().stationId = ""
                getJobSquareViewModel().rangeId = ""
                getJobSquareViewModel().clearingForms = ""
                getJobSquareViewModel().distanceAreaFilterStr = null
                visibleFilter(false)
                // With no job-type selection the tab's own label id is the request label.
                getJobSquareViewModel().labelIds = getJobSquareViewModel().getTabSelectLabelId()
                // While isFirstOpen is true, selecting a tab only resets state and sends no
                // request.
                if (getJobSquareViewModel().isFirstOpen) {
                    return
                }
                getJobSquareViewModel().stepDiminishingRequestJobList(this@JobSquareNativeMapActivity, aMap)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                resetTabText(tab.position, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })
        resetTabView(mapFilterTagEntity)
    }

    /**
     * 处理渲染重叠问题（全局）
     * 缩放等级不低于12时返回深拷贝后的集合，重叠的marker标记为mini样式
     */
    private fun dealRenderOverlap(originEntity: WorkListEntity): WorkListEntity {
        // Below zoom 12 the original object is returned as is, with no copy.
        if (getJobSquareViewModel().zoom < 12) { // 当前缩放等级过低，不处理重叠
            return originEntity
        }

        // A Gson round trip deep-copies the list, so switching mapIconDisplay below never alters
        // the value held in jobListLiveData.
        val overlapVp = GsonUtil.GsonToBean(GsonUtil.GsonString(originEntity), WorkListEntity::class.java)

        if (overlapVp.results != null && !overlapVp.results.isEmpty()) {
            // Compares each pair once (vx < vxj) when either side is a full marker; if distance
            // over getScaleByZoom is below 1.5, the later job becomes mini. At zoom 15 the divisor
            // is 200, so jobs 250 apart give 1.25 and the second turns mini; at 350 apart, 1.75,
            // both stay.
            for (vx: Int in overlapVp.results.indices) {

                for (vxj: Int in overlapVp.results.indices) {
                    if (vx < vxj
                            && (overlapVp.results[vx].mapIconDisplay == 1 || overlapVp.results[vxj].mapIconDisplay == 1)
                    ) {
                        if (AMapUtils.calculateLineDistance(LatLng(overlapVp.results[vx].latitude, overlapVp.results[vx].longitude),
                                        LatLng(overlapVp.results[vxj].latitude, overlapVp.results[vxj].longitude)) / getScaleByZoom(getJobSquareViewModel().zoom) < overlapCoefficient
                        ) {
                            overlapVp.results[vxj].mapIconDisplay = 2
                        }

                    }
                }
            }
        }
        return overlapVp
    }

    private fun setFilterListener() {
        mapFilterAllJobWidget.setFilterButtonClickListener(object : MapFilterAllJobWidget.FilterButtonClickListener {
            // Saves the widget's list into the cache before visibleFilter(false), whose caption
            // recount reads that cache.
            override fun confirm(subSearchConfigVO: MutableList<MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO>?) {
                val mapFilterAllJobWidget = findViewById<MapFilterWidget>(R.id.mfwAllJobFilter)
                mapFilterAllJobWidget.setClicked(false)
                if (subSearchConfigVO != null) {
                    getJobSquareViewModel().getCacheFiltersAllJobData().clear()
                    getJobSquareViewModel().getCacheFiltersAllJobData().addAll(subSearchConfigVO)
                }
                visibleFilter(false)
                // Joins labelIds of checked items other than 全部 with commas and drops the trailing
                // comma: ids 5 and 9 give 5,9; with no such item the current tab's label id is
                // used.
                val ids = StringBuilder()
                if (subSearchConfigVO != null) {
                    for (item: MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO? in subSearchConfigVO) {
                        if (item?.check == true) {
                            if (item.labelName != "全部"){
                                ids.append("${item.labelId},")
                            }
                        }
                    }
                }
                val confirmLabelIds: String = if (ids.isNotEmpty() && ids.endsWith(","))
                    ids.substring(0, ids.length - 1) else "" // 选中的非全部标签ids
                if (ids.isEmpty()){
                    getJobSquareViewModel().labelIds = getJobSquareViewModel().getTabSelectLabelId()
                } else {
                    getJobSquareViewModel().labelIds = confirmLabelIds
                }

                // A selected distance filter uses a plain requestJobList; otherwise
                // stepDiminishingRequestJobList is given aMap.
                if (getJobSquareViewModel().isSelectedDistance) {
                    getJobSquareViewModel().requestJobList(this@JobSquareNativeMapActivity)
                } else {
                    getJobSquareViewModel().stepDiminishingRequestJobList(this@JobSquareNativeMapActivity, aMap)
                }
            }

            override fun itemClick(count: Int, dataList: MutableList<MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO>?) {
                // While the menu is open, exactly one checked item other than 全部 puts its name on
                // the button and any other count shows the number; the button stays highlighted.
                if (count == 1){
                    dataList?.forEach {
                        if (it?.check == true) {
                            if (it.labelName != "全部"){
                                mfwAllJobFilter.titleText = "${it.labelName}"// 只选中单一条件时显示文字提示
                            }
                        }
                    }

                } else {

                    mfwAllJobFilter.selectedSize = count
                }
                mfwAllJobFilter.setClicked(true)
            }


            override fun reset(subSearchConfigVO: MutableList<MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO>?){
                // Resetting in the widget clears the count and keeps the button highlighted; the
                // cache is untouched until confirm.
                mfwAllJobFilter.selectedSize = 0
                mfwAllJobFilter.setClicked(true)
            }

        })
        mapFilterSettlementWayWidget.setFilterButtonClickListener(object : MapFilterSettlementWayWidget.FilterButtonClickListener{
            // Same flow as the job-type confirm but for settlement: keys of checked items other
            // than 不限 are joined into clearingForms, which becomes an empty string when none are
            // checked.
            override fun confirm(clearingForms: MutableList<MapFilterNotTagEntity.ClearingForm>?) {
                mfwSettlementWayFilter.setClicked(false)
                if (clearingForms != null) {
                    getJobSquareViewModel().getCacheSettlementWayData().clear()
                    getJobSquareViewModel().getCacheSettlementWayData().addAll(clearingForms)
                }
                visibleFilter(false)
                val ids = StringBuilder()
                if (clearingForms != null) {
                    for (item: MapFilterNotTagEntity.ClearingForm? in clearingForms) {
                        if (item?.check == true) {
                            if (item.value != "不限"){
                                ids.append("${item.key},")
                            }
                        }
                    }
                }
                val confirmLabelIds: String = if (ids.isNotEmpty() && ids.endsWith(","))
                    ids.substring(0, ids.length - 1) else "" // 选中的非不限结算方式
                getJobSquareViewModel().clearingForms = confirmLabelIds
                if (getJobSquareViewModel().isSelectedDistance) {
                    getJobSquareViewModel().requestJobList(this@JobSquareNativeMapActivity)
                } else {
                    getJobSquareViewModel().stepDiminishingRequestJobList(this@JobSquareNativeMapActivity, aMap)
                }
            }

            override fun itemClick(count: Int, clearingForms: MutableList<MapFilterNotTagEntity.ClearingForm>?) {
                if (count == 1){
                    clearingForms?.forEach {
                        if (it?.check == true) {
                            if (it.value != "不限"){
                                mfwSettlementWayFilter.titleText = "${it.value}"// 只选中单一条件时显示文字提示
                            }
                        }
                    }
                } else {
                    mfwSettlementWayFilter.selectedSize = count
                }
                mfwSettlementWayFilter.setClicked(true)
            }


            override fun reset(clearingForms: MutableList<MapFilterNotTagEntity.ClearingForm>?) {
                mfwSettlementWayFilter.selectedSize = 0
                mfwSettlementWayFilter.setClicked(true)
            }

        })

        mapFilterAreaWidget.setDistanceOrAreaSelectListener(object : MapFilterAreaWidget.DistanceOrAreaSelectListener {
            // Area, distance or station choice: a concrete item sets zoom (keeping the current
            // zoom when the item has none), the caption and distanceAreaFilterStr, while null or
            // 不限 clears them.
            override fun distanceOrAreaSelect(item: MapFilterItem?) {
                mfwDistanceAreaFilter.setClicked(false)
                if (item != null && item.name != "不限"){
                    getJobSquareViewModel().zoom = item.zoom ?: getJobSquareViewModel().zoom
                    mfwDistanceAreaFilter.titleText = "${item.name}"
                    getJobSquareViewModel().distanceAreaFilterStr = item.name
                }else {
                    mfwDistanceAreaFilter.selectedSize = 0
                    getJobSquareViewModel().distanceAreaFilterStr = null
                }
                visibleFilter(false)
                // The centre comes from the item's lat and lon, or falls back to the initial
                // location when either is missing.
                if (item?.lat != null && item.lon != null) {
                    getJobSquareViewModel().latitude = item.lat!!.toDouble() // 更新经纬度
                    getJobSquareViewModel().longitude = item.lon!!.toDouble()
                } else {
                    getJobSquareViewModel().latitude = getJobSquareViewModel().initLatitude
                    getJobSquareViewModel().longitude = getJobSquareViewModel().initLongitude
                }
                // Blocks requests so the moveCamera below, when it changes the centre, is absorbed
                // by onCameraChangeFinish re-arming the flag rather than starting a second
                // request.
                getJobSquareViewModel().isCanRequest = false
                // level1Name picks the filter kind: 区域 sets areaIds, 距离 sets rangeId and marks
                // distance mode unless the name is 不限, and anything else, including a null item,
                // is treated as a station.
                if (item?.level1Name == "区域") {
                    getJobSquareViewModel().areaIds = item.value.toString()
                    getJobSquareViewModel().stationId = ""
                    getJobSquareViewModel().rangeId = ""
                    getJobSquareViewModel().isSelectedDistance = false
                } else if (item?.level1Name == "距离"){
                    getJobSquareViewModel().areaIds = ""
                    getJobSquareViewModel().stationId = ""
                    getJobSquareViewModel().rangeId = item.value.toString()
                    getJobSquareViewModel().isSelectedDistance = item.name != "不限"
                } else { // 选中地铁站
                    getJobSquareViewModel().areaIds = ""
                    getJobSquareViewModel().stationId = item?.value.toString()
                    getJobSquareViewModel().rangeId = ""
                    getJobSquareViewModel().isSelectedDistance = false
                }
                // Markers are cleared at once so the old jobs vanish before the new list arrives.
                clearMarks()
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(getJobSquareViewModel().latitude, getJobSquareViewModel().longitude)
                        , getJobSquareViewModel().zoom))
                // Distance selections use requestJobList; area, station and null selections use
                // stepDiminishingRequestJobList.
                if (item?.level1Name == "距离") {
                    getJobSquareViewModel().requestJobList(this@JobSquareNativeMapActivity)
                } else {
                    getJobSquareViewModel().stepDiminishingRequestJobList(this@JobSquareNativeMapActivity, aMap)
                }
            }

        })
    }

    private fun setMapCustomBg() {
        // Reads two style assets whole, sizing each buffer by available(), and hands them to
        // CustomMapStyleOptions as style and extra data; an IOException is printed and the map
        // keeps its default style, and the streams are closed in finally.
        var inputStream1: InputStream? = null
        var inputStream: InputStream? = null
        try {
            inputStream1 = this@JobSquareNativeMapActivity.assets.open("gaode_map_bg_style.data")
            val b = ByteArray(inputStream1.available())
            inputStream1.read(b)
            inputStream = this@JobSquareNativeMapActivity.assets.open("gaode_map_bg_style_extra.data")
            val c = ByteArray(inputStream.available())
            inputStream.read(c)
            val styleOpShapeOnln = CustomMapStyleOptions()
            styleOpShapeOnln.setStyleData(b)
            styleOpShapeOnln.setStyleExtraData(c)
            aMap.setCustomMapStyle(styleOpShapeOnln)
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            try {
                inputStream1?.close()
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    // The three filter widgets are built lazily with the activity context and reused;
    // onFilterNotTagClick adds one to llFilterMenu and visibleFilter(false) removes it.
    private val mapFilterAreaWidget: MapFilterAreaWidget by lazy { MapFilterAreaWidget(this) }

    private val mapFilterAllJobWidget: MapFilterAllJobWidget by lazy { MapFilterAllJobWidget(this) }

    private val mapFilterSettlementWayWidget: MapFilterSettlementWayWidget by lazy {
        MapFilterSettlementWayWidget(
            this
        )
    }

    private fun setMapListener() {
        // 完成了所有图的加载和渲染的回调
        aMap.setOnMapLoadedListener(this)
        // marker点击事件
        aMap.setOnMarkerClickListener(this)
        // Camera listener carrying most of the refresh logic; only the finish callback does work.
        aMap.setOnCameraChangeListener(object : AMap.OnCameraChangeListener {
            override fun onCameraChange(cameraPosition: CameraPosition?) {
            }

            override fun onCameraChangeFinish(cameraPosition: CameraPosition?) {
                // Any finished camera move hides the sheet and copies the new zoom into the view
                // model.
                bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
                if (cameraPosition != null) {

                    getJobSquareViewModel().zoom = cameraPosition.zoom
                }
                // The centre is judged unchanged by string containment, not equality: a stored
                // latitude of 31.2 matches a camera latitude of 31.2345 because 31.2345 contains
                // 31.2 as text.
                if ("${cameraPosition?.target?.latitude}".contains("${getJobSquareViewModel().latitude}") &&
                    "${cameraPosition?.target?.longitude}".contains("${getJobSquareViewModel().longitude}")
                ) {
                    // 地图中心未变动，用现有数据重新渲染
                    processMarkers(getJobSquareViewModel().jobListLiveData.value!!)
                    // An unchanged centre only re-renders the current list for the new zoom, which
                    // needs jobListLiveData to hold a value; at zoom 7 or below the cards give way
                    // to the empty view.
                    if (getJobSquareViewModel().zoom <= 7) {
                        mapVpList.visibility = View.GONE
                        mapVpEmpty.visibility = View.VISIBLE
                    }
                } else {
                    // 地图发生变动后请求职位列表接口，替换marker
                    if (cameraPosition != null) {
                        // A moved centre resets query parameters to a 20.0 range, distanceType 1
                        // and 30 results per page before matchingZoomList runs.
                        getJobSquareViewModel().latitude = cameraPosition.target.latitude // 更新经纬度
                        getJobSquareViewModel().longitude = cameraPosition.target.longitude
                        getJobSquareViewModel().zoom = cameraPosition.zoom
                        getJobSquareViewModel().distanceRange = 20.0
                        getJobSquareViewModel().distanceType = 1
                        getJobSquareViewModel().pageSize = 30
                        getJobSquareViewModel().matchingZoomList()
                    }
                    // Nothing further happens while isFirstOpen is true. Otherwise a false
                    // isCanRequest marks a programmatic move: the flag is re-armed and the move
                    // consumed without a request.
                    if (!getJobSquareViewModel().isFirstOpen) {
                        if (!getJobSquareViewModel().isCanRequest) {
                            getJobSquareViewModel().isCanRequest = true

                            return
                        }
                        // A user-driven move drops area, station and range filters, resets the
                        // area widget and button, and closes any open menu.
                        getJobSquareViewModel().areaIds = "" // 地图移动后清除区域、站点、距离筛选
                        getJobSquareViewModel().stationId = ""
                        getJobSquareViewModel().rangeId = ""
                        mapFilterAreaWidget.reset()
                        mfwDistanceAreaFilter.setClicked(false)
                        mfwDistanceAreaFilter.selectedSize = 0
                        getJobSquareViewModel().distanceAreaFilterStr = null
                        getJobSquareViewModel().isSelectedDistance = false
                        visibleFilter(false)
                        // Below zoom 7 markers are cleared and an empty WorkListEntity is
                        // published; zoom exactly 7 still requests jobs, though processMarkers
                        // draws none at that zoom.
                        if (getJobSquareViewModel().zoom < 7) {
                            clearMarks()
                            getJobSquareViewModel().jobListLiveData.value = WorkListEntity() // 地图到达最小比例尺，清空数据
                        } else {
                            getJobSquareViewModel().requestJobList(this@JobSquareNativeMapActivity)
                        }
                    }
                }
            }
        })
        // Tapping empty map only hides the sheet.
        aMap.setOnMapClickListener { lating ->
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_HIDDEN
        }
    }

    /**
     * 生成mini样式marker的bitmap
     */
    private fun getMiniIconBitmap(): Bitmap {
        // Renders the mini layout the same way as renderBitmap but returns a new bitmap on each
        // call without storing it.
        val view: View =
            LayoutInflater.from(this).inflate(R.layout.map_marks_only_mini_icon, null, false)
        val wm = this@JobSquareNativeMapActivity.windowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        val width = outMetrics.widthPixels
        val height = outMetrics.heightPixels
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)
        view.draw(canvas)
        return bitmap
    }

    /**
     * @setUiSettingMap 初始化地图操作组件，并通过MyLocationStyle类定义渲染蓝点样式
     */
    private fun setUiSettingMap() {
        // Built-in compass, zoom controls, location button and rotation are off; the activity's
        // own zoom and location buttons take their place.
        aMap.uiSettings.isCompassEnabled = false
        aMap.uiSettings.isZoomControlsEnabled = false
        aMap.uiSettings.isMyLocationButtonEnabled = false
        aMap.uiSettings.isRotateGesturesEnabled = false
        aMap.uiSettings.setGestureScaleByMapCenter(true) // 当操作地图时，地图的缩放中心为地图中心点
        aMap.isMyLocationEnabled = true // 显示定位层并且可以触发定位
        setupLocationStyle()
    }

    override fun onPause() {
        super.onPause()

        // Each MapView lifecycle call mirrors the activity's.
        mapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Exposure traces are sent on every resume, not only the first.
        uploadTrace()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The map view is destroyed and all bus subscriptions disposed before the base class
        // cleans up.
        mapView.onDestroy()
        disposable?.dispose()
        successRxBus?.dispose()
        successRxBus = null
        failRxBus?.dispose()
        failRxBus = null
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // The refuse dialog is dismissed whenever the activity stops.
        permissionDialog.refuseDialogDismiss()
    }

    /**
     * 允许获取位置权限回调方法
     * 过程：1、先注册定位成功、失败监听方法
     * 2、然后尝试定位
     */
    fun allowLocationPermissionCallBack(){
        // Sets isFirstOpen, which stops tab selection and camera-finish handling from requesting;
        // subscribes success and fail listeners only when none is live, so repeated grants do not
        // stack them, then starts location.
        onLocationSuccessTracker()
        getJobSquareViewModel().isFirstOpen = true
        if (successRxBus == null || successRxBus!!.isDisposed) {
            successRxBus = RxBus.getInstance().toObservable(LocationSuccess::class.java).subscribe { t ->
                handleLocationSuccess(t)
            }
        }
        if (failRxBus == null || failRxBus!!.isDisposed) {
            failRxBus = RxBus.getInstance().toObservable(LocationFail::class.java).subscribe { t -> handleLocationFail(t) }
        }
        LocationHelper.getInstance(this).startLocation()
    }

    /**
     * 拒绝获取位置权限回调方法
     * 过程：不去获取经纬度，直接走剩下的逻辑
     */
    fun refuseLocationPermissionCallBack() {
        // Fallback without a location: loads filters, zooms to initZoom around the current centre
        // and asks the view model to resolve coordinates from the city, handing it aMap.
        initFilterData()
        aMap.moveCamera(CameraUpdateFactory.zoomTo(getJobSquareViewModel().initZoom))
        getJobSquareViewModel().requestByCityIdGetLatLon(this@JobSquareNativeMapActivity, aMap)
    }

    override fun onFilterNotTagClick(mapFilterType: Int, selected: Boolean) {
        // mapFilterType 0 opens the job-type menu, 1 settlement and 2 area or distance; a tap is
        // ignored while a different menu type is recorded as open.
        when (mapFilterType) {
            2 -> {
                if (getJobSquareViewModel().getFilterMapTypeOpen() == 0 || getJobSquareViewModel().getFilterMapTypeOpen() == 1) {
                    return
                }
                onFilterVisibleTracker(1816L)
                // visibleFilter(false) runs before recording the type because it resets the open
                // type to -1 and clears every highlight; the tapped button's state is restored
                // right after.
                visibleFilter(false)
                getJobSquareViewModel().setFilterMapTypeOpen(mapFilterType) // 区域或距离
                findViewById<MapFilterWidget>(R.id.mfwDistanceAreaFilter).setClicked(selected)
                // The area widget is inserted as built from filter data in initFilterData, with no
                // copy step.
                mapFilterAreaWidget.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dp2px(this@JobSquareNativeMapActivity, 406))
                llFilterMenu.removeAllViews()
                llFilterMenu.addView(mapFilterAreaWidget)
            }
            0 -> {
                if (getJobSquareViewModel().getFilterMapTypeOpen() == 1 || getJobSquareViewModel().getFilterMapTypeOpen() == 2) {
                    return
                }
                onFilterVisibleTracker(1814L)
                visibleFilter(false)
                getJobSquareViewModel().setFilterMapTypeOpen(mapFilterType) // 全部岗位
                findViewById<MapFilterWidget>(R.id.mfwAllJobFilter).setClicked(selected)
                // Shows copies made with newObj so edits stay out of the cache until confirm. If
                // every item other than 全部 is unchecked and the first item is 全部, it is checked in
                // the copy: [全部, A, B] with nothing checked gives num 2 = 3 - 1, while checking A
                // gives 1 and leaves it alone.
                val beforeOpenList = getJobSquareViewModel().getCacheFiltersAllJobData()
                if (beforeOpenList.isNotEmpty()) {
                    // 如果未选中数量等于总数量-1 且第一项是@全部，将@全部设置为选中
                    val newList = mutableListOf<MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO?>()
                    var num = 0
                    for (item: MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO? in beforeOpenList) {
                        newList.add(item?.newObj()) // 拷贝后再展示，不影响缓存数据
                        if (item?.labelName != "全部" && (item == null || !item.check)) {
                            num += 1
                        }
                    }
                    if (newList.size > 0 && num == newList.size - 1) {
                        if (newList[0]?.labelName == "全部") {
                            newList[0]?.check = true
                        }
                    }
                    mapFilterAllJobWidget.buildFilter(newList)
                }
                mapFilterAllJobWidget.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dp2px(this@JobSquareNativeMapActivity, 406))
                llFilterMenu.removeAllViews()
                llFilterMenu.addView(mapFilterAllJobWidget)
            }
            1 -> {
                if (getJobSquareViewModel().getFilterMapTypeOpen() == 0 || getJobSquareViewModel().getFilterMapTypeOpen() == 2) {
                    return
                }
                onFilterVisibleTracker(1815L)
                visibleFilter(false)
                getJobSquareViewModel().setFilterMapTypeOpen(mapFilterType) // 结算方式
                findViewById<MapFilterWidget>(R.id.mfwSettlementWayFilter).setClicked(selected)
                // 未选中数量等于总数量-1 且第一项是@不限，将@不限设置为选中
                val beforeOpenList = getJobSquareViewModel().getCacheSettlementWayData()
                // Settlement copies follow the same rule, with 不限 as the first item.
                if (beforeOpenList.isNotEmpty()) {
                    val newList = mutableListOf<MapFilterNotTagEntity.ClearingForm?>()
                    var num = 0
                    for (item: MapFilterNotTagEntity.ClearingForm? in beforeOpenList) {
                        newList.add(item?.newObj())
                        if (item?.value != "不限" && (item == null || !item.check)) {
                            num += 1
                        }
                    }
                    if (newList.size > 0 && num == newList.size - 1) {
                        if (newList[0]?.value == "不限") {
                            newList[0]?.check = true
                        }
                    }
                    mapFilterSettlementWayWidget.buildFilter(newList)
                }
                mapFilterSettlementWayWidget.layoutParams =
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dp2px(this@JobSquareNativeMapActivity, 406))
                llFilterMenu.removeAllViews()
                llFilterMenu.addView(mapFilterSettlementWayWidget)
            }
        }
        // The final call opens the menu when selected is true, or closes it and resets the open
        // type when false.
        visibleFilter(selected)
    }

    override fun onMarkerClick(curMarker: Marker?): Boolean {
        // Both flags are set before anything moves: isCanRequest stops the following pan from
        // refetching, and isClickMarker tells onPageSelected to skip its own restyling.
        getJobSquareViewModel().isCanRequest = false // 点击地图marker，不请求地图接口，后面再设置为true
        getJobSquareViewModel().isClickMarker = true // 点击地图marker，viewpage被动滑动
        // Finds the tapped marker by id, then the result index with the same job id, which is also
        // its card position.
        for (index: Int in mAllMarker.indices) {
            if (mAllMarker[index].getId() == curMarker?.getId() && getJobSquareViewModel().jobListLiveData.value != null) {
                if (getJobSquareViewModel().jobListLiveData.value!!.results != null) {
                    for (mainIndex: Int in getJobSquareViewModel().jobListLiveData.value!!.results.indices) {
                        if (mAllMarkerJobId[index] == getJobSquareViewModel().jobListLiveData.value!!.results[mainIndex].partJobId) { // 点击地图marker 切换到rv对应卡片上
                            // If the pager already shows this card, setCurrentItem fires no
                            // onPageSelected, so the flag is cleared now rather than left for a
                            // later swipe to consume.
                            getJobSquareViewModel().isClickMarker = mapVpList.currentItem != mainIndex
                            mapVpList.setCurrentItem(mainIndex)
                            getJobSquareViewModel().setLastClickMarkerPartJobId(mAllMarkerJobId[index])
                            // Restyling follows the same per-mode rules as onPageSelected; in mode
                            // 3 no icon changes.
                            if (zoomLevel == 2) {
                                for (smallFullIndex: Int in mAllMarker.indices) {
                                    if (mAllSmallFullBitmap.size <= smallFullIndex || mAllMiniOnlyIconBitmap.size <= smallFullIndex) {
                                        return true
                                    }
                                    if (mAllMarker[smallFullIndex].`object` == 1) {
                                        mAllMarker[smallFullIndex].setIcon(
                                            BitmapDescriptorFactory.fromBitmap(mAllSmallFullBitmap[smallFullIndex]))
                                    } else if (mAllMarker[smallFullIndex].`object` == 2) {
                                        mAllMarker[smallFullIndex].setIcon(
                                            BitmapDescriptorFactory.fromBitmap(mAllMiniOnlyIconBitmap[smallFullIndex]))
                                    }
                                    mAllMarkerIsSelectBig[smallFullIndex] = false
                                }
                                if (mAllBigFullBitmap.size <= index && mAllMarkerIsSelectBig.size <= index) {
                                    return true
                                }
                                mAllMarkerIsSelectBig[index] = true
                                curMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(mAllBigFullBitmap[index]))
                                dealClickOverlap(index)
                            } else if (zoomLevel == 1) {
                                for (smallOnlyIconIndex: Int in mAllMarker.indices) {
                                    if (mAllSmallOnlyIconBitmap.size <= smallOnlyIconIndex || mAllMiniOnlyIconBitmap.size <= smallOnlyIconIndex) {
                                        return true
                                    }
                                    if (mAllMarker[smallOnlyIconIndex].`object` == 1) {
                                        mAllMarker[smallOnlyIconIndex].setIcon(
                                            BitmapDescriptorFactory.fromBitmap(mAllSmallOnlyIconBitmap[smallOnlyIconIndex]))
                                    } else if (mAllMarker[smallOnlyIconIndex].`object` == 2) {
                                        mAllMarker[smallOnlyIconIndex].setIcon(
                                            BitmapDescriptorFactory.fromBitmap(mAllMiniOnlyIconBitmap[smallOnlyIconIndex]))
                                    }

                                    mAllMarkerIsSelectBig[smallOnlyIconIndex] = false
                                }
                                if (mAllBigOnlyIconBitmap.size <= index && mAllMarkerIsSelectBig.size <= index) {
                                    return true
                                }
                                mAllMarkerIsSelectBig[index] = true
                                curMarker?.setIcon(BitmapDescriptorFactory.fromBitmap(mAllBigOnlyIconBitmap[index]))
                            }
                            curMarker?.setToTop() // 选中的marker移到最上层
                            if (curMarker != null) {
                                aMap.animateCamera(CameraUpdateFactory.changeLatLng(LatLng(curMarker.options.position.latitude, curMarker.options.position.longitude)))
                            }

                            // 延迟1秒后恢复可请求状态
                            val handler = Handler()
                            // Requests are allowed again one second after the tap.
                            handler.postDelayed({ resetCanRequest() }, 1000)
                            onMarkerTracker(2, mainIndex.toLong(), mAllMarkerWorkEntity[index])
                            // Two-tap rule: tapping a marker other than the recorded one only
                            // enlarges it and records its index; tapping the recorded one opens
                            // details. Because focusMarkerAfterRender and onPageSelected also
                            // record indices, the first tap on the marker of the focused or
                            // swiped-to card already opens details.
                            if (markerSelectBigPosition != index) { // 第一次点击只切换为大图标
                                markerSelectBigPosition = index
                                return true
                            }
                            if (mAllMarkerJobId.size <= index) {
                                return true
                            }
                            if (mAllMarkerIsSelectBig[index] && markerSelectBigPosition == index) { // 再次点击同一个marker，跳转职位详情
                                goJobDetail(mAllMarkerJobId[index])
                            }
                            return true
                        }
                    }
                }
            }
        }
        // Every path returns true, reporting each tap as handled to the map.
        return true
    }
}
