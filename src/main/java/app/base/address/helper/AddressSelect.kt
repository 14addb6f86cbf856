package app.base.address.helper

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.base.common.event.AddressSwitchEvent
import com.google.gson.Gson
import com.obdatix.common.entity.AddressEntity
import com.obdatix.common.util.GsonUtils
import com.obdatix.common.util.SPUtil
import lib.support.bus.RxBus

/**
 * The user chose a place to look for work around: it becomes the current place (SPUtil), goes first
 * in the address search history, the app hears AddressSwitchEvent, and the page it was chosen on
 * closes with it ("address") and the tab it was chosen for ("tabIndex").
 */
fun selectAddress(data: AddressEntity, context: Context, tabIndex: Int) {
    val chosen = AddressEntity(data.name, data.address, data.longitude, data.latitude, data.district, data.city, data.province)
    val gson = Gson()
    SPUtil.setCurrentLocation(context, gson.toJson(chosen))

    val stored = SPUtil.getSearchHistoryLocation(context)
    val history = if (stored.isEmpty()) mutableListOf() else GsonUtils.parseString2List(stored, AddressEntity::class.java).toMutableList()
    history.removeAll { it.name == chosen.name && it.address == chosen.address }
    history.add(0, chosen)
    SPUtil.setSearchHistoryLocation(context, gson.toJson(history))

    RxBus.getInstance().post(AddressSwitchEvent())
    if (context is Activity) {
        context.setResult(Activity.RESULT_OK, Intent().putExtra("address", chosen).putExtra("tabIndex", tabIndex))
        context.finish()
    }
}
