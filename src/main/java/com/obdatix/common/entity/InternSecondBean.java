package com.obdatix.common.entity;

/** A position within an industry of the internship filter. */
public class InternSecondBean {
    private int positionId;
    private String positionName;

    public int getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    /** the name the two-column picker shows */
    @Override
    public String toString() {
        return positionName;
    }
}
