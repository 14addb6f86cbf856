/* Stand-in for the IM UI kit's card asking to confirm the user's info (the kit is not served): the fields the app reads. */
package com.tencent.qcloud.tim.uikit.modules.message;

public class ImproveInfoCardEntity {
    public String customMessageId;
    public String tips;
    public String btnContent;
    public Integer cardStatus;
    public Long jobPropId;
}
