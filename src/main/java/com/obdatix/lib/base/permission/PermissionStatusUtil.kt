/*
 * Saves and reads, per permission and section, the user's in-app choice and the time of the last
 * request, in PermissionStorageUtils storage. Keys are the permission name followed by the section
 * id, prefixed "app:" for the choice and "date:" for the timestamp. The setters write those keys.
 * isPermissionGranted and isPermissionDenied combine the stored values with the system check from
 * PermissionUtils. getPermissionByFlutter maps string names to Android manifest permissions.
 */
package com.obdatix.lib.base.permission

import android.Manifest
import android.content.Context
import lib.common.core.util.PermissionStorageUtils
import com.obdatix.common.util.PermissionUtils
import java.text.SimpleDateFormat
import kotlin.jvm.JvmStatic

/**
 * 权限状态管理工具
 */
object PermissionStatusUtil {

    private val dayFormatLazy: Lazy<SimpleDateFormat> =
        lazy { SimpleDateFormat( "yyyy-MM-dd") }

    val dayFormat: SimpleDateFormat
        get() = dayFormatLazy.value

    /**
     * 保存App权限
     * @param boolean false 用户不同意授权（点击拒绝）
     * @param boolean true 用户同意授权
     */
    @JvmStatic
    fun setAppPermission(
        context: Context,
        sectionId: Int,
        permission: String,
        boolean: Boolean
    ) {
        PermissionStorageUtils.getPermissionStorage(context)
            .setBoolean("app:" + getKey(sectionId, permission), boolean)
    }

    /**
     * 获取App权限状态
     */
    @JvmStatic
    fun isAppPermission(
        context: Context,
        sectionId: Int,
        permission: String,
        default: Boolean = true
    ): Boolean {
        // With no stored choice this returns the default, which is true unless the caller passes
        // another value.
        return PermissionStorageUtils.getPermissionStorage(context)
            .getBoolean("app:" + getKey(sectionId, permission), default)
    }

    /**
     * 系统权限状态
     */
    @JvmStatic
    fun isSystemPermission(
        context: Context,
        permission: String
    ): Boolean {
        return PermissionUtils.checkSystemPermissionStatus(context, permission)
    }


    /**
     * 保存日期
     */
    @JvmStatic
    fun setPermissionRequestDate(context: Context, code: Int, permission: String) {
        // Saves the current time under the "date:" key, which isIn24Time and isPermissionShowed
        // later measure against.
        todayHasShowTipDialog(context, "date:" + getKey(code, permission))
    }

    /**
     * 获取日期
     */
    @JvmStatic
    fun isIn24Time(
        context: Context,
        code: Int,
        permission: String
    ): Boolean {
        val now = System.currentTimeMillis()
        val startTime =
            PermissionStorageUtils.getPermissionStorage(context)
                .getLong("date:" + getKey(code, permission), 0)
        // A missing key reads as 0, so the elapsed time is huge and the result is false; the
        // window is 86,400,000 ms.
        return (now - startTime) < 24 * 60 * 60 * 1000L
    }

    /**
     * 同意授权
     */
    @JvmStatic
    fun isPermissionGranted(
        context: Context,
        sectionId: Int,
        permission: String
    ): Boolean {
        // Passing false as the default means a section with no saved choice never counts as
        // granted, even if the system permission is on.
        return isAppPermission(context, sectionId, permission, false) &&
                isSystemPermission(context, permission)
    }

    /**
     * 拒绝授权
     */
    @JvmStatic
    fun isPermissionDenied(
        context: Context,
        sectionId: Int,
        permission: String
    ): Boolean {
        // Denied if the user declined in-app, or if a request was saved within the last two days
        // and the system permission is still off; with no saved choice and no saved date, the
        // result is false.
        return !isAppPermission(context, sectionId, permission)
                || (isPermissionShowed(context, sectionId, permission)
                && !isSystemPermission(context, permission))
    }

    /**
     * 是否曾经展示过
     */
    @JvmStatic
    fun isPermissionShowed(
        context: Context,
        code: Int,
        permission: String
    ): Boolean {
        // Uses the two-day window from isTodayShowTipDialog, not the 24-hour window of isIn24Time.
        return isTodayShowTipDialog(context, "date:" + getKey(code, permission))

    }

    /**
     * 获取key
     */
    @JvmStatic
    fun getKey(
        sectionId: Int,
        permission: String
    ): String {
        // No separator is added; for example, getKey(3, Manifest.permission.CAMERA) gives
        // "android.permission.CAMERA3".
        return permission + sectionId
    }

    /**
     * 判断保存的时间是否在两天以内
     */
    private fun isTodayShowTipDialog(context: Context, key: String): Boolean {
        val now = System.currentTimeMillis()
        val startTime =
            PermissionStorageUtils.getPermissionStorage(context)
                .getLong(key, 0)

        val delta = now - startTime

        // The window is 172,800,000 ms, so any timestamp saved in the last two days counts as
        // shown.
        return delta < 2 * 24 * 60 * 60 * 1000L
    }

    @JvmStatic
    fun getPermissionByFlutter(flutterPermission: String): String {
        when (flutterPermission) {
            "permissionCall" -> return Manifest.permission.CALL_PHONE
            "permissionCamera" -> return Manifest.permission.CAMERA
            "permissionLocation" -> return Manifest.permission.ACCESS_FINE_LOCATION
            "permissionCalendar" -> return Manifest.permission.WRITE_CALENDAR
            "permissionStorageWrite" -> return Manifest.permission.WRITE_EXTERNAL_STORAGE
        }
        // Any name not listed above gives an empty string.
        return ""
    }

    private fun todayHasShowTipDialog(
        context: Context,
        key: String
    ) {
        // Each call overwrites the previous timestamp, so only the latest request is kept.
        PermissionStorageUtils.getPermissionStorage(context)
            .setLong(key, System.currentTimeMillis())
    }
}
