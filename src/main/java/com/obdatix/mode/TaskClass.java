/*
 * Plain holder for a task summary: insert time as text, ids and counts as numbers, and an int stop
 * value, all set and read through unchecked accessors.
 */
package com.obdatix.mode;

public class TaskClass {
	private String insertTime;
	private int partJobId;
	/**
	 * Stored as long while the sign-up count is an int, so comparing the two widens the count to
	 * long.
	 */
	private long recruitmentAmount;
	private String recruitmentTitle;
	private int signUpAmount;
	private int stop;
	public int getStop() {
		return stop;
	}
	public void setStop(int stop) {
		this.stop = stop;
	}
	public String getInsertTime() {
		return insertTime;
	}
	public void setInsertTime(String insertTime) {
		this.insertTime = insertTime;
	}
	public int getPartJobId() {
		return partJobId;
	}
	public void setPartJobId(int partJobId) {
		this.partJobId = partJobId;
	}
	public long getRecruitmentAmount() {
		return recruitmentAmount;
	}
	public void setRecruitmentAmount(long recruitmentAmount) {
		this.recruitmentAmount = recruitmentAmount;
	}
	public String getRecruitmentTitle() {
		return recruitmentTitle;
	}
	public void setRecruitmentTitle(String recruitmentTitle) {
		this.recruitmentTitle = recruitmentTitle;
	}
	public int getSignUpAmount() {
		return signUpAmount;
	}
	public void setSignUpAmount(int signUpAmount) {
		this.signUpAmount = signUpAmount;
	}
	
}
