package com.base.common.util

import android.content.Context
import com.obdatix.common.util.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/** Opens a WeChat mini program at a job's page. */
object WeChatMiniUtils {
    private const val WECHAT_APP_ID = "YOUR_WECHAT_APP_ID"

    /** userName: the mini program's id; path: its page, to which the job's id is added */
    fun jumpToWXMini(context: Context, userName: String, partJobId: String, path: String) {
        val api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID)
        if (!api.isWXAppInstalled) {
            ToastUtils.shortToast("请先安装微信")
            return
        }
        val request = WXLaunchMiniProgram.Req()
        request.userName = userName
        request.path = "$path?partJobId=$partJobId"
        request.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE
        api.sendReq(request)
    }
}
