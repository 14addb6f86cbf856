package com.obdatix.mode;

import java.util.List;

/** a page of the user's work history */
public class HadJobedMode extends BaseMode {
    private List<BaseJobBean> result;

    public List<BaseJobBean> getResult() {
        return result;
    }
}
