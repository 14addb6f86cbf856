package com.obdatix.customer

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.core.common.util.FlutterInitUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.idlefish.flutterboost.containers.FlutterBoostFragment
import com.obdatix.common.event.RequestPermissionCallbackEvent
import com.obdatix.common.util.FlutterFeaturedFragment
import com.obdatix.common.util.FlutterMineFragment
import com.obdatix.customer.home.GlobalEventHelper
import com.obdatix.customer.home.GlobalMsgHelper
import com.obdatix.customer.home.HomeUtilHelper
import com.obdatix.customer.home.TabNavHelper
import com.obdatix.customer.home.popupqueue.HomePopupHelper
import com.obdatix.customer.homepage.ui.HomePageFragment
import com.obdatix.view.BottomNavigation
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationFragment
import lib.app.bus.event.CityChangeEvent
import lib.support.bus.RxBus

/**
 * The main screen: the bottom tabs over their pages (0 the home page, 1 the featured jobs (the job
 * square), 2 the messages, 3 mine). It creates the helpers of customer/home and hands them its
 * lifecycle, the tab changes and the permission results. The city picker, opened from the home page
 * for a result (HomePageFragment.REQUEST_CODE_SELECT_CITY), answers here: the home page then shows
 * the place chosen.
 *
 * Kotlin, as BrowseModelActivity is: ARouter makes one class per route group ("main"), so a group's
 * routes are all processed by kapt or all by javac.
 */
@Route(path = "/main/mainfragment")
class MainPageActivity : AppCompatActivity() {
    private lateinit var bottomNavigation: BottomNavigation
    private lateinit var tabNavHelper: TabNavHelper
    private lateinit var globalMsgHelper: GlobalMsgHelper
    private lateinit var homeUtilHelper: HomeUtilHelper
    private lateinit var homePopupHelper: HomePopupHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.main_activity_main_page)
        // the featured and mine tabs are Flutter pages, on FlutterBoost's engine
        FlutterInitUtils.boostInit(application)
        bottomNavigation = findViewById(R.id.bottomNavigation)

        tabNavHelper = TabNavHelper(this)
        lifecycle.addObserver(tabNavHelper)
        homeUtilHelper = HomeUtilHelper(this)
        lifecycle.addObserver(homeUtilHelper)
        homePopupHelper = HomePopupHelper(this)
        lifecycle.addObserver(homePopupHelper)
        globalMsgHelper = GlobalMsgHelper(this)
        GlobalEventHelper(this).register()

        bottomNavigation.setOnTabSelectedListener { position ->
            showTab(position)
            tabNavHelper.onTabChanged(position)
            globalMsgHelper.onTabSelectedChange(position)
        }
        val tab = intent.getIntExtra(TAB_EXTRA, TAB_HOME)
        bottomNavigation.setSelected(tab)
        showTab(tab)
    }

    /** Shows the tab's page, made the first time it is shown, and hides the others. */
    private fun showTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        TAGS.forEachIndexed { i, tag ->
            val page = supportFragmentManager.findFragmentByTag(tag)
            when {
                i == position && page == null -> transaction.add(R.id.flMainContent, newPage(i), tag)
                i == position -> transaction.show(page!!)
                page != null -> transaction.hide(page)
            }
        }
        transaction.commitNowAllowingStateLoss()
    }

    private fun newPage(position: Int): Fragment = when (position) {
        TAB_FEATURED -> FlutterBoostFragment.CachedEngineFragmentBuilder(FlutterFeaturedFragment::class.java)
            .url("jobSquare").build<FlutterFeaturedFragment>()
        TAB_MESSAGE -> ConversationFragment()
        TAB_MINE -> FlutterBoostFragment.CachedEngineFragmentBuilder(FlutterMineFragment::class.java)
            .url("mine/page").build<FlutterMineFragment>()
        else -> HomePageFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == HomePageFragment.REQUEST_CODE_SELECT_CITY) {
            RxBus.getInstance().post(CityChangeEvent(true))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        homeUtilHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        homePopupHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val locationGranted = permissions.indices.any {
            permissions[it] == Manifest.permission.ACCESS_FINE_LOCATION && grantResults.getOrNull(it) == PackageManager.PERMISSION_GRANTED
        }
        if (locationGranted) {
            RxBus.getInstance().post(RequestPermissionCallbackEvent().apply { permissionName = "ACCESS_FINE_LOCATION" })
        }
    }

    companion object {
        /** the tab to open at, TAB_HOME when not given */
        const val TAB_EXTRA = "tab"
        const val TAB_HOME = 0
        const val TAB_FEATURED = 1
        const val TAB_MESSAGE = 2
        const val TAB_MINE = 3
        private val TAGS = arrayOf("home", "featured", "message", "mine")
    }
}
