/*
 * Shows a dismissible banner that asks the user to turn on location and reacts to taps on its two
 * controls. Each constructor inflates the same layout, applies full-width params and wires an open
 * button and a close icon. The host calls locationPermissionCheck to decide whether the banner is
 * shown and to start location updates. Two OpenDateUtil keys gate behaviour: one limits the
 * permission dialog, the other keeps the banner hidden after the user closes it. The click
 * handlers cast context to Activity, so a non-Activity context throws ClassCastException on tap.
 */
package com.obdatix.common.commonwidget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.obdatix.common.R
import com.obdatix.common.util.AppUtil
import com.obdatix.common.view.IconFontTextView
import com.obdatix.common.view.StyleTextView
import com.obdatix.core.utils.LocationHelper
import com.obdatix.core.helper.OpenDateUtil
import com.obdatix.lib.base.permission.LocationPermissionManager

class LocationPermissionTipLayout : LinearLayout {

    /**
     * Created on first use: full parent width and content height, assigned as this view's own
     * layoutParams in every constructor.
     */
    val layoutParam: LayoutParams by lazy { LayoutParams(
        LayoutParams.MATCH_PARENT,
        LayoutParams.WRAP_CONTENT
    ) }
    /**
     * Set by the host; while null, every dialog call in the click handlers is skipped by the safe
     * calls and the tap has no visible effect.
     */
    var locationPermissionManager: LocationPermissionManager? = null

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        LayoutInflater.from(context).inflate(R.layout.common_location_layout, this)
        layoutParams = layoutParam
        // The first branch runs when AppUtil.isLocationAble is true. Otherwise, if
        // checkLocationIsOpen is true, it calls AppUtil.toLocation with request code 999. In every
        // other case it takes the same dialog-or-refuse path as the first branch.
        findViewById<StyleTextView>(R.id.open_location).setOnClickListener {
            if (AppUtil.isLocationAble(context)) {
                // The date is saved under the same key that isCanOpen checks, so this tap changes
                // what the next tap's check returns.
                if (OpenDateUtil.isCanOpen(context, "HOME_BLACK_LOCATION_DIALOG")) {
                    OpenDateUtil.saveOpenDate(context, "HOME_BLACK_LOCATION_DIALOG")
                    // buildDialog needs the Activity and runs before showDialog on the same
                    // manager.
                    locationPermissionManager?.buildDialog(context as Activity)
                    locationPermissionManager?.showDialog()
                } else {
                    locationPermissionManager?.showRefuseDialog(context as Activity)
                }
            } else if (checkLocationIsOpen()) {
                AppUtil.toLocation(context as Activity, 999)
            } else {
                if (OpenDateUtil.isCanOpen(context, "HOME_BLACK_LOCATION_DIALOG")) {
                    OpenDateUtil.saveOpenDate(context, "HOME_BLACK_LOCATION_DIALOG")
                    locationPermissionManager?.buildDialog(context as Activity)
                    locationPermissionManager?.showDialog()
                } else {
                    locationPermissionManager?.showRefuseDialog(context as Activity)
                }
            }
        }
        // Stores the date under the key that locationPermissionCheck tests, so later checks keep
        // the banner hidden while isCanOpen returns false for it.
        findViewById<IconFontTextView>(R.id.if_close).setOnClickListener {
            OpenDateUtil.saveOpenDate(context, "HOME_BLACK_LOCATION_VIEW")
            visibility = GONE
        }
    }

    /**
     * Repeats the setup of the three-argument constructor; a change to the click logic must be
     * made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.common_location_layout, this)
        layoutParams = layoutParam
        findViewById<StyleTextView>(R.id.open_location).setOnClickListener {
            if (AppUtil.isLocationAble(context)) {
                if (OpenDateUtil.isCanOpen(context, "HOME_BLACK_LOCATION_DIALOG")) {
                    OpenDateUtil.saveOpenDate(context, "HOME_BLACK_LOCATION_DIALOG")
                    locationPermissionManager?.buildDialog(context as Activity)
                    locationPermissionManager?.showDialog()
                } else {
                    locationPermissionManager?.showRefuseDialog(context as Activity)
                }
            } else if (checkLocationIsOpen()) {
                AppUtil.toLocation(context as Activity, 999)
            } else {
                if (OpenDateUtil.isCanOpen(context, "HOME_BLACK_LOCATION_DIALOG")) {
                    OpenDateUtil.saveOpenDate(context, "HOME_BLACK_LOCATION_DIALOG")
                    locationPermissionManager?.buildDialog(context as Activity)
                    locationPermissionManager?.showDialog()
                } else {
                    locationPermissionManager?.showRefuseDialog(context as Activity)
                }
            }
        }
        findViewById<IconFontTextView>(R.id.if_close).setOnClickListener {
            OpenDateUtil.saveOpenDate(context, "HOME_BLACK_LOCATION_VIEW")
            visibility = GONE
        }
    }

    constructor(context: Context) : super(context) {
        LayoutInflater.from(context).inflate(R.layout.common_location_layout, this)
        layoutParams = layoutParam
        findViewById<StyleTextView>(R.id.open_location).setOnClickListener {
            if (AppUtil.isLocationAble(context)) {
                if (OpenDateUtil.isCanOpen(context, "HOME_BLACK_LOCATION_DIALOG")) {
                    OpenDateUtil.saveOpenDate(context, "HOME_BLACK_LOCATION_DIALOG")
                    locationPermissionManager?.buildDialog(context as Activity)
                    locationPermissionManager?.showDialog()
                } else {
                    locationPermissionManager?.showRefuseDialog(context as Activity)
                }
            } else if (checkLocationIsOpen()) {
                AppUtil.toLocation(context as Activity, 999)
            } else {
                if (OpenDateUtil.isCanOpen(context, "HOME_BLACK_LOCATION_DIALOG")) {
                    OpenDateUtil.saveOpenDate(context, "HOME_BLACK_LOCATION_DIALOG")
                    locationPermissionManager?.buildDialog(context as Activity)
                    locationPermissionManager?.showDialog()
                } else {
                    locationPermissionManager?.showRefuseDialog(context as Activity)
                }
            }
        }
        findViewById<IconFontTextView>(R.id.if_close).setOnClickListener {
            OpenDateUtil.saveOpenDate(context, "HOME_BLACK_LOCATION_VIEW")
            visibility = GONE
        }
    }

    private fun showLocationView() {
        visibility = View.VISIBLE
    }

    /**
     * Delegates to AppUtil and reads the value fresh on every call, so it tracks changes the user
     * makes outside the app.
     */
    fun checkLocationIsOpen() = AppUtil.isOpenLocationPermission(context)

    /**
     * Call after the state may have changed, such as on resume. The banner is hidden when both the
     * permission and the AppUtil.isLocationAble check are on; otherwise the close-date gate alone
     * decides.
     */
    fun locationPermissionCheck() {
        /**
         * 如果权限打开了且view可见，启动定位
         */
        if (checkLocationIsOpen()) {
            // Location starts only while the banner is visible, and this check runs before the
            // hide below, so a banner hidden in this call still triggers the start.
            if (visibility == View.VISIBLE) {
                LocationHelper.getInstance(context.applicationContext).startLocation()
            }
            /**
             * 如果定位开关打开了，隐藏定位view
             */
            if (AppUtil.isLocationAble(context)) {
                // The early return skips the close-date gate, so in this case the banner is hidden
                // even if the gate would allow it.
                visibility = GONE
                return
            }
        }
        /**
         * 处理隐藏逻辑
         */
        if (OpenDateUtil.isCanOpen(context, "HOME_BLACK_LOCATION_VIEW")) {
            // Every branch under this gate calls showLocationView, so the result depends only on
            // isCanOpen for the view key.
            if (AppUtil.isLocationAble(context)) {
                showLocationView()
            } else {
                if (!checkLocationIsOpen()) {
                    showLocationView()
                } else {
                    showLocationView()
                }
            }
        } else {
            visibility = GONE
        }
    }
}
