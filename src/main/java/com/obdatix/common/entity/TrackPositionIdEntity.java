package com.obdatix.common.entity;

/** The first two position ids of a group of tracking events, whose third id differs per event. */
public class TrackPositionIdEntity {
    public long positionFir;
    public long positionSec;
    public String page_args;

    public TrackPositionIdEntity(long positionFir, long positionSec) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
    }
}
