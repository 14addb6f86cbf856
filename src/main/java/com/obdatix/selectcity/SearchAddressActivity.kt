/*
 * Lets the user type an address keyword and see matching points of interest for a chosen city.
 * Each edit in the search field goes to SearchAddressViewModel.searchPoi, and two LiveData
 * observers then show or hide the result list, the empty view and the clear icon. Tapping the city
 * row opens a city picker for a result; the returned city updates the view model's city and
 * coordinates and reruns the current keyword. Each click handler first lets a shared ClickProxy
 * consume the click. initView must run before initData, because initData reads the city label that
 * initView fills.
 */
package com.obdatix.selectcity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdatix.common.util.WindowUtils
import com.obdatix.click.ClickProxy
import com.obdatix.router.base.core.helper.RouterHelper
import app.core.router.api.base.util.BundleParser
import lib.aspect.runtime.reflect.ClickInvocation
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdatix.common.commonadapter.CommonSimpleAdapter
import com.obdatix.common.entity.AddressEntity
import com.obdatix.entity.CityClass
import com.obdatix.common.view.IconFontTextView
import com.obdatix.lib.base.mvvm.BaseViewModelActivity
import com.obdatix.selectcity.R
import com.obdatix.selectcity.viewHolder.SearchResultAddressViewHolder
import com.obdatix.selectcity.viewHolder.SearchResultAddressViewHolder.SearchResultAddressViewHolderCallback
import com.obdatix.selectcity.viewModel.SearchAddressViewModel

@Route(path = "/tool/searchAddress")
class SearchAddressActivity : BaseViewModelActivity() {

    /**
     * Stays null until the first back, clear or city click creates it, after which that one
     * instance is reused by every SearchAddressActivity.
     */
    companion object {
        // Shared proxy that may intercept clicks before they are handled here
        @JvmField
        var clickProxy: ClickProxy? = null
    }

    /**
     * Resolved on first use through getSearchViewModel, so every call in this activity reaches the
     * same view model.
     */
    private val viewModelLazy = lazy { getViewModel(SearchAddressViewModel::class.java) }

    /**
     * Sent with the city picker navigation and matched again in onActivityResult; the two uses
     * must stay equal.
     */
    private val selectCityRequestCode = 200

    /**
     * Built on first access; each result row is bound by a SearchResultAddressViewHolder created
     * by the adapter.
     */
    private val simpleAdapterLazy = lazy {
        CommonSimpleAdapter<AddressEntity>(SearchResultAddressViewHolder::class.java, this)
    }

    private fun initData() {
        // Reads the label that initView set from the "currentCityName" extra; if that extra is
        // missing, the stored city is the label's empty text.
        val currentCityName = findViewById<TextView>(R.id.city_tv).text.toString()
        getSearchViewModel().currentCity = currentCityName
    }

