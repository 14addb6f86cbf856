package com.obdatix.common.entity;

import com.obdatix.common.dataengine.bean.BaseTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A job as the lists show it: title, salary, company, where it is (distance and address), its logo
 * and labels. jobLineType 1 is an online job, shown with its company instead of a place; an education
 * job (educationType) shows no salary. Its trace fields (job id, remark, list tag) go with the events of
 * its row.
 */
public class WorkEntity extends BaseTrace implements Serializable {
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
    /** the salary with its unit and terms, e.g. "100~200元·全勤" */
    public String salaryRange;
    /** where the job is, as the cards show it beside the location icon */
    public String dynamicAddr;
    /** the newer cards' labels; when the server sends them, the older ones below are not shown */
    public List<LabelStyle> labelInfoList;
    /** the older cards' labels: one styled label, then plain ones */
    public LabelStyle specialLabel;
    public List<LabelStyle> simpleLableList;

    public long getPartJobId() {
        return partJobId == null ? 0 : partJobId;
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

    /** what the job's trace events carry (JSON) */
    public String getRemark() {
        return remark;
    }

    /** the labels shown of labelInfoList: its first of type 5 in front, then those of type 6 */
    public List<LabelStyle> getNewLabelList() {
        List<LabelStyle> shown = new ArrayList<>();
        boolean first = true;
        for (LabelStyle label : labelInfoList == null ? new ArrayList<LabelStyle>() : labelInfoList) {
            if (label.type == 5 && first) {
                first = false;
                shown.add(0, label);
            } else if (label.type == 6) {
                shown.add(label);
            }
        }
        return shown;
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
