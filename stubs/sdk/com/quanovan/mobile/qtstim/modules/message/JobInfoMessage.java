/* Stand-in for the app's copy of the IM UI kit, its job card (not served): the fields the app reads. */
package com.quanovan.mobile.qtstim.modules.message;

import java.util.ArrayList;
import java.util.List;

public class JobInfoMessage {
    public String title;
    public Long partJobId;
    /** 1: the distance to the job and its address; otherwise the address alone */
    public Integer jobShowType;
    public double latitude;
    public double longitude;
    public String dynamicAddr;

    /** the job's labels to show; the kit's own card has none */
    public List<?> getNewLabelList() {
        return new ArrayList<>();
    }
}
