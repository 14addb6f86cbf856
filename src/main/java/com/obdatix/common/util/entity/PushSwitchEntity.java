package com.obdatix.common.util.entity;

import java.util.List;

/**
 * A group of the user's message switches (configType 3: the in-app messages), each switch with its
 * title (e.g. "顶部横幅提醒"), its state and its type (1: vibrate).
 */
public class PushSwitchEntity {
    private int configType;
    private List<PushItemEntity> content;

    public int getConfigType() {
        return configType;
    }

    public List<PushItemEntity> getContent() {
        return content;
    }

    public static class PushItemEntity {
        private String title;
        private boolean value;
        private int type;

        public String getTitle() {
            return title;
        }

        public boolean getValue() {
            return value;
        }

        public int getType() {
            return type;
        }
    }
}
