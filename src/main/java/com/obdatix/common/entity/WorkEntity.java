package com.obdatix.common.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A job as the lists show it: title, salary, company, where it is (distance and address), its logo
 * and labels. jobLineType 1 is an online job, shown with its company instead of a place; an education
 * job (educationType) shows no salary.
 */
public class WorkEntity implements Serializable {
    private long partJobId;
    private String title;
    private String salary;
    public String companyName;
    private KeyValue companyType;
    public int jobLineType;
    private String distance;
    private String addressDetail;
    private boolean educationType;
    public String classImage;
    public List<String> labels;
    private double latitude;
    private double longitude;
    /** on the job map: 1 a full marker, 2 a mini one (where markers crowd) */
    private int mapIconDisplay = 1;
    private String classIconUrl;
    /** what the job's trace events carry (JSON) */
    private String remark;

    public long getPartJobId() {
        return partJobId;
    }

    public String getTitle() {
        return title;
    }

    public String getSalary() {
        return salary;
    }

    public KeyValue getCompanyType() {
        return companyType;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public boolean isEducationType() {
        return educationType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getMapIconDisplay() {
        return mapIconDisplay;
    }

    public void setMapIconDisplay(int mapIconDisplay) {
        this.mapIconDisplay = mapIconDisplay;
    }

    public String getClassIconUrl() {
        return classIconUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /** a coded value and its name, e.g. the company type {"key":"1","value":"企业"} */
    public static class KeyValue implements Serializable {
        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}
