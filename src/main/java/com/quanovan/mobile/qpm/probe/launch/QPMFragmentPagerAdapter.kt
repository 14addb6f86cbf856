/*
 * Makes each pager update start a custom page-launch probe labelled with the current page
 * fragment's class name.
 */
package com.quanovan.mobile.qpm.probe.launch

import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.quanovan.mobile.qpm.QPM

abstract class QPMFragmentPagerAdapter(fm: FragmentManager, behavior: Int) : FragmentPagerAdapter(fm, behavior) {
    override fun startUpdate(container: ViewGroup) {
        super.startUpdate(container)
        // Exceptions from getItem or the probe are printed and swallowed, so the pager update goes
        // on after they fail.
        try {
            if (container is ViewPager) {
                QPM.getPageLaunchProbe().beginCustom(getItem(container.currentItem).javaClass.simpleName)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
