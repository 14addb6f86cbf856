/*
 * Serializable detail record for a listing, holding company, contact, audition, wage and flag
 * fields plus a nested EvaluationBean with bad and good counts. Accessors pass values through
 * unchanged except insert time, which is stored as epoch milliseconds by setInsertTime(long) but
 * read back from getInsertTime() as a relative-age label computed from the current clock. The
 * label depends on when it is called, and no getter returns the raw milliseconds.
 */
package com.obdatix.mode;

import java.io.Serializable;

public class WorkDetailClass implements Serializable {
	/**
	 * Fixed stream version; the nested EvaluationBean is Serializable too, so evaluationCount can
	 * be written along with this object.
	 */
	private static final long serialVersionUID = -15412422121L;

	private String shareUri;
	private String relatedPictures;
	private String partJobLogoPhoto;
	private String companyName;
	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	private String companyLogoPhoto;
	private int id;
	/**
	 * forWelfare is a flag kept apart from the welfare text; setting one does not touch the other.
	 */
	private boolean forWelfare;

	public String getShareUri() {
		return shareUri;
	}

	public void setShareUri(String shareUri) {
		this.shareUri = shareUri;
	}

	public int getPartJobId() {
		return partJobId;
	}

	public void setPartJobId(int partJobId) {
		this.partJobId = partJobId;
	}

	private int partJobId;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getRelatedPictures() {
		return relatedPictures;
	}

	public void setRelatedPictures(String relatedPictures) {
		this.relatedPictures = relatedPictures;
	}

	public String getPartJobLogoPhoto() {
		return partJobLogoPhoto;
	}

	public void setPartJobLogoPhoto(String partJobLogoPhoto) {
		this.partJobLogoPhoto = partJobLogoPhoto;
	}

	public String getCompanyLogoPhoto() {
		return companyLogoPhoto;
	}

	public void setCompanyLogoPhoto(String companyLogoPhoto) {
		this.companyLogoPhoto = companyLogoPhoto;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isForWelfare() {
		return forWelfare;
	}

	public void setForWelfare(boolean forWelfare) {
		this.forWelfare = forWelfare;
	}

	public String getWelfare() {
		return welfare;
	}

	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}

	private String welfare;
	private String workAddress;

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	/**
	 * Subtracts the stored timestamp from System.currentTimeMillis() and picks the first band that
	 * fits: under a minute, minutes, hours, days, else months. Integer division truncates each
	 * count; for example 90 minutes (5,400,000 ms) fails the minute band because 90 > 60, then
	 * gives 5,400,000 / 3,600,000 = 1, so the label reads one hour.
	 */
	public String getInsertTime() {
		String str = "";
		// A value of 0 or less, including an unset field, returns the empty string.
		if (insertTime > 0) {
			long temp = System.currentTimeMillis() - insertTime;
			// Writes the raw difference to standard output on every call.
			System.out.println(temp);
			if (temp < 1000 * 60) {
				// A negative difference, from a timestamp ahead of the local clock, also lands
				// here and reads as one minute.
				str = "1分钟前";
			} else if (temp / (1000 * 60) <= 60) {
				// Reached for 1 through 60 minutes; the <= test is inclusive, so 60 minutes 59
				// seconds truncates to 60.
				str = "" + temp / (1000 * 60) + "分钟前";
			} else if (temp / (1000 * 60 * 60) <= 24) {
				// Covers 61 minutes through 24 hours 59 minutes, giving 1 to 24 hours.
				str = "" + temp / (1000 * 60 * 60) + "小时前";
			} else if (temp / (1000 * 60 * 60 * 24) <= 30) {
				// Covers 25 hours through 30 days 23 hours, truncated to whole days.
				str = "" + temp / (1000 * 60 * 60 * 24) + "天前";
			} else {
				// The 1000L literal makes the divisor a long, since 30 days is 2,592,000,000 ms,
				// beyond the int maximum of 2,147,483,647. The quotient truncates toward zero and
				// Math.abs drops the sign: 45 days gives |3,888,000,000 / -2,592,000,000| = 1
				// month.
				str = "" + Math.abs(temp / (1000L * 60 * 60 * 24 * (-30)))
						+ "个月前";
			}
		}
		return str;
	}

	/**
	 * Expects epoch milliseconds on the same clock as System.currentTimeMillis(); a value in
	 * seconds would read as many months old.
	 */
	public void setInsertTime(long insertTime) {
		this.insertTime = insertTime;
	}

