/*
 * Serializable recruitment status: a completion flag, plus company information and a list of
 * recruitment problems, both taken from ApplyResponse types.
 */
package com.obdatix.customer.message.entity;

import com.obdatix.common.entity.ApplyResponse;

import java.io.Serializable;
import java.util.List;

public class RecruitmentStatusEntity implements Serializable {
    public int complete;                    //记录当前状态 0：招募中  1已完成（任务结束 & 反馈结束）
    public ApplyResponse.CompanyVO companyVO;
    public List<ApplyResponse.RecruitmentProblemVO> recruitmentProblemVOS;

}
