/*
 * Builds the list shown when choosing an address: a current-location entry, up to five nearby
 * points of interest from a map radius search, then the saved search history. The constructor
 * reads the POI type filter from remote config and the stored coordinates. getCurrentLocation or
 * getLocationByChange sets currentLocationInfoData and starts an asynchronous search. Its listener
 * fills aroundLocationInfoData and calls assembleListData, which posts the merged list to
 * locationListData. The isInit and changeAddress flags decide whether the first search hit
 * replaces the current location or is listed as a nearby entry. History is added to the list only
 * if getSearchHistory has run before the list is assembled.
 */
package com.obdatix.selectcity.viewModel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.obdatix.common.commonadapter.simple.TemplateData
import com.obdatix.common.entity.AddressEntity
import com.obdatix.common.util.GsonUtils
import com.obdatix.common.util.KeywordTextUtils
import com.obdatix.common.util.SPUtil
import com.obdatix.lib.base.mvvm.BaseViewModel
import platform.base.config.remote.AppConfig

class SelectAddressViewModel(application: Application) : BaseViewModel(application) {

    // 具体搜索的类型
    var poiType = "060000|070000|080000|090000|100000|110000|120000|130000|140000|150000|170000|990000"

    // 初始地图缩放大小
    val initZoom: Float = 18f

    // 是否是首次定位
    var isInit = true

    // 当前定位信息
    val currentLocationInfoData by lazy { MutableLiveData<AddressEntity>() }

    // 是否改变位置
    var changeAddress = false

    // 历史搜索位置
    private var searchHistoryDara = mutableListOf<TemplateData>()

    // 周边位置搜索结果
    private var aroundLocationInfoData: MutableList<TemplateData>? = null

    // 列表展示数据
    val locationListData by lazy { MutableLiveData<MutableList<TemplateData>>() }

    // 经度
    var currentLon: Double? = null

    // 纬度
    var currentLat: Double? = null

