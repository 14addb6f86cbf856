package com.obdatix.customer.jobs.famouscompany.entity;

import java.io.Serializable;

/** A named value as shown in a list, e.g. "你的名字" and the name. */
public class KeyValueEntity implements Serializable {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
