/*
 * Serializable profile record with school, free-time, contact and description fields plus a photo
 * list. Every accessor stores or returns the value as given; the only initialised state is the
 * photo list, which starts empty.
 */
package com.obdatix.mode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBean implements Serializable{
	/**
	 * Fixed stream version; changing it breaks deserialization of instances written with the old
	 * value.
	 */
	private static final long serialVersionUID = -15152551L;
	private String academy;
	private int academyId;
	private String address;
	/**
	 * Morning, afternoon and evening availability are three separate strings; no shared format is
	 * enforced here.
	 */
	private String afternoonFree;
	private int confirm;
	private String eveningFree;
	private String headPhoto;
	private String intake;
	/**
	 * Count field declared with its accessors ahead of the remaining fields; like the other ints
	 * it defaults to 0.
	 */
	private int jobStaffAmount;
	public int getJobStaffAmount() {
		return jobStaffAmount;
	}

	public void setJobStaffAmount(int jobStaffAmount) {
		this.jobStaffAmount = jobStaffAmount;
	}

	private String mail;
	private String major;
	private String morningFree;
	private String name;
	private String school;
	private int schoolId;
	private String selfDescription;
	/**
	 * Sex is stored as an int code; the bean assigns no meaning and accepts any value.
	 */
	private int sex;
	private int studentId;
	/**
	 * Starts as an empty list, so getPhotos returns a non-null list unless setPhotos was passed
	 * null.
	 */
	private List<PhotoBean> photos = new ArrayList<PhotoBean>();

	public String getAcademy() {
		return academy;
	}

	public void setAcademy(String academy) {
		this.academy = academy;
	}

	public int getAcademyId() {
		return academyId;
	}

	public void setAcademyId(int academyId) {
		this.academyId = academyId;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAfternoonFree() {
		return afternoonFree;
	}

	public void setAfternoonFree(String afternoonFree) {
		this.afternoonFree = afternoonFree;
	}

	public String getEveningFree() {
		return eveningFree;
	}

	public void setEveningFree(String eveningFree) {
		this.eveningFree = eveningFree;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getMorningFree() {
		return morningFree;
	}

	public void setMorningFree(String morningFree) {
		this.morningFree = morningFree;
	}

	public String getIntake() {
		return intake;
	}

	public void setIntake(String intake) {
		this.intake = intake;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public int getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(int schoolId) {
		this.schoolId = schoolId;
	}

	public String getSelfDescription() {
		return selfDescription;
	}

	public void setSelfDescription(String selfDescription) {
		this.selfDescription = selfDescription;
	}

	public int getStudentId() {
		return studentId;
	}

	public void setStudentId(int studentId) {
		this.studentId = studentId;
	}

	/**
	 * Returns the field itself, not a copy, so adding to the result changes this bean's photos.
	 */
	public List<PhotoBean> getPhotos() {
		return photos;
	}

	/**
	 * Keeps the caller's list reference; later changes the caller makes to that list show up here.
	 */
	public void setPhotos(List<PhotoBean> photos) {
		this.photos = photos;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public int getConfirm() {
		return confirm;
	}

	public void setConfirm(int confirm) {
		this.confirm = confirm;
	}

}
