package com.obdatix.common.entity;

import java.util.List;

/** An industry of the internship filter and its positions. */
public class InternFirstBean {
    private String key;
    private String chinese;
    private List<InternSecondBean> positions;

    public String getKey() {
        return key;
    }

    public String getChinese() {
        return chinese;
    }

    public List<InternSecondBean> getPositions() {
        return positions;
    }

    /** the name the two-column picker shows */
    @Override
    public String toString() {
        return chinese;
    }
}
