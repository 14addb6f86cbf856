/* Stand-in for the ZX device identifier SDK: see ZXManager. */
package com.zx.sdk.api;

public class ZXID {
    private final String value;

    public ZXID(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
