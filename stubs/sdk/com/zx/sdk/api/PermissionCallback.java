/* Stand-in for the ZX device identifier SDK: see ZXManager. */
package com.zx.sdk.api;

public interface PermissionCallback {
    void onAuthorized();

    void onUnauthorized();
}
