package com.obdatix.common.route.entity;

import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;

/**
 * A jump shown as an image (banner, resource tile), with the business it leads to for tracking.
 */
public class JumpEntity extends BaseTraceJumpEntity {
    public String image;

    public String distance;
}
