/* Stand-in for the IM UI kit's invitation card (an employer invites the user to apply) (the kit is not served): the fields the app reads. */
package com.tencent.qcloud.tim.uikit.modules.message;

public class ApplyInviteCardEntity {
    public String customMessageId;
    public Integer cardStatus;
    public String content;
    public Long partJobId;
    public Long jobPropId;
    public String scene;
    public String extraInfo;
}
