/* Stand-in for the QQ open SDK (not served): the answer of a sign-in. */
package com.tencent.tauth;

public interface IUiListener {
    /** answer: a JSONObject with "openid" and "access_token" */
    void onComplete(Object answer);

    void onError(UiError error);

    void onCancel();
}
