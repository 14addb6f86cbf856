/*
 * Runs the permission flow for one pair of a section code and an Android permission. The show and
 * request methods set the section's in-app switch and request date through PermissionStatusUtil.
 * They then either ask the system or, when isSystemPermission already holds, pass a granted result
 * straight to onRequestPermissionsResult. The host must forward its own permission results to
 * onRequestPermissionsResult, which closes the instruction dialog and notifies permissionListener.
 * After a refusal, showDeniedDialog and toPermissionDetailSetting open an in-app detail page or
 * the system settings. The companion holds the section codes and texts, plus one click proxy
 * shared by every instance.
 */
package com.obdatix.lib.base.permission

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.fragment.app.FragmentManager
import com.alibaba.fastjson.JSON
import lib.aspect.runtime.reflect.ClickInvocation
import com.obdatix.click.ClickProxy
import com.obdatix.common.component.dialog.PermissionDenyDialog
import com.obdatix.common.component.dialog.PermissionDialogTypeEnum
import com.obdatix.common.util.PermissionUtils
import com.obdatix.common.view.dialog.PermissionInstructionsDialog
import com.obdatix.common.widget.dialog.ThreeButtonDialog
import com.obdatix.common.widget.dialog.TopImageDialog
import com.obdatix.lib.router.api.util.PageJumper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Each instance serves a single section/permission pair fixed at construction; a caller needing
 * another permission or section builds a separate manager.
 */
class PermissionComplianceManager(sectionId: Int,permission: String) {

    /**
     * Permission string this manager requests and reports on. Every PermissionStatusUtil call and
     * every listener callback is keyed on it together with mSectionId.
     */
    var mPermission = ""
    /**
     * Section code, one of the CODE_ constants, which selects dialog texts and keys the stored
     * state. A code outside them yields empty tip text and a null AppPermissionBean.
     */
    var mSectionId = 0

    /**
     * Instruction dialog created lazily by showPermissionDialog and reused on later requests.
     * onRequestPermissionsResult dismisses it whenever it is showing.
     */
    var mediaPermissionDialog: PermissionInstructionsDialog? = null

    /**
     * Receives onGranted, or onDenied with a one-element list holding mPermission. Null means
     * results are still consumed but nobody is told.
     */
    var permissionListener : PermissionListener ?= null

    init {
        mPermission = permission
        mSectionId = sectionId
    }

    /**
     * Chooses the top image for TopImageDialog. Any permission outside the five listed cases, for
     * example READ_EXTERNAL_STORAGE, falls back to the CAMERA image.
     */
    private fun getTypeEnum(): PermissionDialogTypeEnum {
        var typeEnum = PermissionDialogTypeEnum.CAMERA
        when (mPermission) {
            Manifest.permission.ACCESS_FINE_LOCATION -> typeEnum =
                PermissionDialogTypeEnum.LOCATION
            Manifest.permission.CAMERA -> typeEnum = PermissionDialogTypeEnum.CAMERA
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> typeEnum =
                PermissionDialogTypeEnum.PHOTO_STORAGE
            Manifest.permission.WRITE_CALENDAR -> typeEnum = PermissionDialogTypeEnum.WRITE_CALENDAR
            Manifest.permission.CALL_PHONE -> typeEnum = PermissionDialogTypeEnum.CALL_PHONE
        }
        return typeEnum
    }

    /**
     * 是否在24小时内
     */
    fun isIn24Time(context: Context):Boolean{
        // Delegates to PermissionStatusUtil with this section and permission. No time window is
        // computed in this class.
        return PermissionStatusUtil.isIn24Time(context ,mSectionId , mPermission)
    }
    /**
     * 是否授予原生权限
     */
    fun isPermissionGranted(context: Context) : Boolean{
        // Below API 23 (M) this returns true without consulting PermissionStatusUtil, since
        // runtime permissions do not exist there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionStatusUtil.isPermissionGranted(context , mSectionId , mPermission)
    }
    /**
     * 原生权限是否已请求
     */
    fun isPermissionShowed(context: Context) : Boolean{
        return PermissionStatusUtil.isPermissionShowed(context , mSectionId , mPermission)
    }

    /**
     * 原生权限是否被用户拒绝
     */
    fun isPermissionUserDenied(context: Context) : Boolean{
        // The result is true as soon as isPermissionShowed is true. The second
        // PermissionStatusUtil check only runs when that first check is false.
        return isPermissionShowed(context) || PermissionStatusUtil.isPermissionDenied(context , mSectionId , mPermission)
    }

