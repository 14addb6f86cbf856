/*
 * Hosts BrowseSettingFragment in a container screen with a titled bar whose back button closes the
 * activity unless a shared ClickProxy consumes the click first.
 */
package com.obdatix.customer.browsemodel

import android.os.Bundle
import com.obdatix.click.ClickProxy
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.common.commonpage.widget.TitleBar
import com.obdatix.customer.R
import com.obdatix.lib.base.mvvm.BaseViewModelActivity

class BrowseModeSettingActivity : BaseViewModelActivity() {

    companion object {
        /**
         * Shared by every instance of the screen and created lazily on the first back click.
         */
        @JvmField
        var clickProxy: ClickProxy? = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_new_activity_container)
        findViewById<TitleBar>(R.id.titleBar)?.let {
            // The invocation names this class and the handler lambda, with the clicked view as its
            // only argument, so the proxy can tell which handler fired.
            it.back.setOnClickListener { view ->
                if (clickProxy == null) {
                    clickProxy = ClickProxy()
                }
                // the proxy may consume the click, in which case nothing else happens
                if (clickProxy!!.onClickProxy(
                        ClickInvocation.newInstance(
                            "com/obdatix/customer/browsemodel/BrowseModeSettingActivity",
                            "onCreate\$lambda-1\$lambda-0",
                            arrayOf<Any?>(view)
                        )
                    )
                ) {
                    return@setOnClickListener
                }
                finish()
            }
            it.setTitle("星河招聘")
        }

        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of losing it on restore.
        supportFragmentManager.beginTransaction()
                .replace(R.id.fl_container, BrowseSettingFragment())
                .commitAllowingStateLoss()

    }

}
