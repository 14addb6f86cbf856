/* Stand-in for the IM UI kit's tip asking to complete the user's info (the kit is not served): the fields the app reads. */
package com.tencent.qcloud.tim.uikit.modules.message;

public class CompleteUserInfoTipsMessage {
    public String tips;
    public String viewTips;
    public String partJobId;
}
