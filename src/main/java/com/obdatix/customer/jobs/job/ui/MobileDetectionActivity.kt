/*
 * Hosts MobileDetectionFragment in an immersive-mode page reached through the router path, and
 * passes the launching intent's extras on as the fragment's arguments.
 */
package com.obdatix.customer.jobs.job.ui

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdatix.common.commonpage.PageActivity
import com.obdatix.common.util.WindowUtils
import com.obdatix.customer.jobs.R

@Route(path = "/jobs/mobile_detection_page")
class MobileDetectionActivity : PageActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowUtils.setImmersedMode(this, true)
        setContentView(R.layout.activity_mobile_detection_layout)
        val fragment = MobileDetectionFragment()
        fragment.arguments = intent.extras
        // commitAllowingStateLoss lets the replace go through even after the activity state has
        // been saved.
        supportFragmentManager.beginTransaction().replace(R.id.fl_container,fragment).commitAllowingStateLoss()
    }
}
