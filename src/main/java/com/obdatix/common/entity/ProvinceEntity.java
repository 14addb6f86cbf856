/*
 * A serializable province of the city data, exposing its id and name; nothing in this class sets
 * them.
 */
package com.obdatix.common.entity;

import java.io.Serializable;

/** A province of the city data. */
public class ProvinceEntity implements Serializable {
    private int provinceId;
    private String provinceName;

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }
}
