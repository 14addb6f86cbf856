package com.obdatix.customer.jobs.job.apply;

import com.obdatix.common.entity.InsuranceData;
import com.obdatix.customer.jobs.job.entity.ApplySwitchEntity;
import com.obdatix.customer.jobs.job.entity.LayoutInfo;

import lib.app.jobs.module.core.apply.ApplyResult;

import java.util.Map;

/**
 * What an apply chain knows while it runs: the job, the apply switches, the answers the user gave in
 * the dialogs (applyRequest), the insurance offer and, at the end, the result.
 */
public class ApplyChainEntity {
    private JobApplyDetail applyDetail;
    private JobApplyDetail virtualJobDetail;
    private ApplySwitchEntity switchDetail;
    private String applySourceType;
    private int jobPropId;
    private int scene;
    private Map<String, Object> extraInfo;
    private LayoutInfo layoutInfo;
    private JobApplyRequest applyRequest;
    private ApplyResult applyResult;
    private InsuranceData insuranceData;
    private boolean insuranceDataBack;
    private Boolean insuranceNow;

    public JobApplyDetail getApplyDetail() {
        return applyDetail;
    }

    public void setApplyDetail(JobApplyDetail applyDetail) {
        this.applyDetail = applyDetail;
    }

    /** the virtual job the chain started with, once swapped for its real job */
    public JobApplyDetail getVirtualJobDetail() {
        return virtualJobDetail;
    }

    public void setVirtualJobDetail(JobApplyDetail virtualJobDetail) {
        this.virtualJobDetail = virtualJobDetail;
    }

    public ApplySwitchEntity getSwitchDetail() {
        return switchDetail;
    }

    public void setSwitchDetail(ApplySwitchEntity switchDetail) {
        this.switchDetail = switchDetail;
    }

    public String getApplySourceType() {
        return applySourceType;
    }

    public void setApplySourceType(String applySourceType) {
        this.applySourceType = applySourceType;
    }

    public int getJobPropId() {
        return jobPropId;
    }

    public void setJobPropId(int jobPropId) {
        this.jobPropId = jobPropId;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }

    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(LayoutInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    /** the profile fields and answers the apply dialogs collected, sent with the application */
    public JobApplyRequest getApplyRequest() {
        return applyRequest;
    }

    public void setApplyRequest(JobApplyRequest applyRequest) {
        this.applyRequest = applyRequest;
    }

    public ApplyResult getApplyResult() {
        return applyResult;
    }

    public void setApplyResult(ApplyResult applyResult) {
        this.applyResult = applyResult;
    }

    public InsuranceData getInsuranceData() {
        return insuranceData;
    }

    public void setInsuranceData(InsuranceData insuranceData) {
        this.insuranceData = insuranceData;
    }

    /** the insurance offer asked for this apply has come (it may be null) */
    public boolean getInsuranceDataBack() {
        return insuranceDataBack;
    }

    public void setInsuranceDataBack(boolean insuranceDataBack) {
        this.insuranceDataBack = insuranceDataBack;
    }

    /** the insurance step waits for the offer */
    public Boolean getInsuranceNow() {
        return insuranceNow;
    }

    public void setInsuranceNow(Boolean insuranceNow) {
        this.insuranceNow = insuranceNow;
    }

    public void resetInsurance() {
        insuranceData = null;
        insuranceDataBack = false;
        insuranceNow = false;
    }

    /** Forgets what an earlier run learnt; the job, switches and sources stay. */
    public void reset() {
        virtualJobDetail = null;
        applyRequest = null;
        applyResult = null;
        resetInsurance();
    }
}
