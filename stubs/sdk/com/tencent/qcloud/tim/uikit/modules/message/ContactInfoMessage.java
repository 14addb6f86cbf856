/* Stand-in for the IM UI kit's contact card (an employer's contact) (the kit is not served): the fields the app reads. */
package com.tencent.qcloud.tim.uikit.modules.message;

public class ContactInfoMessage {
    public String content;
    public String remark;
    public String contact;
    public int contactWay;
    public String contactUrl;
    public String jobWeChatIcon;
    public long partJobId;
    public long jobApplyId;
}
