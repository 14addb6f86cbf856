/*
 * Stand-in for the MSA device identifier (OAID) SDK, which no registry serves. This device offers no
 * OAID: the listener hears that identifiers are not supported.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {
    public static final int INIT_INFO_RESULT_OK = 1008610;

    /** loads the app's certificate; there is none to check here */
    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.isEmpty();
    }

    public static int InitSdk(Context context, boolean debug, IIdentifierListener listener) {
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return false;
            }

            @Override
            public String getOAID() {
                return "";
            }
        });
        return INIT_INFO_RESULT_OK;
    }
}