    private fun initView() {
        findViewById<EditText>(R.id.search_address_et).requestFocus()
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.result_rcv).layoutManager =
            LinearLayoutManager(this)
        // Each row holder can ask for tabIndex; the getter reads the intent extra on every access
        // and falls back to 0 when it is absent.
        getSimpleAdapter().registerHolderCallBack(object : SearchResultAddressViewHolderCallback {
            override val tabIndex: Int get() {
                return BundleParser.parse(intent.extras, "tabIndex", 0)
            }

        })
        findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.result_rcv).adapter =
            getSimpleAdapter()
        findViewById<TextView>(R.id.city_tv).text = intent.extras?.getString("currentCityName")
        findViewById<IconFontTextView>(R.id.ift_back).setOnClickListener {
            onBackClick(it)
        }
        findViewById<IconFontTextView>(R.id.ift_clean).setOnClickListener {
            onCleanClick(it)
        }
        findViewById<LinearLayout>(R.id.city_ll).setOnClickListener {
            onCityClick(it)
        }
        findViewById<EditText>(R.id.search_address_et).addTextChangedListener(object :
            TextWatcher {
            // Runs after every edit, clearing included, and passes the whole current text to
            // searchPoi.
            override fun afterTextChanged(s: Editable?) {
                if (findViewById<EditText>(R.id.search_address_et).text != null) {
                    getSearchViewModel().searchPoi(
                        findViewById<EditText>(R.id.search_address_et).text.toString()
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })
    }

    private fun getSimpleAdapter(): CommonSimpleAdapter<AddressEntity> {
        return simpleAdapterLazy.value
    }

    private fun getSearchViewModel(): SearchAddressViewModel {
        return viewModelLazy.value
    }

    private fun initObserve() {
        // Both observers use this activity as lifecycle owner, so updates reach the handlers below
        // only while it is active.
        getSearchViewModel().poiSearchResultListData.observe(this) { poiList ->
            onPoiResultsChanged(poiList)
        }
        getSearchViewModel().searchKeywordLiveData.observe(this) { keyword ->
            onSearchKeywordChanged(keyword)
        }
    }

    /**
     * With an empty list the rows are dropped and the list hidden; the empty view shows only if a
     * keyword exists. For example, keyword "" and [] hide both views, while keyword "cafe" and []
     * show the empty view.
     */
    private fun onPoiResultsChanged(poiList: List<AddressEntity>) {

        if (poiList.isEmpty()) {
            getSimpleAdapter().removeAll()
            if (findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.result_rcv).visibility == View.VISIBLE) {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.result_rcv).visibility =
                    View.GONE
            }
            if (getSearchViewModel().searchKeywordLiveData.value.isNullOrEmpty()) {
                if (findViewById<LinearLayout>(R.id.empty_ll).visibility == View.VISIBLE) {
                    findViewById<LinearLayout>(R.id.empty_ll).visibility = View.GONE
                }
            } else {
                if (findViewById<LinearLayout>(R.id.empty_ll).visibility == View.GONE) {
                    findViewById<LinearLayout>(R.id.empty_ll).visibility = View.VISIBLE
                }
            }
        } else {
            if (findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.result_rcv).visibility == View.GONE) {
                findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.result_rcv).visibility =
                    View.VISIBLE
            }
            if (findViewById<LinearLayout>(R.id.empty_ll).visibility == View.VISIBLE) {
                findViewById<LinearLayout>(R.id.empty_ll).visibility = View.GONE
            }
            getSimpleAdapter().setDatas(poiList)
        }
    }

    /**
     * An empty or null keyword hides the clear icon and drops any rows; a non-empty one shows the
     * icon. Each visibility is written only when it differs from the wanted state.
     */
    private fun onSearchKeywordChanged(keyword: String?) {
        if (keyword.isNullOrEmpty()) {
            if (findViewById<IconFontTextView>(R.id.ift_clean).visibility == View.VISIBLE) {
                findViewById<IconFontTextView>(R.id.ift_clean).visibility = View.GONE
            }
            getSimpleAdapter().removeAll()
        } else {
            if (findViewById<IconFontTextView>(R.id.ift_clean).visibility == View.GONE) {
                findViewById<IconFontTextView>(R.id.ift_clean).visibility = View.VISIBLE
            }
        }
    }

    private fun onBackClick(view: View) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        // A true result from the proxy consumes the click and the activity stays open. Each
        // handler passes this class path, its own handler name and the clicked view.
        if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/selectcity/SearchAddressActivity",
                        "initView\$lambda-0",
                        arrayOf<Any?>(view)
                ))
        ) return
        finish()
    }

    private fun onCleanClick(view: View) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/selectcity/SearchAddressActivity",
                        "initView\$lambda-1",
                        arrayOf<Any?>(view)
                ))
        ) return
        // Clearing the text fires afterTextChanged with "", so searchPoi runs with empty text
        // before cleanKeyword resets the keyword.
        findViewById<EditText>(R.id.search_address_et).text?.clear()
        getSearchViewModel().cleanKeyword()
    }

    private fun onCityClick(view: View) {
        if (clickProxy == null) {
            clickProxy = ClickProxy()
        }
        if (clickProxy!!.onClickProxy(ClickInvocation.newInstance("com/obdatix/selectcity/SearchAddressActivity",
                        "initView\$lambda-2",
                        arrayOf<Any?>(view)
                ))
        ) return
        // Opens the city picker with a false "key_a" flag and waits for its result under
        // selectCityRequestCode.
        RouterHelper.newInstance("/tool/selectcity").withBoolean("key_a", false).navigation(this, selectCityRequestCode)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 2000 is handled, and the city is read from the extra stored under key
        // "2000"; any other code or a non-CityClass extra changes nothing.
        if (requestCode == selectCityRequestCode && resultCode == 2000) {
            val extraObject = if (data == null) null else data.extras?.get("2000")
            if (extraObject is CityClass) {
                val lat = extraObject.lat
                val lon = extraObject.lon
                // Coordinates change only when both strings are non-empty. For example, lat "31.2"
                // and lon "121.4" become 31.2 and 121.4, while an empty lon keeps both previous
                // values.
                if (lat.isNotEmpty() && lon.isNotEmpty()) {
                    getSearchViewModel().currentLat = lat.toDouble()
                    getSearchViewModel().currentLon = lon.toDouble()
                }
                getSearchViewModel().currentCity = extraObject.name
                findViewById<TextView>(R.id.city_tv).text = extraObject.name

                // Reruns the search for the new city, but only when a non-empty keyword is already
                // set.
                val keyword = getSearchViewModel().searchKeywordLiveData.value
                if (keyword != null) {
                    if (keyword.isNotEmpty()) {
                        getSearchViewModel().searchPoi(keyword)
                    }
                }

            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_address)
        WindowUtils.setImmersedMode(this, true)
        val statusBarHeight = WindowUtils.getStatusBarHeight(this)
        // The cast needs toolbar_fl to sit in a ConstraintLayout. Setting its top margin to the
        // status bar height keeps the toolbar below the status bar once immersive mode draws
        // content behind it.
        val layoutParams =
            findViewById<FrameLayout>(R.id.toolbar_fl).layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = statusBarHeight
        findViewById<FrameLayout>(R.id.toolbar_fl).layoutParams = layoutParams
        // initView fills the city label and installs the adapter before initData reads that label
        // and before the observers can push results into the adapter.
        initView()
        initData()
        initObserve()
    }


}
