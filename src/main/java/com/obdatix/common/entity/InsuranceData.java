/*
 * Holds an insurance offer for a job as three nested blocks (the product, the job's category and
 * the dialog's button texts), each read back through getters only. There are no setters, so the
 * values are put in by whatever fills the private fields directly. Every getter returns its field
 * unchanged, which is null when that part was absent.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/**
 * An insurance offer for a job (bizType 0 the job's own, 4 a recommended product): doRecommend when
 * it is offered; the product, the job's category and the dialog's button texts make its H5 page's
 * address.
 */
public class InsuranceData implements Serializable {
    /**
     * A Boolean, so it may be null as well as false; unboxing getDoRecommend() into a boolean
     * throws NullPointerException when it is null.
     */
    private Boolean doRecommend;
    /**
     * An int with default 0, so an offer lacking bizType reads as 0, the job's own offer.
     */
    private int bizType;
    private String bizId;
    private String ruleId;
    private RecommendProduct recommendProduct;
    private MiscData miscData;
    private SceneConfig sceneConfig;

    public Boolean getDoRecommend() {
        return doRecommend;
    }

    public int getBizType() {
        return bizType;
    }

    public String getBizId() {
        return bizId;
    }

    public String getRuleId() {
        return ruleId;
    }

    public RecommendProduct getRecommendProduct() {
        return recommendProduct;
    }

    public MiscData getMiscData() {
        return miscData;
    }

    public SceneConfig getSceneConfig() {
        return sceneConfig;
    }

    /**
     * The nested classes are Serializable too, since serializing an InsuranceData writes them as
     * its fields.
     */
    public static class RecommendProduct implements Serializable {
        /**
         * Held as Object, so its shape is not fixed here; serializing the offer needs the value
         * held here to be Serializable as well.
         */
        private Object insuranceConfig;
        /** the insurer has the user's details already, so the product's own page can be shown */
        private Boolean userElementsExist;
        private String sceneGroup;
        private String outSceneDomain;
        private String outSceneCode;
        private String aliAppletInsuranceProductSceneIdStr;
        private String insuranceProductSceneIdStr;
        private String productName;

        public Object getInsuranceConfig() {
            return insuranceConfig;
        }

        public Boolean getUserElementsExist() {
            return userElementsExist;
        }

        public String getSceneGroup() {
            return sceneGroup;
        }

        public String getOutSceneDomain() {
            return outSceneDomain;
        }

        public String getOutSceneCode() {
            return outSceneCode;
        }

        public String getAliAppletInsuranceProductSceneIdStr() {
            return aliAppletInsuranceProductSceneIdStr;
        }

        public String getInsuranceProductSceneIdStr() {
            return insuranceProductSceneIdStr;
        }

        public String getProductName() {
            return productName;
        }
    }

    public static class MiscData implements Serializable {
        private String jobLeafCategoryId;

        public String getJobLeafCategoryId() {
            return jobLeafCategoryId;
        }
    }

    public static class SceneConfig implements Serializable {
        private String insurancePopupMainBtn;
        private String insurancePopupSubBtn;

        public String getInsurancePopupMainBtn() {
            return insurancePopupMainBtn;
        }

        public String getInsurancePopupSubBtn() {
            return insurancePopupSubBtn;
        }
    }
}
