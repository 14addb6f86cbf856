/*
 * Handles a tap on the status-0 sign button: it traces the click with the next day number, then
 * asks the presenter either for an order id or to sign directly, depending on SignUtil.isD.
 */
package com.obdatix.point.view

import android.view.View
import android.widget.TextView

import com.obdatix.point.entity.SignDetailResp

import com.obdatix.common.dataengine.report.TraceReporter
import app.main.common.util.SignUtil
import lib.analytics.sdk.auto.view.click.ViewClickAgent as ClickTracker

class SignButtonClickListener(val view:TextView,val fragment: PointSignFragment, val isSign:Boolean, val resp:SignDetailResp) :
    View.OnClickListener {
    override fun onClick(v: View) {
      ClickTracker.onClick(v)
      TraceReporter.instance.traceClickEvent(fragment.trackPositionIdEntity, (resp.day + 1).toLong())
      if (SignUtil.isD(view.context)) {
        fragment.signPresenter!!.fetchOrderIdToSign()
      } else {
        fragment.signPresenter!!.performSign()
      }

    }
}
