package com.obdatix.customer.homepage.entity;

import com.obdatix.common.dataengine.bean.BaseTraceJumpEntity;

/**
 * An icon beside the home search box (module 1209) and the page it opens.
 */
public class HomeSearchRightIconListEntityItem extends BaseTraceJumpEntity {
    public String image;
}