    /**
     * Returns true when the result belongs to this manager and the listener was notified. Only
     * element 0 of both arrays is read, so a combined request such as the two calendar permissions
     * is judged by its first entry alone.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray):Boolean {
        // Dismissed before the request code is checked, so an unrelated result still closes the
        // instruction dialog.
        if (mediaPermissionDialog?.isShowing == true)
            mediaPermissionDialog?.dismiss()

        // Empty arrays can arrive when the system request is interrupted. Such a result, or
        // another request code, returns false without notifying the listener.
        if (requestCode == PERMISSION_REQUEST_CODE && permissions.isNotEmpty() && grantResults.isNotEmpty()) {
            // On API 33 and later a storage request comes back as READ_MEDIA_IMAGES, which never
            // equals mPermission. Example: mPermission WRITE_EXTERNAL_STORAGE, permissions[0]
            // READ_MEDIA_IMAGES, grantResults[0] 0 leads to onGranted and a return of true.
            if ((mPermission == Manifest.permission.WRITE_EXTERNAL_STORAGE || mPermission == Manifest.permission.READ_EXTERNAL_STORAGE) && Build.VERSION.SDK_INT >= 33 && permissions[0] == Manifest.permission.READ_MEDIA_IMAGES) {
                if (grantResults[0] == PERMISSION_GRANTED) {
                    permissionListener?.onGranted()
                } else {
                    permissionListener?.onDenied(listOf(mPermission))
                }
                return true
            } else if (mPermission == Manifest.permission.ACCESS_FINE_LOCATION &&
                //获得的权限是精确定位，并且回去使用精确定位
                ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            && permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION)
                        //或者获得的权限是粗略定位
                        || permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION)
            ) {
                // A coarse location result counts on any API level. Fine location is accepted here
                // only from API 31 (S); below S it still reaches the generic equality branch.
                if (grantResults[0] == PERMISSION_GRANTED) {
                    permissionListener?.onGranted()
                } else {
                    permissionListener?.onDenied(listOf(mPermission))
                }
                return true
            } else if (mPermission == permissions[0]) {
                if (grantResults[0] == PERMISSION_GRANTED) {
                    permissionListener?.onGranted()
                } else {
                    permissionListener?.onDenied(listOf(mPermission))
                }
                return true
            }
        }
        return false
    }

    /**
     * Thin entry point for the location choice dialog; the returned dialog is not shown yet, so
     * the caller must show it.
     */
    fun requestMainPermissions(
        activity: Activity,
        content: String?,
        isHaveSelectCity: Boolean,
        cancelListener: DialogInterface.OnClickListener?,
        openlistener: DialogInterface.OnClickListener?,
        selectlistener: DialogInterface.OnClickListener
    ) : Dialog ?{
        return showMainPermissionDialog(activity , content , isHaveSelectCity , cancelListener ,openlistener, selectlistener)
    }

