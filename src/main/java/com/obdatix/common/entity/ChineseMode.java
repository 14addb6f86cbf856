package com.obdatix.common.entity;

/** One option of a list filter or sort: its key (sent to the server) and its Chinese label. */
public class ChineseMode {
    private String key;
    private String chinese;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public String getChinese() {
        return chinese;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** the label the option lists show */
    @Override
    public String toString() {
        return chinese;
    }
}
