/*
 * A company's page data read through getters only, and nothing here writes the fields. The good
 * and bad review counts are separate ints, so any total or ratio is left to the caller. A company
 * without reviews reads 0 and 0.
 */
package com.obdatix.mode;

/** a company's page: name, address, introduction, logo, good and bad reviews */
public class CompanyClass {
    private String companyName;
    private String address;
    private String introduction;
    private String logoPhoto;
    private int goodEvaluationCount;
    private int badEvaluationCount;

    public String getCompanyName() {
        return companyName;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getLogoPhoto() {
        return logoPhoto;
    }

    public int getGoodEvaluationCount() {
        return goodEvaluationCount;
    }

    public int getBadEvaluationCount() {
        return badEvaluationCount;
    }
}
