/*
 * Plain bean for three free-text job preparation fields: device requirement, other requirements
 * and work time. The fields are public, so the getters and setters are one way to reach them, not
 * the only one.
 */
package com.obdatix.common.entity;

public class Prepare {
    //设备要求
    public String deviceRequirement;
    //其他要求
    public String otherRequirement;
    //工作时间
    public String workTime;

    public String getDeviceRequirement() {
        return deviceRequirement;
    }

    public String getOtherRequirement() {
        return otherRequirement;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setDeviceRequirement(String deviceRequirement) {
        this.deviceRequirement = deviceRequirement;
    }

    public void setOtherRequirement(String otherRequirement) {
        this.otherRequirement = otherRequirement;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }
}
