/*
 * Stand-in for the event model of the maker's own tracker SDK (com.quanovan.qtracker, not served): one
 * exposure or click event, named by its three position ids, with the business fields the app attaches.
 * EventUploader sends it as JSON; fastjson and Gson read and write it through these fields and setters.
 */
package com.quanovan.qtracker.entity;

import java.util.Map;

public class EventEntity {
    public static final int TYPE_EXPOSURE = 1;
    public static final int TYPE_CLICK = 2;

    /** the three position ids joined, kept in step by their setters */
    private String eventId = "";
    private String positionIdFir = "";
    private String positionIdSec = "";
    private String positionIdThi = "";

    /** TYPE_EXPOSURE or TYPE_CLICK */
    public int eventType;
    public String pointId;
    /** the page the event happened on */
    public String currentId;
    public long businessId;
    public int businessType;
    public long contentId;
    public int listTag;
    public String distance;
    public String remark;
    public String page_args;
    public String keywords;
    public String tracking;
    public String dataSource;
    public String algorithmStrategyId;
    /** whether this click starts a page flow that later events refer to */
    public boolean source;
    public long timestamp;
    /**
     * extra fields by name; "? super String" takes maps of String values as well as maps of any values,
     * and lets String values be put in
     */
    public Map<String, ? super String> distinctFields;
    public Map<String, String> ptpModParam;
    public Map<String, String> startPositionExt;
    public ReferNodeEntity referNode;

    public String getEventId() {
        return eventId;
    }

    public String getPositionIdFir() {
        return positionIdFir;
    }

    public void setPositionIdFir(String positionIdFir) {
        this.positionIdFir = positionIdFir;
        eventId = positionIdFir + positionIdSec + positionIdThi;
    }

    public String getPositionIdSec() {
        return positionIdSec;
    }

    public void setPositionIdSec(String positionIdSec) {
        this.positionIdSec = positionIdSec;
        eventId = positionIdFir + positionIdSec + positionIdThi;
    }

    public String getPositionIdThi() {
        return positionIdThi;
    }

    public void setPositionIdThi(String positionIdThi) {
        this.positionIdThi = positionIdThi;
        eventId = positionIdFir + positionIdSec + positionIdThi;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    /** Collects the fields of an event; builder(source) makes it. */
    public static class EventBuider {
        public String dataSource;
        public String algorithmStrategyId;
        public Map<String, String> ptpModParam;
        private String positionIdFir = "";
        private String positionIdSec = "";
        private String positionIdThi = "";
        private int eventType;
        private String currentId;
        private long businessId;
        private int businessType;
        private long contentId;
        private int listTag;
        private String distance;
        private String remark;
        private String pageArgs;
        private String tracking;
        private Map<String, Object> distinctFields;

        public EventBuider setThreePositionId(long fir, long sec, long thi) {
            return setThreePositionId(String.valueOf(fir), String.valueOf(sec), String.valueOf(thi));
        }

        public EventBuider setThreePositionId(String fir, String sec, String thi) {
            positionIdFir = fir;
            positionIdSec = sec;
            positionIdThi = thi;
            return this;
        }

        public EventBuider setEventType(int eventType) {
            this.eventType = eventType;
            return this;
        }

        public EventBuider setCurrentId(String currentId) {
            this.currentId = currentId;
            return this;
        }

        public EventBuider setBusinessId(long businessId) {
            this.businessId = businessId;
            return this;
        }

        public EventBuider setBusinessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        public EventBuider setContentId(long contentId) {
            this.contentId = contentId;
            return this;
        }

        public EventBuider setListTag(int listTag) {
            this.listTag = listTag;
            return this;
        }

        public EventBuider setDistance(String distance) {
            this.distance = distance;
            return this;
        }

        public EventBuider setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public EventBuider setPage_args(String pageArgs) {
            this.pageArgs = pageArgs;
            return this;
        }

        public EventBuider setTracking(String tracking) {
            this.tracking = tracking;
            return this;
        }

        public EventBuider setDistinctFields(Map<String, Object> distinctFields) {
            this.distinctFields = distinctFields;
            return this;
        }

        public EventEntity builder(boolean source) {
            EventEntity entity = new EventEntity();
            entity.setPositionIdFir(positionIdFir);
            entity.setPositionIdSec(positionIdSec);
            entity.setPositionIdThi(positionIdThi);
            entity.eventType = eventType;
            entity.currentId = currentId;
            entity.businessId = businessId;
            entity.businessType = businessType;
            entity.contentId = contentId;
            entity.listTag = listTag;
            entity.distance = distance;
            entity.remark = remark;
            entity.page_args = pageArgs;
            entity.tracking = tracking;
            entity.distinctFields = distinctFields;
            entity.dataSource = dataSource;
            entity.algorithmStrategyId = algorithmStrategyId;
            entity.ptpModParam = ptpModParam;
            entity.source = source;
            entity.timestamp = System.currentTimeMillis();
            return entity;
        }
    }
}
