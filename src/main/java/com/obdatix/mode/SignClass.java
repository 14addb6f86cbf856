/*
 * Serializable record of one sign-up, combining job, company, contact, wage and status data in
 * plain fields whose getters and setters pass values through unchanged. Nothing is derived or
 * validated here: times, wages and evaluation text stay as strings exactly as set, and int and
 * boolean fields read as 0 or false until set.
 */
package com.obdatix.mode;

import java.io.Serializable;

public class SignClass implements Serializable
{
	/**
	 * Fixed stream version; changing it makes instances serialized with the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -5615215151L;
	private String bonus;
	private int companyId;
	private String companyName;
	private String contactMobile;
	private String contactPerson;
	/**
	 * Defaults to false, so a record built without this field reads as not deleted.
	 */
	private boolean deleted;
	private String evaluation;
	private String exposeReason;
    /**
     * Numeric identifiers default to 0, which callers cannot tell apart from a real id of 0.
     */
    private int jobStaffId;
    private String jobTitle;
    private String logoPhoto;
    private int partJobId;
    private String remarks;
    /**
     * Kept as text; no parsing or ordering by time happens here, so comparisons must parse it
     * first.
     */
    private String signupTime;
    /**
     * Integer status code; the bean gives its values no meaning and accepts any int.
     */
    private int status;
    /**
     * Wage, settlement and unit are separate strings, so any arithmetic on amounts needs parsing
     * outside this class.
     */
    private String wage;
    private String wageSettle;
    private String wageUnit;
    private String welfare;
    private String workAddress;
    private String workTime;
    /**
     * Score defaults to 0 and its setter has no range check.
     */
    private int score;
    public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getBonus() {
		return bonus;
	}
	public void setBonus(String bonus) {
		this.bonus = bonus;
	}
	public int getCompanyId() {
		return companyId;
	}
	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getContactMobile() {
		return contactMobile;
	}
	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}
	public String getContactPerson() {
		return contactPerson;
	}
	public void setContactPerson(String contactPerson) {
		this.contactPerson = contactPerson;
	}
	public boolean isDeleted() {
		return deleted;
	}
	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}
	public String getEvaluation() {
		return evaluation;
	}
	public void setEvaluation(String evaluation) {
		this.evaluation = evaluation;
	}
	public String getExposeReason() {
		return exposeReason;
	}
	public void setExposeReason(String exposeReason) {
		this.exposeReason = exposeReason;
	}
	public int getJobStaffId() {
		return jobStaffId;
	}
	public void setJobStaffId(int jobStaffId) {
		this.jobStaffId = jobStaffId;
	}
	public String getJobTitle() {
		return jobTitle;
	}
	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}
	public String getLogoPhoto() {
		return logoPhoto;
	}
	public void setLogoPhoto(String logoPhoto) {
		this.logoPhoto = logoPhoto;
	}
	public int getPartJobId() {
		return partJobId;
	}
	public void setPartJobId(int partJobId) {
		this.partJobId = partJobId;
	}
	public String getRemarks() {
		return remarks;
	}
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getSignupTime() {
		return signupTime;
	}
	public void setSignupTime(String signupTime) {
		this.signupTime = signupTime;
	}
	public String getWage() {
		return wage;
	}
	public void setWage(String wage) {
		this.wage = wage;
	}
	public String getWageSettle() {
		return wageSettle;
	}
	public void setWageSettle(String wageSettle) {
		this.wageSettle = wageSettle;
	}
	public String getWageUnit() {
		return wageUnit;
	}
	public void setWageUnit(String wageUnit) {
		this.wageUnit = wageUnit;
	}
	public String getWelfare() {
		return welfare;
	}
	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}
	public String getWorkAddress() {
		return workAddress;
	}
	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}
	public String getWorkTime() {
		return workTime;
	}
	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}
	
	
}
