package com.obdatix.mode;

import java.util.List;

/** a page of a company's jobs */
public class CompanyTaskClass extends BaseMode {
    private List<TaskClass> result;

    public List<TaskClass> getResult() {
        return result;
    }
}
