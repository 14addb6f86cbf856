/*
 * Answers the page's "imagePreview" call by handing one picture address to an app on the device
 * that views images, and tells the page through the callback whether that worked. The params are
 * checked first, then a viewer is looked up, and only then is it started. Each path answers the
 * callback once and returns.
 */
package app.core.common.jsbridge.subscribe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.obdatix.jsbridge.handler.Subscriber;
import com.obdatix.jsbridge.message.RequestMessage;
import com.obdatix.jsbridge.message.ResponseMessage;

/**
 * "imagePreview": the picture params.urls[params.index] opens in the device's picture viewer.
 */
public class ImagePreviewSubscribe implements Subscriber {
    private final Activity activity;

    public ImagePreviewSubscribe(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String subscribe() {
        return "imagePreview";
    }

    @Override
    public void onCall(RequestMessage message, CallBackFunction function) {
        // Missing or unparsable params leave params null, so urls stays null and the call fails as
        // bad params.
        JSONObject params = message.paramsAs(JSONObject.class);
        JSONArray urls = params == null ? null : params.getJSONArray("urls");
        int index = params == null ? 0 : params.getIntValue("index");
        // getIntValue gives 0 for a missing index, so {"urls":["a"]} shows "a"; index 1 with a
        // single url fails here.
        if (urls == null || index < 0 || index >= urls.size()) {
            function.onCallBack(ResponseMessage.failure(ResponseMessage.CODE_BAD_PARAMS, "参数错误"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(urls.getString(index)), "image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            function.onCallBack(ResponseMessage.failure(1, "没有可查看图片的应用"));
            return;
        }
        activity.startActivity(intent);
        function.onCallBack(ResponseMessage.success(null));
    }
}
