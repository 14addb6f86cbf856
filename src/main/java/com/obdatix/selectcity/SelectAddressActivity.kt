/*
 * Shows a map and an address list fed by SelectAddressViewModel, and keeps both in step with
 * location results. onCreate sets up the map, registers one row holder per item type, observes
 * locationListData to refill the list, and asks for the search history and the current location.
 * Each successful LocationEvent from RxBus stores the new coordinates, recentres the map and hands
 * the located address to getLocationByChange. The search page is opened for a result, and its
 * RESULT_OK is passed straight back to this page's caller. The MapView is driven by forwarding the
 * activity's lifecycle calls.
 */
package com.obdatix.selectcity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.LatLng
import com.obdatix.common.commonadapter.CommonMuliteAdapter
import com.obdatix.common.entity.AddressEntity
import com.obdatix.common.util.DBUtil
import com.obdatix.core.utils.LocationHelper
import com.obdatix.lib.base.mvvm.BaseViewModelActivity
import com.obdatix.router.base.core.helper.RouterHelper
import com.obdatix.selectcity.viewHolder.AroundAddressViewHolder
import com.obdatix.selectcity.viewHolder.LocationAddressViewHolder
import com.obdatix.selectcity.viewHolder.SearchAddressHistoryViewHolder
import com.obdatix.selectcity.viewHolder.SearchHistoryTitleViewHolder
import com.obdatix.selectcity.viewModel.SelectAddressViewModel
import lib.core.location.event.LocationEvent
import lib.support.bus.RxBus

/**
 * The place to look for work around: the map at the located point, the located place, the places around
 * it and the search history. A row chosen here, or a place chosen on the address search it opens, becomes
 * the current place and closes this page with RESULT_OK.
 */
class SelectAddressActivity : BaseViewModelActivity() {

    /**
     * The code the search page is opened with. onActivityResult compares against this same value.
     */
    private val searchAddressRequestCode = 100

    private val viewModel by lazy { getViewModel(SelectAddressViewModel::class.java) }

    private val adapter by lazy { CommonMuliteAdapter(this) }

    /**
     * The lazy lookup needs setContentView to have run first. onCreate touches mapView only after
     * that.
     */
    private val mapView by lazy { findViewById<MapView>(R.id.map_view) }

    /**
     * One object serves all four holder callbacks and is registered on the adapter as a whole.
     */
    private val callback = object : SearchHistoryTitleViewHolder.Callback,
        LocationAddressViewHolder.LocationAddressCallback,
        AroundAddressViewHolder.AroundAddressViewHolderCallback,
        SearchAddressHistoryViewHolder.SearchAddressHistoryViewHolderCallback {
        // Reads the extra on each call, defaulting to 0. The same value is forwarded to the search
        // page.
        override fun getTabIndex(): Int = intent.getIntExtra("tabIndex", 0)

        override fun locationAgain() {
            LocationHelper.getInstance(this@SelectAddressActivity).startLocation()
        }

        override fun cleanSearchHistory() {
            viewModel.cleanSearchHistory()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_address)
        // The MapView gets its own onCreate with the saved state before the map is used.
        mapView.onCreate(savedInstanceState)
        // Moves the camera only if the view model already has both coordinates. Otherwise the
        // first successful location event centres it.
        centreMap()

        // The numbers are the adapter's view types. Type 2 binds a String title, while types 3, 4
        // and 5 all bind AddressEntity.
        adapter.registerItemHolder(2, SearchHistoryTitleViewHolder::class.java, String::class.java)
        adapter.registerItemHolder(3, AroundAddressViewHolder::class.java, AddressEntity::class.java)
        adapter.registerItemHolder(4, LocationAddressViewHolder::class.java, AddressEntity::class.java)
        adapter.registerItemHolder(5, SearchAddressHistoryViewHolder::class.java, AddressEntity::class.java)
        adapter.registerHolderCallBack(callback)
        findViewById<RecyclerView>(R.id.address_rcv).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.address_rcv).adapter = adapter

        findViewById<View>(R.id.ift_back).setOnClickListener { finish() }
        findViewById<View>(R.id.search_ll).setOnClickListener {
            RouterHelper.newInstance("/tool/searchAddress")
                .withString("currentCityName", DBUtil.getCityName(this))
                .withInt("tabIndex", callback.getTabIndex())
                .navigation(this, searchAddressRequestCode)
        }

        // Each emitted list replaces the adapter's data in full.
        viewModel.locationListData.observe(this) { adapter.setDatas(it) }
        RxBus.getInstance().toObservable(this, LocationEvent::class.java).subscribe { event ->
            val located = event.locationAddress
            // A failed location, or one without an address, is ignored, and the map and list stay
            // as they were.
            if (event.success && located != null) {
                // A null coordinate is stored as null, and centreMap then leaves the camera where
                // it is.
                viewModel.currentLat = located.latitude?.toDouble()
                viewModel.currentLon = located.longitude?.toDouble()
                centreMap()
                viewModel.getLocationByChange(located)
            }
        }
        viewModel.getSearchHistory()
        viewModel.getCurrentLocation()
    }

    private fun centreMap() {
        // Both coordinates must be present; e.g. lat 30.27 with lon null returns without moving.
        val lat = viewModel.currentLat ?: return
        val lon = viewModel.currentLon ?: return
        // Jumps without animation to initZoom each time, so a new location also resets any zoom
        // the user applied.
        mapView.map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lon), viewModel.initZoom))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // the search stored the place already: this page closes with the same result
        if (requestCode == searchAddressRequestCode && resultCode == Activity.RESULT_OK) {
            // The search's data intent is returned unchanged. A cancelled search leaves this page
            // open.
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Hands the MapView the same bundle that onCreate later passes back to mapView.onCreate.
        mapView.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Forwarded after super, as with the other lifecycle calls, so the map's life ends with
        // the activity's.
        mapView.onDestroy()
    }
}
