/*
 * Each method calls the ResponseUtil method of the same name with the same arguments and returns
 * its result, so both classes give the same answers.
 */
package lib.core.common.util;

import android.content.Context;

import com.obdatix.disciplehttp.response.BaseResponse;

import app.core.common.util.ResponseUtil;

/**
 * The same checks as ResponseUtil.
 */
public class ResultUtils {

    public static boolean isResultSuccess(BaseResponse<?> response) {
        return ResponseUtil.isResultSuccess(response);
    }

    public static void defaultDealErrorResult(BaseResponse<?> response, Context context) {
        ResponseUtil.defaultDealErrorResult(response, context);
    }
}
