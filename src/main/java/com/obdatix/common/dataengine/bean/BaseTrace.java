package com.obdatix.common.dataengine.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * The business fields a tracking event carries, whatever names its position. EventBuilder copies them
 * into the event when it is built.
 */
public class BaseTrace {
    public Long businessId;
    public int businessType;
    public Long partJobId;
    public int listTag;
    public String sourceId;
    public String remark;
    public String page_args;
    public Map<String, Object> distinctFields;

    public void setPartJobId(Long partJobId) {
        this.partJobId = partJobId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void appendDistinctFields(String key, Object value) {
        if (distinctFields == null) {
            distinctFields = new HashMap<>();
        }
        distinctFields.put(key, value);
    }
}
