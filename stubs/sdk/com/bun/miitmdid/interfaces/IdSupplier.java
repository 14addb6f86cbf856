/* Stand-in for the MSA device identifier (OAID) SDK: see MdidSdkHelper. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
