/* Stand-in for the app's copy of the IM UI kit, its request to exchange contacts (not served): the fields the app reads. */
package com.quanovan.mobile.qtstim.modules.message;

public class ContactConfirmMessage {
    public String content;
    public int contactWay;
    public long partJobId;
}
