package com.obdatix.customer.homepage.gaodeMap.viewModel

import android.Manifest
import android.app.Application
import android.content.Context
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.amap.api.maps.AMap
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.model.LatLng
import com.obdatix.common.entity.WorkEntity
import com.obdatix.common.entity.WorkListEntity
import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.PermissionUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterEntity
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterItem
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterNotTagEntity
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterTagEntity
import com.obdatix.customer.homepage.gaodeMap.entity.MapFilterType
import com.obdatix.disciplehttp.response.BaseResponse
import com.obdatix.entity.CityClass
import com.obdatix.lib.base.mvvm.BaseViewModel
import com.obdatix.lib.util.GsonUtil
import com.obdatix.network.observer.BaseObserver
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import lib.base.http.HttpServiceFactory
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import shared.core.common.transformer.ContextTransformer

/**
 * The native job map's state and requests: where the map looks (point and zoom), the filters chosen
 * (tab and sub-labels, settlement ways, an area, a metro station or a distance), and the jobs around
 * the point that the server finds for them. The zoom steps come from the server's map config, each
 * with the distance (km) a search around the point reaches at that zoom.
 */
class JobSquareNativeMapViewModel(application: Application) : BaseViewModel(application) {
    /** one zoom step of the map config */
    class ZoomRange(var zoom: Float = 0f, var distance: Double = 0.0)

    class MapConfig(var zoomList: MutableList<ZoomRange>? = null)

    interface JobSquareMapService {
        /** the map config: zoom steps */
        @FormUrlEncoded
        @POST("jobSquare/map/config")
        fun getConfig(@FieldMap params: Map<String, String>): Observable<BaseResponse<MapConfig>>

        /** the job tabs with their sub-labels */
        @FormUrlEncoded
        @POST("jobSquare/map/filter/tags")
        fun getFilterTags(@FieldMap params: Map<String, String>): Observable<BaseResponse<MapFilterTagEntity>>

        /** the settlement ways, distances, areas and metro stations of a town ("townId") */
        @FormUrlEncoded
        @POST("jobSquare/map/filter/options")
        fun getFilterOptions(@FieldMap params: Map<String, String>): Observable<BaseResponse<MapFilterNotTagEntity>>

        /** the town's centre ("townId") */
        @FormUrlEncoded
        @POST("jobSquare/map/town")
        fun getTown(@FieldMap params: Map<String, String>): Observable<BaseResponse<CityClass>>

        /** the jobs around a point, with the filters */
        @FormUrlEncoded
        @POST("jobSquare/map/jobs")
        fun getJobs(@FieldMap params: Map<String, String>): Observable<BaseResponse<WorkListEntity>>
    }

    private val service by lazy { HttpServiceFactory.create(JobSquareMapService::class.java) }

    val jobListLiveData = MutableLiveData(WorkListEntity())
    val filterNotTagLiveData = MutableLiveData<MapFilterNotTagEntity>()
    val filterTagLiveData = MutableLiveData<MapFilterTagEntity>()

    val initZoom = 14f
    var zoom = initZoom
    var latitude = 0.0
    var longitude = 0.0
    var initLatitude = 0.0
    var initLongitude = 0.0
    /** km a search around the point reaches */
    var distanceRange = 20.0
    /** 1: around the point */
    var distanceType = 1
    var pageSize = 30
    var labelIds = ""
    var clearingForms = ""
    var areaIds = ""
    var stationId = ""
    var rangeId = ""
    var distanceAreaFilterStr: String? = null
    var isSelectedDistance = false
    /** false while a programmed camera move must not ask for jobs */
    var isCanRequest = true
    var isClickMarker = false
    /** true until the first job list is asked for: camera moves and tab changes ask for none */
    var isFirstOpen = true
    private var lastClickMarkerPartJobId = 0L

    private var zoomList: List<ZoomRange> = emptyList()
    private var filterMapTypeOpen = -1
    private var tabSelectLabelId = ""
    private val cacheFiltersAllJobData = mutableListOf<MapFilterTagEntity.MapFilterTagEntityItem.SubSearchConfigVO?>()
    private val cacheSettlementWayData = mutableListOf<MapFilterNotTagEntity.ClearingForm?>()
    private var distanceOrAreaFilters: List<MapFilterEntity> = emptyList()

