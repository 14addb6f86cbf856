/*
 * Reached through the "/main/jobs_browse_model" route, this screen shows BrowseModelFragment under
 * a titled bar with the back button hidden, so the bar offers no way out.
 */
package com.obdatix.customer.browsemodel

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdatix.common.commonpage.widget.TitleBar
import com.obdatix.customer.R
import com.obdatix.lib.base.mvvm.BaseViewModelActivity

@Route(path = "/main/jobs_browse_model")
class BrowseModelActivity : BaseViewModelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_new_activity_container)
        findViewById<TitleBar>(R.id.titleBar)?.let {
            it.back.visibility = View.GONE
            it.setTitle("星河招聘")
        }

        // Replace rather than add keeps a single fragment in the container when onCreate runs
        // again after recreation.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, BrowseModelFragment())
                .commitAllowingStateLoss()

    }

}
