/*
 * Holds two counters, bad and good evaluations, as a serializable value object; both start at zero
 * and change only through their setters, which accept any int without checks.
 */
package com.obdatix.mode;

import java.io.Serializable;

public class EvaluationBean implements Serializable {
	private static final long serialVersionUID = -55457414141411L;
	private int badEvaluationCount;
	private int goodEvaluationCount;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getBadEvaluationCount() {
		return badEvaluationCount;
	}
	public void setBadEvaluationCount(int badEvaluationCount) {
		this.badEvaluationCount = badEvaluationCount;
	}
	public int getGoodEvaluationCount() {
		return goodEvaluationCount;
	}
	public void setGoodEvaluationCount(int goodEvaluationCount) {
		this.goodEvaluationCount = goodEvaluationCount;
	}

}
