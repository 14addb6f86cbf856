package com.obdatix.customer.homepage.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A ranking entrance of the home feed: its image (or a designed background), the page it opens
 * (jumpKey and param), its ranking type and the tracking params it reports.
 */
public class RankCommonEntity implements Serializable {
    private String title;
    private String image;
    private RankingImage rankingImage;
    private String jumpKey;
    private Map<String, String> param;
    private Integer rankingType;
    private HashMap<String, String> pulsarParams;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public RankingImage getRankingImage() {
        return rankingImage;
    }

    public String getJumpKey() {
        return jumpKey;
    }

    public Map<String, String> getParam() {
        return param;
    }

    public Integer getRankingType() {
        return rankingType;
    }

    public HashMap<String, String> getPulsarParams() {
        return pulsarParams;
    }

    public static class RankingImage implements Serializable {
        private String backgroundImage;

        public String getBackgroundImage() {
            return backgroundImage;
        }
    }
}
