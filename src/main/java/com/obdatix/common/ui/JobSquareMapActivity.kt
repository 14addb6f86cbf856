/*
 * Routing pass-through for "/jobSquare/map" that shows nothing itself. It reads a remote config
 * switch, forwards to either a web page or a native map route, then finishes.
 */
package com.obdatix.common.ui

import android.os.Bundle

import com.alibaba.android.arouter.facade.annotation.Route
import com.obdatix.lib.base.mvvm.BaseViewModelActivity

import shared.app.common.util.Urls
import com.obdatix.router.base.core.helper.RouterHelper
import platform.base.config.remote.AppConfig as RemoteConfig

@Route(path = "/jobSquare/map")
class JobSquareMapActivity : BaseViewModelActivity() {
    //region 页面生命周期方法
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both checks read the same key with the default "native". Any other configured value
        // opens nothing, but the activity still finishes.
        if (RemoteConfig.getValue("jobSquareJumpMapType", "native") == "h5") {
            RouterHelper.newInstance("/common/baseweb")
                    .withString("prdUrl", Urls.JOB_SQUARE_MAP_URL)
                    .withString("title", "地图")
                    .navigation(this)
        } else if (RemoteConfig.getValue("jobSquareJumpMapType", "native") == "native") {
            RouterHelper.newInstance("/jobSquareMap/map_native").navigation()
        }
        finish()
    }
    //endregion
}
