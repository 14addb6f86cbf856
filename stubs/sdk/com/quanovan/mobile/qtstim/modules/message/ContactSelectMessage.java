/* Stand-in for the app's copy of the IM UI kit, its offer to get or exchange a contact (not served): the fields the app reads. */
package com.quanovan.mobile.qtstim.modules.message;

public class ContactSelectMessage {
    public String title;
    public String content;
    public int contactWay;
    public long partJobId;
}
