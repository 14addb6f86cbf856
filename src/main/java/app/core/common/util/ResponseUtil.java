/*
 * Checks a server answer for success and, on failure, toasts the server's message or a general
 * one.
 */
package app.core.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.obdatix.disciplehttp.response.BaseResponse;

public class ResponseUtil {

    public static boolean isResultSuccess(BaseResponse<?> response) {
        // A null response counts as a failure.
        return response != null && response.getSuccess();
    }

    /** shows the answer's message, or a general one when it has none */
    public static void defaultDealErrorResult(BaseResponse<?> response, Context context) {
        String msg = response == null ? null : response.getMsg();
        Toast.makeText(context, TextUtils.isEmpty(msg) ? "服务器错误，请稍后重试" : msg, Toast.LENGTH_SHORT).show();
    }
}
