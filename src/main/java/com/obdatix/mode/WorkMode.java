/*
 * Pairs the older API's status fields with a list of jobs as result.
 */
package com.obdatix.mode;

import java.util.List;

/** a page of jobs */
public class WorkMode extends BaseMode {
    private List<WorkClass> result;

    public List<WorkClass> getResult() {
        return result;
    }
}
