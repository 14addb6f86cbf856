/*
 * Turns the map POI search response into the AddressEntity list the search screen observes. Only
 * result code 1000 is handled: results with an empty snippet are dropped first, the rest are
 * mapped in order, and the list is posted to the view model's poiSearchResultListData. A null or
 * empty result posts an empty list, and any other code leaves the list unchanged.
 */
package com.obdatix.selectcity.viewModel

import app.core.common.util.StringUtil
import com.amap.api.services.core.PoiItemV2
import com.amap.api.services.poisearch.PoiResultV2
import com.amap.api.services.poisearch.PoiSearchV2
import com.obdatix.common.entity.AddressEntity

class PoiSearchResultHandler(private val model: SearchAddressViewModel) : PoiSearchV2.OnPoiSearchListener {
    override fun onPoiSearched(poiResult: PoiResultV2?, code: Int) {
        if (code == 1000){
            if (poiResult != null && !poiResult.pois.isNullOrEmpty()){
                // 过滤掉空地址的结果
                poiResult.pois.iterator().run {
                    // Iterator.remove deletes the element just returned, so the filter edits pois
                    // in place before mapping.
                    this.forEach {
                        if (StringUtil.isEmpty(it.snippet)) {
                            this.remove()
                        }
                    }
                }

                val addressList = arrayListOf<AddressEntity>()
                // 组装数据
                poiResult.pois.forEachIndexed { index, poiItemV2 ->
                    val name = poiItemV2.title
                    val address = poiItemV2.snippet
                    val lon = poiItemV2.latLonPoint?.longitude?.toString()
                    val lat = poiItemV2.latLonPoint?.latitude?.toString()
                    val district = poiItemV2.adName
                    val city = poiItemV2.cityName
                    val province = poiItemV2.provinceName
                    // Computed after filtering, so with three results of which one has an empty
                    // snippet, the second of the two kept entries is the last one.
                    val isLastOne = index == poiResult.pois.size - 1
                    val addressEntity = AddressEntity(
                        name,
                        address,
                        lon,
                        lat,
                        district,
                        city,
                        province,
                        isLastOne,
                        if (model.searchKeywordLiveData.value.isNullOrEmpty()) "" else model.searchKeywordLiveData.value!!
                    )
                    addressList.add(addressEntity)
                }
                model.poiSearchResultListData.value = addressList
            }else{
                model.poiSearchResultListData.value = arrayListOf()
            }
        }
    }

    override fun onPoiItemSearched(poiItem: PoiItemV2?, code: Int) {
    }

}
