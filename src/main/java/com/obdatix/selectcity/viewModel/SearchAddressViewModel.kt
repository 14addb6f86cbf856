/*
 * Holds the keyword and result state for the address search screen and starts map POI searches.
 * Construction loads the type filter from remote config, a saved position from shared preferences
 * and the city name from the database, and searchPoi builds a city-limited query from them. Each
 * search gets its own listener that forwards only the newest query's results to a shared
 * PoiSearchResultHandler, which writes poiSearchResultListData.
 */
package com.obdatix.selectcity.viewModel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import platform.base.config.remote.AppConfig as RemoteConfig
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.obdatix.common.entity.AddressEntity
import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.SPUtil
import com.obdatix.lib.base.mvvm.BaseViewModel

class SearchAddressViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Lazy, so the handler, which reads this model's LiveData, is built only when a result is
     * first forwarded.
     */
    private val poiSearchListener: Lazy<PoiSearchResultHandler> = lazy {
        PoiSearchResultHandler(this)
    }

    private fun getOnPoiSearchListener(): PoiSearchResultHandler {
        return poiSearchListener.value
    }

    private val searchKeywordLazy: Lazy<MutableLiveData<String>> = lazy {
        MutableLiveData()
    }
    val searchKeywordLiveData: MutableLiveData<String>
        get() {
            return searchKeywordLazy.value
        }

    private val poiSearchResultListLazy: Lazy<MutableLiveData<List<AddressEntity>>> = lazy {
        MutableLiveData()
    }
    val poiSearchResultListData: MutableLiveData<List<AddressEntity>>
        get() {
            return poiSearchResultListLazy.value
        }
    var currentCity = ""
    /**
     * Passed as the type filter of every query; a non-empty remote value replaces it at
     * construction.
     */
    var poiType = "010000|020000|030000|040000|050000|060000|070000|080000|090000|100000|110000|120000|130000|140000|150000|160000|170000"
    var currentLon : Double? = null
    var currentLat: Double? = null
    private var latestQuery: PoiSearchV2.Query? = null

    init {
        RemoteConfig
            .getValue("clientSearchPOITypes", "")?.run {
                if (isNotEmpty()) {
                    poiType = this
                }
            }
        val lon = SPUtil.getLongitude(getApplication())
        val lat = SPUtil.getLatitude(getApplication())
        // Both stored values must be non-empty before either is parsed, so a position is set as a
        // pair or not at all.
        if (!TextUtils.isEmpty(lon) && !TextUtils.isEmpty(lat)) {
            currentLon = lon.toDouble()
            currentLat = lat.toDouble()
        }

        DBUtil.getCityName(getApplication())?.let {
            if (it.isNotEmpty()) {
                currentCity = it
            }
        }
    }

    /**
     * 清除输入的keyword
     */
    fun cleanKeyword() {
        // Skipping the write when the keyword is already empty avoids notifying observers again.
        if (searchKeywordLiveData.value != "") {
            searchKeywordLiveData.value = ""
        }
    }

    fun searchPoi(keyword: String) {
        searchKeywordLiveData.value = keyword
        // An empty keyword clears latestQuery, so a search still in flight is dropped by the
        // identity check below.
        if (keyword == "") {
            latestQuery = null
            poiSearchResultListData.value = arrayListOf()
        }else{
            val query = PoiSearchV2.Query(keyword, poiType, currentCity)
            query.pageSize = 20
            query.cityLimit = true
            query.isDistanceSort = false
            // The location is set only when both coordinates are known.
            currentLat?.run {
                currentLon?.run {
                    query.location = LatLonPoint(currentLat!!, currentLon!!)
                }
            }
            latestQuery = query
            val poiSearch = PoiSearchV2(getApplication(), query)
            poiSearch.setOnPoiSearchListener(object : PoiSearchV2.OnPoiSearchListener {
                override fun onPoiSearched(result: PoiResultV2?, code: Int) {
                    // Reference identity against latestQuery discards answers from earlier
                    // searches that finish after a newer one started.
                    if (query === latestQuery) {
                        getOnPoiSearchListener().onPoiSearched(result, code)
                    }
                }

                override fun onPoiItemSearched(item: PoiItemV2?, code: Int) {
                    getOnPoiSearchListener().onPoiItemSearched(item, code)
                }
            })
            poiSearch.searchPOIAsyn()
        }
    }
}
