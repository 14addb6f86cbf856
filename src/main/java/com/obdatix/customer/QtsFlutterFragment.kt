/*
 * A FlutterBoost fragment that reapplies ClipBoardUtil.hookClipBoard to its Flutter engine
 * whenever it resumes, changes hidden state or gets a new user-visible hint, skipping the call
 * while no engine is attached.
 */
package com.obdatix.customer

import app.shared.common.util.ClipBoardUtil
import com.idlefish.flutterboost.containers.FlutterBoostFragment

class QtsFlutterFragment : FlutterBoostFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Repeated on each visibility path because a fragment can become visible through show/hide
        // or a pager hint without passing through onResume.
        flutterEngine?.let {
            ClipBoardUtil.hookClipBoard(it)
        }
    }

    override fun onResume() {
        super.onResume()
        flutterEngine?.let {
            ClipBoardUtil.hookClipBoard(it)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        flutterEngine?.let {
            ClipBoardUtil.hookClipBoard(it)
        }
    }
}
