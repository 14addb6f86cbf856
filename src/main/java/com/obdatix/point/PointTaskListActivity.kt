/*
 * Hosts a single PointTaskListFragment in a full-screen container and sends logged-out users to
 * the login route instead. The intent extras become the fragment's arguments. Activity results are
 * passed on to every attached fragment, and key presses go to the fragment before the default
 * handling.
 */
package com.obdatix.point

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import com.alibaba.android.arouter.facade.annotation.Route
import com.obdatix.lib.base.BaseActivity
import com.obdatix.point.view.PointTaskListFragment
import core.shared.common.util.ImmersedModeUtil
import com.obdatix.common.tools.UserUtil
import com.obdatix.router.base.core.helper.RouterHelper as RouterPostcard

@Route(path = "/point/detail")
class PointTaskListActivity : BaseActivity() {

    private var fragment: PointTaskListFragment? = null

    override fun getLayoutId(): Int {
        return R.layout.point_activity_base_main_no_title
    }

    override fun initView() {
        ImmersedModeUtil.setImmersedMode(this, true)
        val fm = supportFragmentManager
        // After recreation the fragment manager already holds the fragment, so it is reused rather
        // than added a second time.
        val restored = fm.findFragmentById(R.id.lay_container) as? PointTaskListFragment
        if (restored != null) {
            fragment = restored
            return
        }
        val transaction = fm.beginTransaction()
        fragment = PointTaskListFragment()
        fragment?.let {
            it.arguments = intent?.extras
            transaction.add(R.id.lay_container, it)
            transaction.commit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each attached fragment receives every result, so fragments must filter by requestCode
        // themselves.
        val fragments = supportFragmentManager.fragments
        for (frag in fragments) {
            if (frag != null) {
                frag.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if(UserUtil.isLogout(this)) {
            val param = Bundle()
            param.putBoolean("fromPoint", true)
            RouterPostcard.newInstance("/login/login").withBundle(param)
                    .navigation(this)
            // finish() does not stop the rest of onCreate; the activity is torn down afterwards.
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        fragment?.run {
            // A true return from the fragment consumes the key, for example back, and skips the
            // default behaviour.
            if(onKeyDown(keyCode, event)) {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
