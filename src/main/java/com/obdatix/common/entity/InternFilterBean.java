package com.obdatix.common.entity;

import java.util.List;

/** The internship list's filter data: cycles, work days a week, sort rules and the industries with their positions. */
public class InternFilterBean {
    private List<ChineseMode> practiceCycles;
    private List<ChineseMode> practiceWorkDays;
    private List<ChineseMode> practiceSortRules;
    private List<InternFirstBean> industryPosition;

    public List<ChineseMode> getPracticeCycles() {
        return practiceCycles;
    }

    public List<ChineseMode> getPracticeWorkDays() {
        return practiceWorkDays;
    }

    public List<ChineseMode> getPracticeSortRules() {
        return practiceSortRules;
    }

    public List<InternFirstBean> getIndustryPosition() {
        return industryPosition;
    }
}