    init {
        // A non-empty config value replaces the default type filter; a null or empty value keeps
        // the default.
        AppConfig.getValue("clientPOITypes", "")?.apply {
            if (isNotEmpty()) {
                poiType = this
            }
        }
        val lon = SPUtil.getLongitude(getApplication<Application>())
        val lat = SPUtil.getLatitude(getApplication<Application>())
        // Coordinates are stored as text, and both must be present. Otherwise currentLon and
        // currentLat stay null and getLocation returns without searching.
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            currentLon = lon.toDouble()
            currentLat = lat.toDouble()
        }
    }

    /**
     * The list order is the current location (type 4), then the nearby results, then the history
     * header and entries; each call replaces the whole posted list.
     */
    private fun assembleListData() {
        val all = mutableListOf<TemplateData>()

        currentLocationInfoData.value?.apply {
            // The current-location row closes its group only when there are no nearby rows below
            // it; for example, null or an empty list gives true.
            isLastOne = aroundLocationInfoData == null || aroundLocationInfoData!!.isEmpty()
            all.add(TemplateData(4, this))
        }

        if (aroundLocationInfoData != null) {
            all.addAll(aroundLocationInfoData!!)
        }

        all.addAll(searchHistoryDara)
        locationListData.value = all
    }

    // 检索地理位置（poi）的监听器
    private val onPoiSearchListener by lazy {
        // onPoiSearched rebuilds the list for every error code; when the search fails or finds
        // nothing, the previous nearby results are kept.
        object : PoiSearchV2.OnPoiSearchListener {
            override fun onPoiItemSearched(poiItem: PoiItemV2?, errorCode: Int) {
            }

            // 搜索结果
            override fun onPoiSearched(result: PoiResultV2?, errorCode: Int) {
                // 1000 表示搜索成功
                if (errorCode == 1000) {
                    var poiList = result?.pois
                    if (poiList.isNullOrEmpty()) {
                        // An empty result is turned into null so the block below is skipped and
                        // aroundLocationInfoData is not overwritten.
                        poiList = null
                    }
                    poiList?.also {
                        val results = mutableListOf<TemplateData>()
                        var lastAround: AddressEntity? = null
                        // 过滤掉地址为空的结果
                        val iterator = it.iterator()
                        // Items are removed from the result list in place, so the index and size
                        // checks below use the filtered list. For example, six hits with one empty
                        // snippet leave five, and index 4 is built with isLastOne true.
                        while (iterator.hasNext()) {
                            if (KeywordTextUtils.isEmpty(iterator.next().snippet)) {
                                iterator.remove()
                            }
                        }
                        it.forEachIndexed { index, item ->
                            val currentData = AddressEntity(
                                    item.title,
                                    item.snippet,
                                    item.latLonPoint?.longitude?.toString(),
                                    item.latLonPoint?.latitude?.toString(),
                                    item.adName,
                                    item.cityName,
                                    item.provinceName,
                                    index == it.size - 1
                            )

                            // The first hit is the point nearest the search centre. On the first
                            // result it fills in a missing current location, or it is listed as
                            // nearby if its name differs. On later searches without changeAddress
                            // it replaces the current location. With changeAddress, the flag is
                            // cleared and the hit is listed only if its name differs.
                            if (index == 0) {
                                if (isInit) {
                                    isInit = false
                                    if (currentLocationInfoData.value == null) {
                                        // 需要赋值location
                                        currentLocationInfoData.value = currentData
                                    } else {
                                        if (currentLocationInfoData.value?.name != currentData.name) {
                                            results.add(TemplateData(3, currentData))
                                            lastAround = currentData
                                        }
                                    }
                                } else if (!changeAddress) {
                                    currentLocationInfoData.value = currentData
                                } else {
                                    changeAddress = false
                                    if (currentLocationInfoData.value?.name != currentData.name && results.size < 5) {
                                        results.add(TemplateData(3, currentData))
                                        lastAround = currentData
                                    }
                                }
                            } else if (results.size < 5) {
                                results.add(TemplateData(3, currentData))
                                lastAround = currentData
                            }

                        }
                        // The row actually added last is marked. This can differ from the item
                        // flagged in the constructor when items were skipped or cut off by the
                        // cap.
                        lastAround?.isLastOne = true
                        aroundLocationInfoData = results
                    }
                }

                // 结果处理完成后，集合数据
                assembleListData()

            }
        }
    }

    // 开始搜索
    private fun getLocation() {
        // 经纬度都不能为空
        if (currentLon == null || currentLat == null) return
        // SearchBound 第一个参数 Poi 搜索中心点，第二个参数，Poi 搜索半径，单位米
        val query = PoiSearchV2.Query("", poiType)
        // 每页返回的 Poi 个数
        query.pageSize = 6

        // The search runs asynchronously within a 5000 m radius; LatLonPoint takes latitude first,
        // and the results reach onPoiSearchListener.
        PoiSearchV2(getApplication<Application>(), query).apply {
            // 五千米范围内
            bound = PoiSearchV2.SearchBound(LatLonPoint(currentLat!!, currentLon!!), 5000)
            setOnPoiSearchListener(onPoiSearchListener)
            searchPOIAsyn()
        }
    }

    fun getCurrentLocation() {
        val currentLocation = SPUtil.getCurrentLocation(getApplication<Application>())

        // The cached location is used only before the first search result arrives, because the
        // listener clears isInit.
        if (!TextUtils.isEmpty(currentLocation) && isInit) {
            val currentLocalBean = GsonUtils.GsonToBean(currentLocation, AddressEntity::class.java)
            currentLocationInfoData.value = currentLocalBean
        }
        getLocation()
    }

    fun getLocationByChange(locationAddress: AddressEntity) {
        // This entry remains the current location only while isInit is true or changeAddress is
        // set; otherwise the next result replaces it with the nearest hit.
        currentLocationInfoData.value = locationAddress
        getLocation()
    }

    fun getSearchHistory() {
        val searchHistoryLocation = SPUtil.getSearchHistoryLocation(
            getApplication<Application>()
        )

        if (TextUtils.isEmpty(searchHistoryLocation)) {
            // A header with "0" is added when nothing is stored; otherwise a header with "1" is
            // followed by type 5 rows, and the last row is marked as the end. The list is not
            // posted here.
            searchHistoryDara.add(TemplateData(2, "0"))
        } else {
            val searchHistoryData = GsonUtils.parseString2List(
                searchHistoryLocation,
                AddressEntity::class.java
            )
            val tmp = mutableListOf<TemplateData>()
            searchHistoryData.forEachIndexed { index, errandSearchHistoryBean ->
                if (index == searchHistoryData.size - 1) {
                    errandSearchHistoryBean.isLastOne = true
                }
                tmp.add(TemplateData(5, errandSearchHistoryBean))
            }
            searchHistoryDara.add(TemplateData(2, "1"))
            searchHistoryDara.addAll(tmp)

        }
    }

    // 清空历史搜索
    fun cleanSearchHistory() {
        // 清空历史搜索
        SPUtil.setSearchHistoryLocation(getApplication<Application>(), "")
        searchHistoryDara.clear()
        // This restores the same empty-history header that getSearchHistory adds, then rebuilds
        // the list straight away.
        searchHistoryDara.add(TemplateData(2, "0"))
        assembleListData()
    }

}
