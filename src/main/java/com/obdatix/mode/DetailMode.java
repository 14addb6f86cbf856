/*
 * Pairs the older API's status fields with one job's details as result.
 */
package com.obdatix.mode;

public class DetailMode extends BaseMode {
    private WorkDetailClass result;

    public WorkDetailClass getResult() {
        return result;
    }
}
