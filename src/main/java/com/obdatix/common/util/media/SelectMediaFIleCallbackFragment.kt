/*
 * Runs one media pick as a headless fragment. The caller sets the media type, request code,
 * maximum count and callback, then adds the fragment, and onAttach starts the flow from those
 * values. Picture types check the storage or media-images permission and either open the gallery
 * or request the permission behind an instruction dialog, whose answer arrives in
 * onRequestPermissionsResult; the camera type opens PictureSelector's camera with
 * CameraPermissionInterceptor. Chosen images are compressed with Luban, turned into paths of
 * existing files and reported through success, error or cancel, after which the fragment removes
 * itself.
 */
package com.obdatix.common.util.media

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.obdatix.common.util.GlideEngineUtils
import com.obdatix.common.util.PermissionUtils
import com.obdatix.common.util.ToastUtils
import com.obdatix.common.view.dialog.PermissionInstructionsDialog
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import java.util.ArrayList

class SelectMediaFIleCallbackFragment : Fragment() {
    // 请求码
    private var requestCode: Int? = null

    // 媒体类型
    private var mediaType: MediaType? = null

    // 最大选择数量
    private var maxSelectNum: Int? = null

    // 回调
    private var callback: SelectMediaResultCallback? = null

    /**
     * Lazy so requireActivity runs only on first use; if onAttach never showed it, the dismiss in
     * onRequestPermissionsResult creates it first and then dismisses it.
     */
    private val permissionInstructionsDialog by lazy {
        PermissionInstructionsDialog(requireActivity())
            .withPermissionName("媒体权限说明")
            .withPermissionInstructions("要授权媒体权限，才可以上传或保存图片")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Dismissed before any branch so the explanation does not stay on screen after the system
        // prompt has answered.
        permissionInstructionsDialog.dismiss()
        // An interrupted request delivers no results and is reported as cancel.
        if (grantResults.isEmpty() || permissions.isEmpty()) {
            callback?.cancel()
            removeSelf()
            return
        }
        // Only the first result is read, since each request here asks for one permission. On
        // grant, picture types go straight to the gallery; other types do nothing further here.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            when (mediaType) {
                MediaType.MULTI_PICTURE, MediaType.SINGLE_PICTURE -> {
                    selectPicture()
                }

                MediaType.VIDEO -> {}
                else -> {}
            }
        } else {
            // When the system will not prompt again, the user is sent to this app's details page
            // in system settings, addressed as package:<packageName>; in both denial cases the
            // caller then gets cancel.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(
                    requireActivity(),
                    permissions[0]
                )
            ) {
                // shouldShowRequestPermissionRationale:
                // false:用户选择了禁止不再询问,返回false
                // true:第一次申请时，或者每次申请都选择了拒绝
                ToastUtils.showShortStr("您还没有开启媒体权限，请去设置中开启")
                val intent = Intent()
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
                intent.setData(Uri.parse("package:" + requireActivity().packageName)) // 根据包名跳转

                startActivity(intent)
            }

            callback?.cancel()
            removeSelf()
        }
    }

    /**
     * 处理图片的选择结果
     */
    private fun handleSelectPictureResult(data: Intent?) {
        // Reads the LocalMedia list the selector packed into the result intent and runs it through
        // the same path extraction as the direct callbacks.
        val selectedMediaList = PictureSelector.obtainSelectorList(data)
        handleSelectedMediaList(selectedMediaList)
    }

    /**
     * 处理选择媒体后的结果。
     * 从选择的媒体资源中提取文件路径，并决定下一步的操作。
     * 如果媒体文件的路径存在，则回调成功；如果没有找到有效文件，则回调错误。
     *
     * @param selectedMediaList 用户选择的媒体资源列表。
     */
    private fun handleSelectedMediaList(selectedMediaList: List<LocalMedia?>?) {
        // 如果用户选择了媒体资源列表
        if (!selectedMediaList.isNullOrEmpty()) {
            // 创建一个列表来保存文件路径
            val pathList = arrayListOf<String>()

            // 遍历选择的媒体资源列表
            for (item in selectedMediaList) {
                // 提取媒体文件路径的逻辑
                if (item == null) continue

                // 优先使用压缩路径
                val compressPath = item.compressPath
                if (!TextUtils.isEmpty(compressPath) && File(compressPath).exists()) {
                    pathList.add(compressPath)
                    continue
                }

                // 其次使用原始路径
                val sourcePath = item.path
                if (!TextUtils.isEmpty(sourcePath) && File(sourcePath).exists()) {
                    pathList.add(sourcePath)
                    continue
                }

                // 最后使用真实路径
                val realPath = item.realPath
                if (!TextUtils.isEmpty(realPath) && File(realPath).exists()) {
                    pathList.add(realPath)
                    continue
                }
            }

            // 如果成功提取到文件路径列表
            if (pathList.isNotEmpty()) {
                // 回调提取到的文件路径列表
                callback?.success(pathList)
            } else {
                // 如果无法提取有效的文件路径，则回调错误
                callback?.error("")
            }
        } else {
            // 如果没有媒体资源被选择，则回调错误
            callback?.error("")
        }
    }

    /**
     * 处理从视频选择结果的回调。
     * 当用户选择了视频后，此方法被调用以处理响应的Intent数据。
     * 仅接受一个视频文件。
     *
     * @param data 包含视频URI的Intent数据。
     */
    private fun handleSelectVideoResult(data: Intent?) {
        // 检查data和其中是否包含一个有效的视频URI
        if (data?.data != null) {
            // 从URI中获取真实的文件路径
            val path =
                UriUtils.getRealPathFromUri(data.data, requireContext())
            // 确保路径有效
            if (!path.isNullOrEmpty()) {
                // Exactly one path is reported; UriUtils resolves the content URI to a file path,
                // and a null or empty result becomes error.
                callback?.success(mutableListOf(path))
            } else {
                callback?.error("")
            }
        } else {
            callback?.error("")
        }
    }

    /**
     * 从图库选择图片并处理相关数据.
     */
    private fun selectPicture() {
        // 使用PictureSelector库选择图片
        val builder = PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage()) // 打开图库
            .isOriginalControl(false) // 禁止原图控制
            .setSelectionMode(
                if (mediaType == MediaType.SINGLE_PICTURE)
                    1 else 2
            ) // 单选或多选
        // Mode 1 is single and 2 is multiple selection; the maximum falls back to 1 when
        // setMaxSelectNum was never called.
        val pictureSelectionModel = builder.setMaxSelectNum(maxSelectNum ?: 1)
            .setImageSpanCount(3) // 设置每行显示3列
            .setImageEngine(GlideEngineUtils.createGlideEngine()) // 设置图片加载引擎
            .isDisplayCamera(false) // 不显示摄像机
        // Each batch of picked Uris goes through compressPictureFile before the result callback;
        // both result paths remove the fragment, and cancel also notifies the caller.
        pictureSelectionModel
            .setCompressEngine(CompressFileEngine { context, source, call ->
                // 自定义压缩引擎
                compressPictureFile(
                    // 调用压缩方法
                    context, source, call
                )
            }).forResult(object : OnResultCallbackListener<LocalMedia> {
                // 设置结果回调
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    handleSelectedMediaList(result)
                    removeSelf()
                }

                override fun onCancel() {
                    callback?.cancel()
                    removeSelf()
                }
            })
    }

    /**
     * 压缩给定的图片文件列表。
     *
     * @param context 应用程序的上下文，用于访问资源和配置。
     * @param source 需要压缩的图片的URI列表。
     * @param call 一个回调接口，用于在压缩完成后返回结果。
     */
    private fun compressPictureFile(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener?
    ) {
        // 使用Luban库进行图片压缩
        Luban.with(context)
            .load(source) // 加载图片
            .ignoreBy(70) // 忽略70KB以下的图片
            .setCompressListener(object : OnNewCompressListener {
                // 设置压缩监听
                override fun onStart() {}

                // Reports the compressed file's absolute path keyed by the original source string.
                // On error, null is passed for that source, leaving it with no compressed path, so
                // handleSelectedMediaList falls back to path or realPath.
                override fun onSuccess(
                    source: String,
                    compressFile: File
                ) {
                    // 压缩成功后回调
                    call?.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String, e: Throwable) {
                    // 压缩失败后回调
                    call?.onCallback(source, null)
                }
            }).launch() // 开始压缩
    }

    /**
     * 启用拍照功能。
     * 此函数配置并启动相机活动，允许用户拍摄照片。
     * 它还处理压缩拍摄的图片，并通过回调接口返回结果。
     */
    private fun takeCameraPicture() {
        // 创建PictureSelector实例并打开相机
        PictureSelector.create(this).openCamera(SelectMimeType.ofImage())
            .setCompressEngine(CompressFileEngine { context, source, call ->
                compressCameraFile(context, source, call)
            }).setPermissionsInterceptListener(CameraPermissionInterceptor())
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Camera results pass through the same path extraction as gallery results.
                override fun onResult(result: ArrayList<LocalMedia>?) {
                    handleSelectedMediaList(result)
                    removeSelf()
                }

                override fun onCancel() {
                    // 用户取消拍照时的处理
                    callback?.cancel()
                    removeSelf()
                }
            })
    }

    /**
     * 压缩从相机捕获的图片文件。
     *
     * @param context 应用程序的上下文，用于执行压缩操作。
     * @param source 图片文件的URI列表。
     * @param call 回调接口，用于在压缩完成后处理结果。
     */
    private fun compressCameraFile(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener?
    ) {
        // 使用Luban库进行图片压缩
        Luban.with(context)
            .load(source)
            .ignoreBy(70)
            .setCompressListener(object : OnNewCompressListener {
                // Uses the same size threshold and key-value reporting as compressPictureFile, so
                // camera shots get the same fallback on failure.
                override fun onStart() {
                }

                override fun onSuccess(
                    source: String, compressFile: File
                ) {
                    // 压缩成功后的回调处理
                    call?.onCallback(source, compressFile.absolutePath)
                }

                override fun onError(source: String, e: Throwable) {
                    // 压缩失败后的回调处理
                    call?.onCallback(source, null)
                }
            })
            .launch()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // 调用父类的onActivityResult
        super.onActivityResult(requestCode, resultCode, data)
        // 检查请求码与先前请求的请求码是否匹配
        if (requestCode == this.requestCode) {
            // Routing depends on mediaType set before attach; camera results are parsed like
            // gallery results, and a null type is ignored.
            when (mediaType) {
                // 三种不同的媒体类型处理逻辑
                MediaType.MULTI_PICTURE, MediaType.SINGLE_PICTURE, MediaType.TAKE_CAMERA_PICTURE -> {
                    handleSelectPictureResult(data)
                }

                MediaType.VIDEO -> {
                    handleSelectVideoResult(data)
                }

                else -> {
                }
            }
        }

        // 移除当前fragment以清理资源
        val fragmentActivity: FragmentActivity? = activity
        // Runs whether or not requestCode matched, so any result delivered here ends this pick.
        if (null != fragmentActivity) {
            fragmentActivity.supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // mediaType must already be set when the fragment attaches, because the flow starts here;
        // a null type starts nothing.
        when (mediaType) {
            MediaType.MULTI_PICTURE, MediaType.SINGLE_PICTURE -> {
                // The granted check and the request below both depend on the API level.
                if (PermissionUtils.checkSystemPermissionStatus(
                        context,
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            Manifest.permission.READ_MEDIA_IMAGES
                        else Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    selectPicture()
                } else {
                    // 申请权限
                    permissionInstructionsDialog.show()
                    // The dialog is shown before the system prompt and dismissed in
                    // onRequestPermissionsResult; the request code falls back to 0 when unset.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        requestPermissions(
                            arrayOf(Manifest.permission.READ_MEDIA_IMAGES),
                            requestCode ?: 0
                        )
                    } else {
                        requestPermissions(
                            arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                            requestCode ?: 0
                        )
                    }
                }
            }

            MediaType.TAKE_CAMERA_PICTURE -> {
                takeCameraPicture()
            }

            MediaType.VIDEO -> {}
            else -> {

            }
        }
    }

    /**
     * These setters must run before the fragment is added, because onAttach reads mediaType,
     * maxSelectNum and requestCode straight away.
     */
    fun setCallback(callback: SelectMediaResultCallback?) {
        this.callback = callback
    }

    fun setMaxSelectNum(maxUploadFileNum: Int) {
        maxSelectNum = maxUploadFileNum
    }

    fun setRequestCode(requestCode: Int) {
        this.requestCode = requestCode
    }

    fun setMediaType(mediaType: MediaType) {
        this.mediaType = mediaType
    }

    private fun removeSelf() {
        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where a plain commit would throw; nothing happens once the fragment is
        // detached.
        activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
