/* Stand-in for the IM UI kit's assistant tip (an apply's helper messages) (the kit is not served): the fields the app reads. */
package com.tencent.qcloud.tim.uikit.modules.message;

public class AssistantTipsMessage {
    public String tips;
    public String viewTips;
    public String preText;
    public String viewPreText;
    public String partJobId;
    public String partJobApplyId;
    public String contactNo;
    public String contactWay;
    public String scene;
}
