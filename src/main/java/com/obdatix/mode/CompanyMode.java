/*
 * Pairs the older API's status fields with one company's page as result.
 */
package com.obdatix.mode;

public class CompanyMode extends BaseMode {
    private CompanyClass result;

    public CompanyClass getResult() {
        return result;
    }
}