	private String area;
	private String attribution;
	private boolean auditing;
	private String auditionAddress;
	private String auditionTime;
	private int bespokeAmount;
	private String bonus;
	private int cityId;
	private int companyId;
	private String companyIntroduction;
	private String contactMail;
	private String contactMobile;
	private String contactPerson;
	private String contentFeedback;
	private String deadline;
	/**
	 * These boolean flags default to false and are independent; nothing here ties forBonus to the
	 * bonus text or forAudition to the audition fields.
	 */
	private boolean forAudition;
	private boolean forBail;
	private boolean forBonus;
	private String healthCertificate;
	private String height;
	private int hits;
	private int limitSignIn;
	private int recruitmentAmount;
	private String recruitmentTitle;
	private int sexRequirement;
	/**
	 * stop is a String here, unlike the int in TaskClass, so converting between the two is up to
	 * callers.
	 */
	private String stop;

	public String getWorkTime() {
		return workTime;
	}

	public void setWorkTime(String workTime) {
		this.workTime = workTime;
	}

	private String supplement;
	private String wage;
	private String wageSettle;
	private String wageUnit;
	private String workContent;
	private String workTime;
	private boolean hasSigned;
	private long insertTime;
	/**
	 * Null until set; callers must check it before reading its counts.
	 */
	private EvaluationBean evaluationCount;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAttribution() {
		return attribution;
	}

	public void setAttribution(String attribution) {
		this.attribution = attribution;
	}

	public String getAuditionAddress() {
		return auditionAddress;
	}

	public void setAuditionAddress(String auditionAddress) {
		this.auditionAddress = auditionAddress;
	}

	public boolean isAuditing() {
		return auditing;
	}

	public void setAuditing(boolean auditing) {
		this.auditing = auditing;
	}

	public String getAuditionTime() {
		return auditionTime;
	}

	public void setAuditionTime(String auditionTime) {
		this.auditionTime = auditionTime;
	}

	public int getBespokeAmount() {
		return bespokeAmount;
	}

	public void setBespokeAmount(int bespokeAmount) {
		this.bespokeAmount = bespokeAmount;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getCompanyId() {
		return companyId;
	}

	public void setCompanyId(int companyId) {
		this.companyId = companyId;
	}

	public String getCompanyIntroduction() {
		return companyIntroduction;
	}

	public void setCompanyIntroduction(String companyIntroduction) {
		this.companyIntroduction = companyIntroduction;
	}

	public String getContactMail() {
		return contactMail;
	}

	public EvaluationBean getEvaluationCount() {
		return evaluationCount;
	}

	public void setEvaluationCount(EvaluationBean evaluationCount) {
		this.evaluationCount = evaluationCount;
	}

	public void setContactMail(String contactMail) {
		this.contactMail = contactMail;
	}

	public boolean isHasSigned() {
		return hasSigned;
	}

	public void setHasSigned(boolean hasSigned) {
		this.hasSigned = hasSigned;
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

	public String getContentFeedback() {
		return contentFeedback;
	}

	public void setContentFeedback(String contentFeedback) {
		this.contentFeedback = contentFeedback;
	}

	public String getDeadline() {
		return deadline;
	}

	public void setDeadline(String deadline) {
		this.deadline = deadline;
	}

	public boolean isForAudition() {
		return forAudition;
	}

	public void setForAudition(boolean forAudition) {
		this.forAudition = forAudition;
	}

	public boolean isForBail() {
		return forBail;
	}

	public void setForBail(boolean forBail) {
		this.forBail = forBail;
	}

	public boolean isForBonus() {
		return forBonus;
	}

	public void setForBonus(boolean forBonus) {
		this.forBonus = forBonus;
	}

	public String getHealthCertificate() {
		return healthCertificate;
	}

	public void setHealthCertificate(String healthCertificate) {
		this.healthCertificate = healthCertificate;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public int getHits() {
		return hits;
	}

	public void setHits(int hits) {
		this.hits = hits;
	}

	public int getLimitSignIn() {
		return limitSignIn;
	}

	public void setLimitSignIn(int limitSignIn) {
		this.limitSignIn = limitSignIn;
	}

	public int getRecruitmentAmount() {
		return recruitmentAmount;
	}

	public void setRecruitmentAmount(int recruitmentAmount) {
		this.recruitmentAmount = recruitmentAmount;
	}

	public String getRecruitmentTitle() {
		return recruitmentTitle;
	}

	public void setRecruitmentTitle(String recruitmentTitle) {
		this.recruitmentTitle = recruitmentTitle;
	}

	public int getSexRequirement() {
		return sexRequirement;
	}

	public void setSexRequirement(int sexRequirement) {
		this.sexRequirement = sexRequirement;
	}

	public String getStop() {
		return stop;
	}

	public void setStop(String stop) {
		this.stop = stop;
	}

	public String getSupplement() {
		return supplement;
	}

	public void setSupplement(String supplement) {
		this.supplement = supplement;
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

	public String getWorkContent() {
		return workContent;
	}

	public void setWorkContent(String workContent) {
		this.workContent = workContent;
	}

}
