/*
 * Job card message that extends JobInfoMessage with label, salary, card and apply fields, and
 * builds the label list to display from labelInfoList.
 */
package com.obdatix.customer.message.entity;

import androidx.annotation.Keep;

import com.obdatix.common.entity.LabelStyle;
import com.quanovan.mobile.qtstim.modules.message.JobInfoMessage;

import base.core.common.util.CollectionUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class JobFeedbackEntity extends JobInfoMessage implements Serializable {
    public ArrayList<LabelStyle> labels;
    public Long cardTime;               //名企直招卡片有效期
    public String salaryRange;          //薪资范围，如：100~200元·全勤
    public String cardTitle;
    public String cardSubTitle;
    public int cardStatus;
    public Long partJobApplyId;         //报名的 id
    public List<String> tagList;        //公司标签
    public ArrayList<LabelStyle> labelInfoList;// 可点击及自带icon的LabelStyle脱敏标签
    public String customMessageId; //卡片ID，只存在本地

    // 第一个 type 5 标签放在最前，其后为所有 type 6 标签
    @Override
    public ArrayList<LabelStyle> getNewLabelList() {
        ArrayList<LabelStyle> resultLabelInfos = new ArrayList<>();
        boolean ishaveMsTag = false;
        if(CollectionUtil.isNotEmpty(labelInfoList)){
            for (LabelStyle labelStyle : labelInfoList) {
                if(labelStyle.type == 5 && !ishaveMsTag){
                    ishaveMsTag = true;
                    resultLabelInfos.add(0,labelStyle);
                }else if (labelStyle.type == 6) {
                    resultLabelInfos.add(labelStyle);
                }
            }
        }
        return resultLabelInfos;
    }
}