    fun getCacheFiltersAllJobData() = cacheFiltersAllJobData

    fun getCacheSettlementWayData() = cacheSettlementWayData

    fun getDistanceOrAreaFilters() = distanceOrAreaFilters

    /** the open filter panel: 0 all jobs, 1 settlement way, 2 area or distance, -1 none */
    fun getFilterMapTypeOpen() = filterMapTypeOpen

    fun setFilterMapTypeOpen(type: Int) {
        filterMapTypeOpen = type
    }

    fun getTabSelectLabelId() = tabSelectLabelId

    fun setTabSelectLabelId(labelId: String) {
        tabSelectLabelId = labelId
    }

    fun setLastClickMarkerPartJobId(partJobId: Long) {
        lastClickMarkerPartJobId = partJobId
    }

    fun hasLocationPermission(context: Context): Boolean =
        PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.ACCESS_FINE_LOCATION) ||
            PermissionUtils.checkSystemPermissionStatus(context, Manifest.permission.ACCESS_COARSE_LOCATION)

    /** the filters a job was found with, for the job's trace events */
    fun getTraceRemark(workEntity: WorkEntity): String = GsonUtil.GsonString(mapOf(
        "partJobId" to workEntity.partJobId,
        "labelIds" to labelIds,
        "clearingForms" to clearingForms,
        "areaIds" to areaIds,
        "stationId" to stationId,
        "rangeId" to rangeId
    ))

    /** the distance of the zoom step nearest the zoom; without steps the distance stays */
    fun matchingZoomList() {
        zoomList.minByOrNull { Math.abs(it.zoom - zoom) }?.let { distanceRange = it.distance }
    }

    /**
     * The filter panels' data. Without it the filter bar gives way to a plain back button.
     */
    fun requestFilterData(context: Context, filterBar: View, backButton: View) {
        val town = mapOf("townId" to DBUtil.getCityId(context).toString())
        Observable.zip(service.getFilterTags(town), service.getFilterOptions(town),
            BiFunction<BaseResponse<MapFilterTagEntity>, BaseResponse<MapFilterNotTagEntity>, Pair<MapFilterTagEntity?, MapFilterNotTagEntity?>> { tags, options ->
                Pair(if (tags.success == true) tags.data else null, if (options.success == true) options.data else null)
            })
            .compose(ContextTransformer(context))
            .subscribe(object : BaseObserver<Pair<MapFilterTagEntity?, MapFilterNotTagEntity?>>(context) {
                override fun onNext(answer: Pair<MapFilterTagEntity?, MapFilterNotTagEntity?>) {
                    val (tags, options) = answer
                    if (tags == null || options == null) {
                        showFilterBar(false, filterBar, backButton)
                        return
                    }
                    showFilterBar(true, filterBar, backButton)
                    filterNotTagLiveData.value = options
                    filterTagLiveData.value = tags
                }

                override fun onError(e: Throwable) {
                    showFilterBar(false, filterBar, backButton)
                }
            })
    }

    private fun showFilterBar(show: Boolean, filterBar: View, backButton: View) {
        filterBar.visibility = if (show) View.VISIBLE else View.GONE
        backButton.visibility = if (show) View.GONE else View.VISIBLE
    }

    /**
     * The area panel's groups from the filter options: "距离", "区域", "地铁" (those that have
     * choices), each choice marked with its group; the first choice is checked when none is.
     */
    fun processDistanceOrAreaData() {
        val options = filterNotTagLiveData.value ?: return
        val groups = mutableListOf<MapFilterEntity>()
        options.distances?.takeIf { it.isNotEmpty() }?.let { groups.add(MapFilterEntity("距离", MapFilterType.type_distance, it)) }
        options.areas?.takeIf { it.isNotEmpty() }?.let { groups.add(MapFilterEntity("区域", MapFilterType.type_area, it)) }
        options.subways?.takeIf { it.isNotEmpty() }?.let { groups.add(MapFilterEntity("地铁", MapFilterType.type_subway, it)) }
        val choices = mutableListOf<MapFilterItem>()
        for (group in groups) {
            for (item in group.children) {
                item.level1Name = group.name
                item.children?.forEach { it.level1Name = group.name }
                choices.addAll(item.children ?: listOf(item))
            }
        }
        if (choices.none { it.check == true }) {
            choices.firstOrNull()?.check = true
        }
        distanceOrAreaFilters = groups
    }

    /** The map config (zoom steps); then the first job list, at the zoom that finds jobs. */
    fun getConfigData(context: Context, aMap: AMap) {
        service.getConfig(emptyMap())
            .compose(ContextTransformer(context))
            .subscribe(object : BaseObserver<BaseResponse<MapConfig>>(context) {
                override fun onNext(response: BaseResponse<MapConfig>) {
                    zoomList = response.data?.zoomList ?: emptyList()
                    firstRequest(context, aMap)
                }

                override fun onError(e: Throwable) {
                    firstRequest(context, aMap)
                }
            })
    }

    private fun firstRequest(context: Context, aMap: AMap) {
        isFirstOpen = false
        matchingZoomList()
        stepDiminishingRequestJobList(context, aMap)
    }

    /**
     * Without a location: the map goes to the chosen town's centre (or stays where it is when the
     * town is unknown), then the config and the first job list.
     */
    fun requestByCityIdGetLatLon(context: Context, aMap: AMap) {
        service.getTown(mapOf("townId" to DBUtil.getCityId(context).toString()))
            .compose(ContextTransformer(context))
            .subscribe(object : BaseObserver<BaseResponse<CityClass>>(context) {
                override fun onNext(response: BaseResponse<CityClass>) {
                    val town = response.data
                    val lat = town?.lat?.toDoubleOrNull()
                    val lon = town?.lon?.toDoubleOrNull()
                    if (response.success == true && lat != null && lon != null) {
                        goTo(lat, lon, aMap)
                    } else {
                        goTo(aMap.cameraPosition.target.latitude, aMap.cameraPosition.target.longitude, aMap)
                    }
                    getConfigData(context, aMap)
                }

                override fun onError(e: Throwable) {
                    goTo(aMap.cameraPosition.target.latitude, aMap.cameraPosition.target.longitude, aMap)
                    getConfigData(context, aMap)
                }
            })
    }

    private fun goTo(lat: Double, lon: Double, aMap: AMap) {
        latitude = lat
        longitude = lon
        initLatitude = lat
        initLongitude = lon
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lon), zoom))
    }

    /** The jobs around the point with the filters, as they are. */
    fun requestJobList(context: Context) {
        requestJobs(context) { jobListLiveData.value = it }
    }

    /**
     * The jobs around the point; while none are found, the next smaller zoom step (a wider search)
     * is tried. The map then shows the zoom that found them. The next step is taken from the zoom this
     * request was made at, so two searches at once (a tab chosen while the first list comes) end alike.
     */
    fun stepDiminishingRequestJobList(context: Context, aMap: AMap) {
        val asked = zoom
        requestJobs(context) { list ->
            val wider = zoomList.filter { it.zoom < asked }.maxByOrNull { it.zoom }
            if (list.results.isNullOrEmpty() && wider != null) {
                zoom = wider.zoom
                distanceRange = wider.distance
                stepDiminishingRequestJobList(context, aMap)
                return@requestJobs
            }
            jobListLiveData.value = list
            if (aMap.cameraPosition.zoom != zoom) {
                aMap.moveCamera(CameraUpdateFactory.zoomTo(zoom))
            }
        }
    }

    private fun requestJobs(context: Context, found: (WorkListEntity) -> Unit) {
        val params = mapOf(
            "latitude" to latitude.toString(),
            "longitude" to longitude.toString(),
            "distanceRange" to distanceRange.toString(),
            "distanceType" to distanceType.toString(),
            "pageSize" to pageSize.toString(),
            "labelIds" to labelIds,
            "clearingForms" to clearingForms,
            "areaIds" to areaIds,
            "stationId" to stationId,
            "rangeId" to rangeId
        )
        service.getJobs(params)
            .compose(ContextTransformer(context))
            .subscribe(object : BaseObserver<BaseResponse<WorkListEntity>>(context) {
                override fun onNext(response: BaseResponse<WorkListEntity>) {
                    val list = response.data
                    if (response.success == true && list != null) {
                        found(list)
                    } else {
                        ToastUtils.showShortStr(response.msg)
                    }
                }

                override fun onBadNetError(e: Throwable) {
                    ToastUtils.showShortStr("网络异常，请稍后再试")
                }
            })
    }
}
