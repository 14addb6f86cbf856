package com.obdatix.customer.jobs.job.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A job as its detail page has it (the "globalData" of the detail answer). buttonStatus is the state
 * of the sign-up button: "6" can apply, "2" applied, "9" applied and not paid yet, "3" ended, "4"
 * paused. A virtual job stands for a real one (realPartJobId), looked up before applying.
 */
public class JobDetail implements Serializable {
    private long partJobId;
    private String title;
    private String salaryRange;
    private String buttonStatus;
    private Long partJobApplyId;
    private Long realPartJobId;
    private Long remainPayTime;
    private boolean applyStatus;
    private boolean flashSale;
    private boolean virtualJob;
    private boolean memberJob;
    private int jobLineType;
    private String c1;
    private String c2;
    private String qualityUrl;
    private String qualityBackground;
    private boolean hasFavorite;
    private Integer partJobFavoriteId;
    private double latitude;
    private double longitude;
    private Distance distance;
    private Company company;
    private ConfirmInfo detailConfirm;
    private SeckillInfo seckillInfo;
    private PayInfoEntity payInfo;
    private JobFeeVO jobFeeVO;
    private CustomizeApplyProcess customizeApplyProcess;
    private BtnInfo btnInfo;

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    /** the pay as shown, e.g. "150元/天" */
    public String getSalaryRange() {
        return salaryRange;
    }

    public String getButtonStatus() {
        return buttonStatus;
    }

    public void setButtonStatus(String buttonStatus) {
        this.buttonStatus = buttonStatus;
    }

    public Long getPartJobApplyId() {
        return partJobApplyId;
    }

    public Long getRealPartJobId() {
        return realPartJobId;
    }

    /** milliseconds left to pay for an application that waits for payment */
    public Long getRemainPayTime() {
        return remainPayTime;
    }

    public void setRemainPayTime(Long remainPayTime) {
        this.remainPayTime = remainPayTime;
    }

    /** the job takes applications now */
    public boolean isApplyStatus() {
        return applyStatus;
    }

    public boolean isFlashSale() {
        return flashSale;
    }

    public boolean isVirtualJob() {
        return virtualJob;
    }

    /** a member job: its employer can be chatted with before applying */
    public boolean isMemberJob() {
        return memberJob;
    }

    /** 1 online, 2 offline (worked at a place) */
    public int getJobLineType() {
        return jobLineType;
    }

    public boolean isOnlineJob() {
        return jobLineType == 1;
    }

    public boolean isOfflineJob() {
        return jobLineType == 2;
    }

    /** first-level category, e.g. "118000000" for courses */
    public String getC1() {
        return c1;
    }

    public String getC2() {
        return c2;
    }

    /** the H5 page of a designed ("quality") job; empty for a job shown as a Flutter page */
    public String getQualityUrl() {
        return qualityUrl;
    }

    public String getQualityBackground() {
        return qualityBackground;
    }

    public boolean getHasFavorite() {
        return hasFavorite;
    }

    public void setHasFavorite(boolean hasFavorite) {
        this.hasFavorite = hasFavorite;
    }

    /** the favourite record, needed to delete it */
    public Integer getPartJobFavoriteId() {
        return partJobFavoriteId;
    }

    public void setPartJobFavoriteId(Integer partJobFavoriteId) {
        this.partJobFavoriteId = partJobFavoriteId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Distance getDistance() {
        return distance;
    }

    public Company getCompany() {
        return company;
    }

    public ConfirmInfo getDetailConfirm() {
        return detailConfirm;
    }

    public SeckillInfo getSeckillInfo() {
        return seckillInfo;
    }

    /** the fee of a paid job (older form) */
    public PayInfoEntity getPayInfo() {
        return payInfo;
    }

    /** the fee of a paid job (newer form) */
    public JobFeeVO getJobFeeVO() {
        return jobFeeVO;
    }

    public CustomizeApplyProcess getCustomizeApplyProcess() {
        return customizeApplyProcess;
    }

    public BtnInfo getBtnInfo() {
        return btnInfo;
    }

    public static class Company implements Serializable {
        private String organizationId;
        private String name;
        private String logo;
        private String headImg;

        public String getOrganizationId() {
            return organizationId;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getHeadImg() {
            return headImg;
        }
    }

    /** how far the job is: distance as shown ("3.2km"); type 3 has no place to go to */
    public static class Distance implements Serializable {
        private String distance;
        private Integer type;

        public String getDistance() {
            return distance;
        }

        public Integer getType() {
            return type;
        }
    }

    /** what the apply dialogs show: the points to confirm and the dialogs' titles */
    public static class ConfirmInfo implements Serializable {
        private List<String> secondConfirmList;
        private ExtInfo extInfo;

        public List<String> getSecondConfirmList() {
            return secondConfirmList;
        }

        public ExtInfo getExtInfo() {
            return extInfo;
        }
    }

    public static class ExtInfo implements Serializable {
        private String editDialogTitle;
        private String confirmDialogTitle;
        private String companyLogoMarkUrl;

        public String getEditDialogTitle() {
            return editDialogTitle;
        }

        public String getConfirmDialogTitle() {
            return confirmDialogTitle;
        }

        public String getCompanyLogoMarkUrl() {
            return companyLogoMarkUrl;
        }
    }

    /** the fee: feeRushPrice now (rushStatus 1 the rushed price), feePrice before */
    public static class JobFeeVO implements Serializable {
        private String feeRushPrice;
        private String feePrice;
        private Integer rushStatus;
        private Buttons buttons;

        public String getFeeRushPrice() {
            return feeRushPrice;
        }

        public String getFeePrice() {
            return feePrice;
        }

        public Integer getRushStatus() {
            return rushStatus;
        }

        public Buttons getButtons() {
            return buttons;
        }
    }

    public static class Buttons implements Serializable {
        private String btn1;
        private String btn2;

        public String getBtn1() {
            return btn1;
        }

        public String getBtn2() {
            return btn2;
        }
    }

    /** a job applied for in its own way: the sign-up button's text and the page it opens */
    public static class CustomizeApplyProcess implements Serializable {
        private String applyButtonText;
        private String jumpKey;

        public String getApplyButtonText() {
            return applyButtonText;
        }

        public String getJumpKey() {
            return jumpKey;
        }
    }

    public static class BtnInfo implements Serializable {
        private String btnTxt;
        private String protocolBtnTxt;

        public String getBtnTxt() {
            return btnTxt;
        }

        public String getProtocolBtnTxt() {
            return protocolBtnTxt;
        }
    }
}
