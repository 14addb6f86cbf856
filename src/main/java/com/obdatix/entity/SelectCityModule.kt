/*
 * Holds a chosen city's name and town id in cityClass, seeded from DBUtil at construction. Setters
 * always update cityClass, but they write through to DBUtil or SPUtil only when needSave is true.
 * Getters read DBUtil when needSave is true and cityClass otherwise. getIntent packs cityClass as
 * an extra under the key "2000".
 */
package com.obdatix.entity

import android.content.Context
import android.content.Intent

import com.obdatix.common.util.DBUtil
import com.obdatix.common.util.SPUtil
import com.obdatix.entity.CityClass

class SelectCityModule(context: Context, var needSave: Boolean) {

    @JvmField
    var cityClass: CityClass = CityClass()

    init {
        cityClass.name = DBUtil.getCityName(context)
        cityClass.townId = DBUtil.getCityId(context)
    }

    fun getIntent(): Intent {
        val intent = Intent()
        intent.putExtra(2000.toString(), cityClass)
        return intent
    }

    fun setCitySelected(context: Context, isSelected: Boolean) {
        if (needSave)
            SPUtil.setCitySelected(context, isSelected)
    }

    fun setCityChange(context: Context, isCityChange: Boolean) {
        if (needSave)
            SPUtil.setCityChange(context, isCityChange)
    }

    fun setCityName(context: Context, cityName: String) {
        if (needSave)
            DBUtil.setCityName(context, cityName)
        cityClass.name = cityName
    }

    fun getCityName(context: Context): String? {
        // With needSave true, a name set on cityClass elsewhere is ignored here, because the
        // stored value wins.
        return if (needSave) DBUtil.getCityName(context) else cityClass.name
    }

    fun setCityTownId(context: Context, cityTownId: Int) {
        if (needSave)
            DBUtil.setCityId(context, cityTownId)
        cityClass.townId = cityTownId
    }

    fun getCityTownId(context: Context): Int {
        return if (needSave) DBUtil.getCityId(context) else cityClass.townId
    }
}
