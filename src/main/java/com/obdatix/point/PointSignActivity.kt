/*
 * Hosts PointSignFragment in lay_container for the /point/sign route, after switching the activity
 * to immersive mode.
 */
package com.obdatix.point

import com.alibaba.android.arouter.facade.annotation.Route
import com.obdatix.common.util.ImmersionUtil
import com.obdatix.lib.base.BaseActivity
import com.obdatix.point.view.PointSignFragment

@Route(path = "/point/sign")
class PointSignActivity:BaseActivity() {
    override fun getLayoutId():Int = R.layout.point_activity_base_main_no_title
    override fun initView() {
        //沉浸模式设置
        ImmersionUtil.setImmersedMode(this, true)
        val fm = supportFragmentManager
        // A recreated activity gets its fragment back from the fragment manager.
        if (fm.findFragmentById(R.id.lay_container) is PointSignFragment) {
            return
        }
        // Reached only when no PointSignFragment is already in the container, so a single fragment
        // is added rather than one stacked on a restored copy.
        val ft = fm.beginTransaction()
        val pointSignFrag = PointSignFragment()
        ft.add(R.id.lay_container,pointSignFrag)
        ft.commit()
    }

}
