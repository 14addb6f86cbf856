package com.obdatix.customer.homepage.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A local tag of the home feed (a kind of local job): name, subtitle, icon and background, the page
 * it opens (jumpKey and param), its type and the tracking params it reports.
 */
public class LocalTagEntity implements Serializable {
    private String name;
    private String subTitle;
    private String image;
    private String backgroundImage;
    private String jumpKey;
    private Map<String, String> param;
    private Integer type;
    private HashMap<String, String> pulsarParams;

    public String getName() {
        return name;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getImage() {
        return image;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public Integer getType() {
        return type;
    }

    public HashMap<String, String> getPulsarParams() {
        return pulsarParams;
    }
}
