package com.obdatix.common.dataengine.bean;

import com.obdatix.common.entity.WorkEntity;
import com.obdatix.common.entity.TrackPositionIdEntity;

/**
 * A tracking event of the older kind, named by three numeric position ids (page, block, place in the
 * block; -1 where there is no third). siteId and blockId name it instead in the older dot scheme.
 */
public class TraceData extends BaseTrace {
    public long positionFir;
    public long positionSec;
    public long positionThi;
    public String siteId;
    public String blockId;
    public int specialType;
    /** a click that starts a page flow; later events (an apply) refer to it */
    private boolean start;

    public TraceData() {
    }

    public TraceData(long positionFir, long positionSec, long positionThi) {
        this.positionFir = positionFir;
        this.positionSec = positionSec;
        this.positionThi = positionThi;
    }

    public TraceData(long positionFir, long positionSec, long positionThi, boolean start) {
        this(positionFir, positionSec, positionThi);
        this.start = start;
    }

    /** the three ids and the business the jump leads to */
    public TraceData(long positionFir, long positionSec, long positionThi, BaseTraceJumpEntity jump) {
        this(positionFir, positionSec, positionThi);
        setJumpTrace(jump);
    }

    public void setPositionFir(long positionFir) {
        this.positionFir = positionFir;
    }

    public void setPositionSec(long positionSec) {
        this.positionSec = positionSec;
    }

    public void setPositionThi(long positionThi) {
        this.positionThi = positionThi;
    }

    /** the first two ids and the page args from the entity, the third given */
    public void setTracePositon(TrackPositionIdEntity entity, long positionThi) {
        positionFir = entity.positionFir;
        positionSec = entity.positionSec;
        page_args = entity.page_args;
        this.positionThi = positionThi;
    }

    /** the business the jump leads to */
    public void setJumpTrace(BaseTraceJumpEntity entity) {
        businessId = entity.businessId;
        businessType = entity.businessType;
    }

    /** the job the event is about */
    public void setWorkEntityTrace(WorkEntity work) {
        partJobId = work.getPartJobId();
    }

    public boolean isStart() {
        return start;
    }

    public void setStart(boolean start) {
        this.start = start;
    }
}
