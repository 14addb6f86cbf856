/*
 * Serializable holder for an application form's setup: the applicant's age, per-field ItemEntity
 * entries saying whether each personal-info field is shown and under what name, the company's logo
 * and name, and a list of recruitment questions, each with its own selectable options. @Keep stops
 * code shrinking from removing or renaming the class, so its field names stay as declared.
 */
package com.obdatix.common.entity;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

@Keep
public class ApplyResponse implements Serializable {

    public boolean show;
    //用户年龄
    public int userAge;
    // 是否需要认证
    public ItemEntity needUserAuth;

    //个人信息
    public ItemEntity userName;//用户昵称是否显示
    public ItemEntity userSex;//用户性别是否显示
    public ItemEntity userBirthDay;//用户出身年月日是否显示
    public ItemEntity userEducation;//用户学历是否显示
    public ItemEntity userProfession;//用户职业是否显示
    public ItemEntity userPhotos;//用户形象照是否显示
    public ItemEntity userZaraApply;//Zara兼职类目报名
    //公司
    public CompanyVO companyVO;
    //招聘问题
    public List<RecruitmentProblemVO> recruitmentProblemVOS;

    public static class CompanyVO implements Serializable {
        public String companyLogo;
        public String companyName;
    }

    public static class RecruitmentProblemVO implements Serializable {
        public int type;
        public String title;
        public String description;
        public int weights;
        public int id;
        public List<RecruitmentProblemOption> recruitmentProblemOptions;
    }

    public static class RecruitmentProblemOption implements Serializable {
        public int id;
        public String optionTitle;
        public boolean check;

    }

    /**
     * Pairs a visibility flag with a display name for one form field or requirement.
     */
    public static class ItemEntity implements Serializable {
        public boolean keyShow; //是否显示
        public String keyName;
    }
}
