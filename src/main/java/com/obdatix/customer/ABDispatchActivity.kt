/*
 * Routes to an A/B-test destination named by the intent's "jumpKey" extra once A/B testing is
 * initialized, passing all extras along; otherwise it only shows a loading dialog.
 */
package com.obdatix.customer

import android.os.Bundle
import app.shared.common.abtest.ABJumpDispatcher
import app.shared.common.abtest.ABTestManager
import com.obdatix.lib.base.mvvm.BaseViewModelActivity

class ABDispatchActivity : BaseViewModelActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_dispatch_activity)
        val bundle = intent.extras
        if (ABTestManager.isABTestInitialized()) {
            ABJumpDispatcher.dispatchABJump(bundle?.get("jumpKey") as String, this, intent.extras)
        } else {
            showDialogLoading()
        }

    }
}
