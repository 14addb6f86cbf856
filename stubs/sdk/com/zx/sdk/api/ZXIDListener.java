/* Stand-in for the ZX device identifier SDK: see ZXManager. */
package com.zx.sdk.api;

public interface ZXIDListener {
    void onSuccess(ZXID zxid);

    void onFailed(int error, String msg);
}
