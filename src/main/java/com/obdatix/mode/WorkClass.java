/*
 * ORMLite-mapped row summarising a listing, with company, wage, time and count fields. The
 * @DatabaseTable and @DatabaseField annotations tell ORMLite to map each annotated field to a
 * column of the workclass table; the class itself only stores and returns values. Two ids coexist:
 * id is a unique value supplied by callers, and beanid is the generated primary key.
 */
package com.obdatix.mode;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite builds instances by reflection through a no-argument constructor, so adding a
 * constructor with arguments needs an explicit no-argument one beside it.
 */
@DatabaseTable(tableName = "workclass")
public class WorkClass {
	@DatabaseField
	private String area;
	@DatabaseField
	private String companyName;
	/**
	 * Unique constraint on tables created from these annotations: inserting a second row with the
	 * same id fails at the database, so callers must keep it distinct.
	 */
	@DatabaseField(unique = true)
	private int id;
	@DatabaseField
	private int hits;
	@DatabaseField
	private String logoPhoto;
	@DatabaseField
	private String recruitmentTitle;
	@DatabaseField
	private String recruitmentUnit;
	/**
	 * Time difference and its unit are two separate strings; combining them for display is left to
	 * callers.
	 */
	@DatabaseField
	private String timeDiff;
	@DatabaseField
	private String timeUnit;
	@DatabaseField
	private String wage;
	@DatabaseField
	private String wageSettle;
	@DatabaseField
	private String wageUnit;
	@DatabaseField
	private String workAddress;
	@DatabaseField
	private String workContent;
	@DatabaseField
	private String workTime;
	@DatabaseField
	private String insertTime;
	/**
	 * Counts are ints that default to 0 when a row is built without them.
	 */
	@DatabaseField
	private int recruitmentAmount;
	@DatabaseField
	private int bespokeAmount;
	/**
	 * Filled in by ORMLite on create, so a new object's value is only meaningful after it has been
	 * inserted.
	 */
	@DatabaseField(generatedId = true)                   
	private int beanid;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public String getLogoPhoto() {
		return logoPhoto;
	}

	public void setLogoPhoto(String logoPhoto) {
		this.logoPhoto = logoPhoto;
	}

	public String getRecruitmentTitle() {
		return recruitmentTitle;
	}

	public void setRecruitmentTitle(String recruitmentTitle) {
		this.recruitmentTitle = recruitmentTitle;
	}

	public String getRecruitmentUnit() {
		return recruitmentUnit;
	}

	public void setRecruitmentUnit(String recruitmentUnit) {
		this.recruitmentUnit = recruitmentUnit;
	}

	public String getTimeDiff() {
		return timeDiff;
	}

	public void setTimeDiff(String timeDiff) {
		this.timeDiff = timeDiff;
	}

	public String getTimeUnit() {
		return timeUnit;
	}

	public void setTimeUnit(String timeUnit) {
		this.timeUnit = timeUnit;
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

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	public String getWorkContent() {
		return workContent;
	}

	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	public String getInsertTime() {
		return insertTime;
	}

	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}

	public int getRecruitmentAmount() {
		return recruitmentAmount;
	}

	public void setRecruitmentAmount(int recruitmentAmount) {
		this.recruitmentAmount = recruitmentAmount;
	}

	public int getBespokeAmount() {
		return bespokeAmount;
	}

	public void setBespokeAmount(int bespokeAmount) {
		this.bespokeAmount = bespokeAmount;
	}

	public int getBeanid() {
		return beanid;
	}

	public void setBeanid(int beanid) {
		this.beanid = beanid;
	}

}
