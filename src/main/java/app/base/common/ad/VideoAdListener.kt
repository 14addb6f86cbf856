package app.base.common.ad

import android.app.Activity
import app.main.common.ad.AdLoadListener

/** The coin tasks' listener of a video ad: AdLoadListener with its own callback type. */
class VideoAdListener(activity: Activity, callback: Callback) : AdLoadListener(activity, callback) {
    interface Callback : AdLoadListener.Callback
}