    /**
     * Does nothing below API 23. On newer systems it passes a callback that records the request
     * date before the system prompt starts.
     */
    fun requestPermissions(activity: Activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showPermissionDialog(
                activity, PERMISSION_REQUEST_CODE
            ) {
                PermissionStatusUtil.setPermissionRequestDate(activity, mSectionId, mPermission)
            }
        }
    }

    /**
     * The dialog's subtitle comes from buildSectionTips, not getSectionTips, so its wording can
     * differ from the instruction dialog for the same section.
     */
    fun showDeniedDialog(context: Activity, manager: FragmentManager, tag: String) {
        PermissionDenyDialog().apply {
            setSubTitle(buildSectionTips(mSectionId, mPermission))
            // Fires only if the permission is granted when the dialog reports back. A refusal
            // produces no onDenied from here.
            setPermissionDialogListener {
                if (isPermissionGranted(context)) {
                    permissionListener?.onGranted()
                }
            }
            setConfirmClickListener {
                // The proxy lives in the companion and is created on the first confirm click,
                // after which every instance shares it.
                if (clickProxy == null) {
                    clickProxy = ClickProxy()
                }
                val invocation = ClickInvocation.newInstance("com/obdatix/lib/base/permission/PermissionComplianceManager", "showDeniedDialog\$lambda-11", arrayOf<Any?>(it))
                // When the proxy returns true it has taken over the click, and the jump to
                // settings is skipped.
                if (clickProxy!!.onClickProxy(invocation)) {
                    return@setConfirmClickListener
                }
                toPermissionDetailSetting(context)
            }
            show(manager, "PermissionDenyDialog")
        }
    }

    /**
     * Offers a choice between picking a city and skipping, with an empty third button text. Both
     * handlers dismiss, turn the section's in-app switch off, record the request date, and then
     * forward to the caller's listener if one is given.
     */
    fun showHuaweiMainPermissionDialog(
        activity: Activity,
        content: String?,
        selectListener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnClickListener?
    ): Dialog? {
        return ThreeButtonDialog(activity).apply {
            setTitle("选择城市")
            setMsg(content)
            setTopBtnText("去选择城市")
            setMiddleBtnText("暂不选择")
            setBottomBtnText("")
            // The first handler slot is null, so that button does nothing here.
            setClickListener(
                null,
                { di, i ->
                    di.dismiss()
                    PermissionStatusUtil.setAppPermission(
                        activity,
                        mSectionId,
                        mPermission,
                        false
                    )
                    PermissionStatusUtil.setPermissionRequestDate(
                        activity,
                        mSectionId,
                        mPermission
                    )
                    if (selectListener != null) {
                        selectListener.onClick(di, i)
                    }
                }
            ) { di, i ->
                di.dismiss()
                PermissionStatusUtil.setAppPermission(
                    activity,
                    mSectionId,
                    mPermission,
                    false
                )
                PermissionStatusUtil.setPermissionRequestDate(
                    activity,
                    mSectionId,
                    mPermission
                )
                if (cancelListener != null) {
                    cancelListener.onClick(di, i)
                }
            }
            setCancelable(false)
        }
    }

    /**
     * Calendar variant of the opt-in dialog, with an image chosen by getTypeEnum. It returns the
     * dialog unshown.
     */
    fun showJobSquareCalendarPermissionDialog(
        activity: Activity,
        cancelListener: DialogInterface.OnClickListener,
        openListener: DialogInterface.OnClickListener
    ): Dialog {
        return TopImageDialog(activity).apply {
            setTopImg(getTypeEnum())
            setTitle(getPermissionActionText(mSectionId, mPermission))
            setMsg(getSectionTips(mSectionId, mPermission))
            setTopBtnText("立即开启")
            setBottomBtnText("暂不开启")
            setClickListener(
                { di, i ->
                    di.dismiss()
                    PermissionStatusUtil.setPermissionRequestDate(
                        activity,
                        mSectionId,
                        mPermission
                    )
                    // Declining turns the in-app switch off, after the request date has been
                    // stored, so the decision is remembered for this section.
                    PermissionStatusUtil.setAppPermission(
                        activity,
                        mSectionId,
                        mPermission,
                        false
                    )
                    cancelListener.onClick(di, i)
                },
                { di, i ->
                    di.dismiss()
                    // Accepting turns the switch on and records the date before the caller's
                    // openListener runs. The system request or synthetic grant comes after that
                    // listener.
                    PermissionStatusUtil.setAppPermission(
                        activity,
                        mSectionId,
                        mPermission,
                        true
                    )
                    PermissionStatusUtil.setPermissionRequestDate(
                        activity,
                        mSectionId,
                        mPermission
                    )
                    openListener.onClick(di, i)
                    // Always asks for write and read calendar together, whatever mPermission
                    // holds.
                    val permissionArray = arrayOf(
                        Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR
                    )
                    if (PermissionStatusUtil.isSystemPermission(activity, mPermission)) {
                        // 0 is PERMISSION_GRANTED, so this path notifies onGranted without showing
                        // any system prompt.
                        onRequestPermissionsResult(
                            PERMISSION_REQUEST_CODE, arrayOf(mPermission),
                            intArrayOf(0)
                        )
                    } else {
                        PermissionUtils.requestSystemPermission(
                            activity, PERMISSION_REQUEST_CODE, permissionArray
                        )
                    }
                }
            )
            setCancelable(false)
        }
    }

    /**
     * Location opt-in dialog with three handlers. An empty middle text, used when isHaveSelectCity
     * is false, leaves the city-choice button unlabeled. Every handler dismisses first and then
     * stores state before calling back.
     */
    fun showMainPermissionDialog(
        activity: Activity,
        content: String?,
        isHaveSelectCity: Boolean,
        cancelListener: DialogInterface.OnClickListener?,
        openListener: DialogInterface.OnClickListener?,
        selectListener: DialogInterface.OnClickListener
    ): Dialog? {
        return ThreeButtonDialog(activity).apply {
            setTitle("开启定位权限")
            setMsg(content)
            setTopBtnText("立即开启")
            setMiddleBtnText(if (isHaveSelectCity) "手动选择城市" else "")
            setBottomBtnText("暂不开启")
            setClickListener(
                { di, i ->
                    di.dismiss()
                    PermissionStatusUtil.setPermissionRequestDate(
                        activity,
                        mSectionId,
                        mPermission
                    )
                    PermissionStatusUtil.setAppPermission(
                        activity,
                        mSectionId,
                        mPermission,
                        false
                    )
                    cancelListener?.onClick(di, i)
                },
                { di, i ->
                    di.dismiss()
                    // Unlike the calendar variant, this requests only mPermission itself.
                    PermissionStatusUtil.setAppPermission(
                        activity,
                        mSectionId,
                        mPermission,
                        true
                    )
                    PermissionStatusUtil.setPermissionRequestDate(
                        activity,
                        mSectionId,
                        mPermission
                    )
                    openListener?.onClick(di, i)
                    val permissionArray = arrayOf(
                        mPermission
                    )
                    if (PermissionStatusUtil.isSystemPermission(activity, mPermission)) {
                        onRequestPermissionsResult(
                            PERMISSION_REQUEST_CODE,
                            arrayOf(mPermission),
                            intArrayOf(0)
                        )
                    } else {
                        PermissionUtils.requestSystemPermission(
                            activity, PERMISSION_REQUEST_CODE,
                            permissionArray
                        )
                    }
                },
                { di, i ->
                    di.dismiss()
                    // The manual city choice is stored the same way as a refusal: the switch goes
                    // off and the date is recorded.
                    PermissionStatusUtil.setAppPermission(
                        activity,
                        mSectionId,
                        mPermission,
                        false
                    )
                    PermissionStatusUtil.setPermissionRequestDate(
                        activity,
                        mSectionId,
                        mPermission
                    )
                    selectListener.onClick(
                        di, i
                    )
                }
            )
            setCancelable(false)
        }
    }

    /**
     * Order matters here. The instruction dialog is shown first, then the caller's callback runs,
     * then the switch is turned on, and only then is the system asked. With a synthetic grant,
     * onRequestPermissionsResult runs at once and closes the dialog it just opened.
     */
    private fun showPermissionDialog(
        activity: Activity, requestCode: Int,
        top: () -> Unit
    ) {
        // Built once with this section's getSectionTips text. Later calls reuse the same dialog
        // and do not rebuild the text.
        if (mediaPermissionDialog == null) {
            mediaPermissionDialog =
                PermissionInstructionsDialog(activity).withPermissionName("权限使用说明")
                    .withPermissionInstructions(getSectionTips(mSectionId, mPermission))
        }
        mediaPermissionDialog?.show()
        top.invoke()
        PermissionStatusUtil.setAppPermission(activity, mSectionId, mPermission, true)
        val permissionArray = arrayOf(mPermission)
        if (PermissionStatusUtil.isSystemPermission(activity, mPermission)) {
            onRequestPermissionsResult(requestCode, permissionArray, intArrayOf(0))
        }else if (mPermission == Manifest.permission.WRITE_CALENDAR){
            val permissionArrays = arrayOf(
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR
            )
            PermissionUtils.requestSystemPermission(activity, requestCode, permissionArrays)
        } else {
            PermissionUtils.requestSystemPermission(activity, requestCode, permissionArray)
        }
    }

    /**
     * JvmOverloads gives Java callers a one-argument form in which requestCode is null and plain
     * startActivity is used.
     */
    @JvmOverloads
    fun toPermissionDetailSetting(activity: Activity, requestCode: Int? = null) {
        // If the in-app switch for this section is off, the user is sent to the in-app detail page
        // and the method returns, even when no matching entry is found.
        if (!PermissionStatusUtil.isAppPermission(activity , mSectionId , mPermission)) {
            var permissionItem: PermissionListBean.PermissionItem? = null
            val json = readAssetText(activity, "permissionList.json")
            val permissionListBean = JSON.parseObject(json, PermissionListBean::class.java)

            // Each entry's name is mapped through getPermissionByFlutter and compared with
            // mPermission. The first match wins, and with no match no page is opened.
            for (item in permissionListBean.permissionlist) {
                val flutterPermission = item.name
                val ourPermission = PermissionStatusUtil.getPermissionByFlutter(flutterPermission)
                if (ourPermission == mPermission) {
                    permissionItem = item
                    break
                }
            }
            permissionItem?.let {
                val arg = Bundle()
                arg.putString("name", permissionItem?.name)
                arg.putString("desc", permissionItem?.desc)
                arg.putString("title", permissionItem?.title)
                arg.putString("state", permissionItem?.state)
                arg.putInt("sectionId", mSectionId)
                // The bundle carries the matched item's fields plus this section code, for the
                // page named PERMISSION_DETAIL.
                PageJumper.jumpPage(activity, "PERMISSION_DETAIL", arg)
            }
            return
        }
        // Reached only when the in-app switch is on. The system settings open only if the system
        // permission is not held; when both hold, nothing happens.
        if (!PermissionStatusUtil.isSystemPermission(activity , mPermission)) {
            try {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                intent.addCategory(Intent.CATEGORY_DEFAULT)
                // A package: URI points the system details screen at this app.
                intent.data = Uri.parse("package:" + activity.packageName)
                if (requestCode != null) {
                    activity.startActivityForResult(intent, requestCode)
                } else {
                    activity.startActivity(intent)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reads an asset as text for JSON parsing. Lines are appended without separators, which is
     * harmless for JSON but loses line breaks.
     */
    private fun readAssetText(activity: Activity, assetName: String): String {
        val sb: StringBuilder = StringBuilder()
        try {
            val inputStream: InputStream = activity.getAssets().open(assetName)
            // use closes the reader and the underlying stream even when reading throws.
            BufferedReader(InputStreamReader(inputStream)).use { br ->
            var line: String? = null
            while (br.readLine().also { line = it } != null) {
                sb.append(line)
            }
            }
            return sb.toString()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return ""

    }
    companion object {
        @JvmStatic
        var PERMISSION_REQUEST_CODE = 0xFFFF//最大的两个字节
        @JvmStatic
         val CODE_JOB_LOCATION = 1001       //岗位广场
        @JvmStatic
         val CODE_WEB = 1002                //web
        @JvmStatic
         val CODE_IM = 1003                 //聊天
        @JvmStatic
        val CODE_USER_INFO = 1004          //用户信息
        @JvmStatic
        val CODE_IM_LOCATION = 1005        //聊天发送位置
        @JvmStatic
        val CODE_TASK = 1006               //任务
        @JvmStatic
         val CODE_ACTIVITY = 1007           //活动日期提醒
        @JvmStatic
        val CODE_SHARE = 1008              //分享
        @JvmStatic
        val CODE_CALL = 1009              //拨打电话

        @JvmStatic
        val map: Map<String, Array<Int>> by lazy {
            hashMapOf(
                Manifest.permission.CAMERA to arrayOf(
                    CODE_IM, CODE_USER_INFO, CODE_TASK, CODE_WEB
                ),
                Manifest.permission.ACCESS_FINE_LOCATION to arrayOf(
                    CODE_JOB_LOCATION, CODE_IM_LOCATION
                ),
                Manifest.permission.WRITE_EXTERNAL_STORAGE to arrayOf(
                    CODE_SHARE, CODE_IM, CODE_USER_INFO, CODE_TASK, CODE_WEB
                ),
                Manifest.permission.WRITE_CALENDAR to arrayOf(
                    CODE_ACTIVITY
                ),
                Manifest.permission.CALL_PHONE  to arrayOf(
                    CODE_CALL
                )
            )
        }

        @JvmField
        var clickProxy : ClickProxy? = null


        /**
         * Short display name for a permission. Permissions other than the five listed get the
         * generic label meaning simply permission.
         */
        private fun getPermissionLabel(permission: String) : String {
            when (permission) {
                Manifest.permission.ACCESS_FINE_LOCATION -> return "定位权限"
                Manifest.permission.CAMERA -> return "相机权限"
                Manifest.permission.WRITE_EXTERNAL_STORAGE -> return "媒体权限"
                Manifest.permission.WRITE_CALENDAR -> {
                    return "日历权限"
                }
                Manifest.permission.CALL_PHONE -> {
                    return "拨号权限"
                }
            }

            return "权限"
        }


        @JvmStatic
        fun getAppPermissionBean(context : Context, sectionId: Int, permission: String): AppPermissionBean? {
            var appPermissionBean: AppPermissionBean? = AppPermissionBean()
            appPermissionBean?.id = sectionId
            if (sectionId == CODE_JOB_LOCATION) {
                appPermissionBean?.title = "本地职位"
                appPermissionBean?.content = "提供本地职位相关服务"
                appPermissionBean?.state = PermissionStatusUtil.isAppPermission(context, sectionId, permission ,false)
            } else if (sectionId == CODE_WEB) {
                appPermissionBean?.title = "H5页面浏览和使用"
                appPermissionBean?.content = "在网页中使用该权限"
                appPermissionBean?.state =  PermissionStatusUtil.isAppPermission(context, sectionId, permission ,false)
            } else if (sectionId == CODE_IM) {
                appPermissionBean?.title = "聊天消息"
                appPermissionBean?.content = "聊天中发送图片需要该权限"
                appPermissionBean?.state =  PermissionStatusUtil.isAppPermission(context, sectionId, permission,false)
            } else if (sectionId == CODE_IM_LOCATION) {
                appPermissionBean?.title = "定位消息"
                appPermissionBean?.content = "聊天中发送位置需要该权限"
                appPermissionBean?.state =  PermissionStatusUtil.isAppPermission(context, sectionId, permission,false)
            } else if (sectionId == CODE_USER_INFO) {
                appPermissionBean?.title = "修改信息"
                appPermissionBean?.content = "个人或简历中的图片修改需要该权限"
                appPermissionBean?.state =  PermissionStatusUtil.isAppPermission(context, sectionId, permission  ,false)
            } else if (sectionId == CODE_ACTIVITY) {
                appPermissionBean?.title = "活动日期提醒"
                appPermissionBean?.content = "设置日期提醒相关的订阅活动"
                appPermissionBean?.state =  PermissionStatusUtil.isAppPermission(context, sectionId, permission,false)
            } else if (sectionId == CODE_TASK) {
                appPermissionBean?.title = "任务图片"
                appPermissionBean?.content = "上传或保存任务相关的图片"
                appPermissionBean?.state =  PermissionStatusUtil.isAppPermission(context, sectionId, permission,false)
            } else if (sectionId == CODE_SHARE) {
                appPermissionBean?.title = "分享"
                appPermissionBean?.content = "保存分享图片"
                appPermissionBean?.state = PermissionStatusUtil.isAppPermission(context, sectionId, permission,false)
            } else if (sectionId == CODE_CALL) {
                appPermissionBean?.title = "拨打电话"
                appPermissionBean?.content = "快捷拨号联系应聘商家"
                appPermissionBean?.state = PermissionStatusUtil.isAppPermission(context, sectionId, permission,false)
            } else {
                // Unknown codes drop the half-filled bean so that callers can skip the row.
                appPermissionBean = null
            }
            return appPermissionBean
        }

        /**
         * Dialog title. Every known section except CODE_WEB gets "开启" plus the label; for example
         * 1001 with ACCESS_FINE_LOCATION gives "开启定位权限". CODE_WEB and unknown codes keep the
         * default "权限说明".
         */
        private fun getPermissionActionText(
            sectionId: Int,
            permission: String
        ): String {
            var name = "权限说明"
            if (sectionId == CODE_JOB_LOCATION) {
                name = "开启" + getPermissionLabel(permission)
            } else if (sectionId == CODE_WEB) {
                // web 场景保留默认标题
            } else if (sectionId == CODE_IM) {
                name = "开启" + getPermissionLabel(permission)
            } else if (sectionId == CODE_IM_LOCATION) {
                name = "开启" + getPermissionLabel(permission)
            } else if (sectionId == CODE_USER_INFO) {
                name = "开启" + getPermissionLabel(permission)
            } else if (sectionId == CODE_TASK) {
                name = "开启" + getPermissionLabel(permission)
            } else if (sectionId == CODE_SHARE) {
                name = "开启" + getPermissionLabel(permission)
            } else if (sectionId == CODE_ACTIVITY) {
                name = "开启" + getPermissionLabel(permission)
            } else if (sectionId == CODE_CALL) {
                name = "开启" + getPermissionLabel(permission)
            }
            return name
        }

        /**
         * Subtitle text for PermissionDenyDialog. It matches getSectionTips for web, chat, chat
         * location, share and calendar, but words job location, user info, task and call
         * differently. Unknown sections return empty text.
         */
        private fun buildSectionTips(sectionId: Int, permission: String): String {
            var name = ""
            if (sectionId == CODE_JOB_LOCATION) {
                name = "为了基于您所在的位置向您推荐职位，我们需要使用您的" + getPermissionLabel(permission)
            } else if (sectionId == CODE_WEB) {
                name = "上传图片，我们需要使用您的" + getPermissionLabel(
                    permission
                )
            } else if (sectionId == CODE_IM) {
                name = "要授权" + getPermissionLabel(permission) + "，才可以发送图片消息哦~"
            } else if (sectionId == CODE_IM_LOCATION) {
                name = "为了发送位置，我们需要使用您的" + getPermissionLabel(
                    permission
                )
            } else if (sectionId == CODE_USER_INFO) {
                name = "选择、拍摄照片或视频的上传，需要先开启" + getPermissionLabel(
                    permission
                )
            } else if (sectionId == CODE_TASK) {
                name = "上传或保存图片，我们需要使用您的" + getPermissionLabel(
                    permission
                )
            } else if (sectionId == CODE_SHARE) {
                name = "保存分享图片，我们需要使用您的" + getPermissionLabel(permission)
            } else if (sectionId == CODE_ACTIVITY) {
                name = "更新日历，我们需要使用您的" + getPermissionLabel(permission)
            }else if (sectionId == CODE_CALL) {
                name = "拨打电话，我们需要使用您的" + getPermissionLabel(permission)
            }
            return name
        }


        @JvmStatic
        fun getSectionTips(sectionId: Int, permission: String): String {
            var name = ""
            if (sectionId == CODE_JOB_LOCATION) {
                name = "为了基于您所在的位置向您推荐候职位，我们需要使用您的" + getPermissionLabel(permission)
            } else if (sectionId == CODE_WEB) {
                name = "上传图片，我们需要使用您的" + getPermissionLabel(permission)
            } else if (sectionId == CODE_IM) {
                name = "要授权" + getPermissionLabel(permission) + "，才可以发送图片消息哦~"
            } else if (sectionId == CODE_IM_LOCATION) {
                name = "为了发送位置，我们需要使用您的" + getPermissionLabel(permission)
            } else if (sectionId == CODE_USER_INFO) {
                name = "要授权" + getPermissionLabel(permission) + "，才可以更换头像、上传个人风采~"
            } else if (sectionId == CODE_TASK) {
                name = "要授权" + getPermissionLabel(permission) + "，才可以上传或保存图片~"
            } else if (sectionId == CODE_SHARE) {
                name = "保存分享图片，我们需要使用您的" + getPermissionLabel(permission)
            } else if (sectionId == CODE_ACTIVITY) {
                name = "更新日历，我们需要使用您的" + getPermissionLabel(permission)
            }else if (sectionId == CODE_CALL) {
                name = "开启" + getPermissionLabel(permission) + "，即可直接电话联络商户，快速沟通报名信息哦"
            }
            return name
        }

        /**
         * 将所有场景下各权限的应用内开关设为开启
         */
        @JvmStatic
        fun setupAllPermission(context: Context) {
            // Nine sections times five permissions gives 45 writes. These include pairs that map
            // does not list, such as CODE_CALL with CAMERA.
            val sectionIdArray = arrayOf(
                CODE_JOB_LOCATION,
                CODE_WEB,
                CODE_IM,
                CODE_USER_INFO,
                CODE_IM_LOCATION,
                CODE_TASK,
                CODE_ACTIVITY,
                CODE_SHARE,
                CODE_CALL
            )
            val permissionArray = arrayOf(
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_CALENDAR,
                Manifest.permission.CALL_PHONE,
            )
            for (item in sectionIdArray) {
                for (item2 in permissionArray) {
                    // Only the in-app switch is written here. No system permission is requested or
                    // granted.
                    PermissionStatusUtil.setAppPermission(
                        context,
                        item,
                        item2,
                        true
                    )
                }
            }
        }
    }
}
