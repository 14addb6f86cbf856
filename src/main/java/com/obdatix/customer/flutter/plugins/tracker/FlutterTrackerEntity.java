/*
 * Holds the fields of one tracking event and converts them through createEntity into an
 * EventEntity built with EventEntity.EventBuider. createEntity checks the length of positionId and
 * splits it into three segments, then copies the remaining fields onto the builder. For type 2
 * with trackingSource set, it also rewrites the tracking JSON, and afterwards it sets optional
 * fields directly on the built entity. The remaining methods are plain accessors, except
 * getPageArgs and isTrackingSource, which substitute defaults for null. The class extends
 * BaseJumpEntity and is Serializable.
 */
package com.obdatix.customer.flutter.plugins.tracker;

import android.text.TextUtils;

import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;
import com.quanovan.qtracker.entity.EventEntity;
import com.quanovan.qtracker.entity.ReferNodeEntity;

import com.obdatix.lib.util.GsonUtil;
import shared.core.track.ViewTrackerConfig;

import java.io.Serializable;
import java.util.Map;

public class FlutterTrackerEntity extends BaseJumpEntity implements Serializable {

    /**
     * Accepted positionId length besides the 15-character form starting with "QTS". The substrings
     * always take 12 characters, so a value of 10 makes createEntity return null through the
     * caught exception, and a value of 14 keeps only the first 12 characters in the segments.
     */
    public int standardLength = 12;

    /**
     * Copied straight onto the builder's dataSource field.
     */
    public String dataSource;

    /**
     * Must be set before createEntity runs, which reads its length first; that length decides
     * whether any entity is built.
     */
    public String positionId;

    /**
     * These three are applied to the built entity only when all of them are non-null; otherwise
     * all three are ignored.
     */
    public String positionIdFir;

    public String positionIdSec;

    public String positionIdThi;

    /**
     * Event type that createEntity passes to the builder: 2 enables the tracking rewrite, and 1
     * forces false into builder(...).
     */
    public int type;

    public String pageArgs;

    public Map<String, String> ptpModParam;

    /**
     * 事件对应的type
     */
    public int eventType;

    /**
     * 列表标识
     */
    public int listTag = 0;

    /**
     * 业务侧id
     */
    public long businessId;

    /**
     * 业务侧类型
     */
    public int businessType;

    /**
     * 业务内容id
     */
    public long contentId;

    /**
     * 是否为源页面
     */
    public boolean source;

    /**
     * 源页面id
     */
    public String sourceId;

    /**
     * 距离值
     */
    public String distance;

    public Map<String, Object> distinctFields;

    public ReferNodeEntity referNode;

    public String algorithmStrategyId;

    /**
     * JSON text, parsed and rewritten by createEntity only for type 2 with trackingSource true.
     */
    public String tracking;

    public String pointId;

    public String remark;

    /**
     * Copied to the entity only when positive; zero or a negative value leaves whatever the
     * builder set.
     */
    public long timestamp;

    /**
     * 是否需要写入tracking
     */
    public Boolean trackingSource;

    public Map<String, String> startPositionExt;

    /**
     * Returns null when positionId has an unaccepted length or cannot be split; otherwise returns
     * the built entity.
     */
    public EventEntity createEntity() {
        String p1 = "";
        String p2 = "";
        String p3 = "";
        // By operator precedence this reads as "length equals standardLength, or length 15 and
        // starts with QTS"; a 15-character id without that prefix is rejected unless
        // standardLength is 15.
        if (!((positionId.length() == standardLength) || (positionId.length() == 15) && positionId.startsWith("QTS"))) {
            return null;
        }
        EventEntity.EventBuider buider = new EventEntity.EventBuider();
        buider.dataSource = dataSource;
        // The first segment is 4 characters by default.
        int startIndex = 4;
        // 以"QTS"开头的15位positionId，首段多出3位前缀
        if ((positionId.length() == 15) && positionId.startsWith("QTS")) {
            startIndex = startIndex + 3;
        }

        try {
            // For example, "ABCDEFGHIJKL" gives "ABCD", "EFGH", "IJKL", while "QTSABCDEFGHIJKL"
            // gives "QTSABCD", "EFGH", "IJKL".
            p1 = positionId.substring(0, startIndex);
            p2 = positionId.substring(startIndex, startIndex + 4);
            p3 = positionId.substring(startIndex + 4, startIndex + 8);
        } catch (Exception exception) {
            return null;
        }

        buider.setThreePositionId(p1, p2, p3)
                .setPage_args(pageArgs)
                .setEventType(type)
                .setBusinessType(businessType)
                .setBusinessId(businessId)
                .setContentId(contentId)
                .setCurrentId(ViewTrackerConfig.getCurrentPageId())
                .setDistance(distance)
                .setListTag(listTag)
                .setDistinctFields(distinctFields)
                .setRemark(remark);
        // A null trackingSource skips the rewrite, as false does.
        if (type == 2 && trackingSource != null && trackingSource) {
            Map map = GsonUtil.Gson2MutiMap(tracking);
            // p1 + p2 + p3 spans 12 characters, or all 15 in the "QTS" form, so the map gets
            // exactly the segments that were validated.
            map.put("positionId", p1 + p2 + p3);
            buider.setTracking(GsonUtil.GsonString(map));
        }
        buider.ptpModParam = ptpModParam;
        buider.algorithmStrategyId = algorithmStrategyId;
        // The builder receives true only when type is not 1 and source is set.
        EventEntity entity = buider.builder(type != 1 && source);
        if (positionIdFir != null && positionIdSec != null && positionIdThi != null) {
            entity.setPositionIdFir(positionIdFir);
            entity.setPositionIdSec(positionIdSec);
            entity.setPositionIdThi(positionIdThi);
        }
        if (startPositionExt != null) {
            entity.startPositionExt = startPositionExt;
        }
        if (!TextUtils.isEmpty(pointId)) {
            entity.pointId = pointId;
        }
        if (referNode != null) {
            entity.referNode = referNode;
        }
        if (timestamp > 0) {
            entity.timestamp = timestamp;
        }
        return entity;
    }


    public String getAlgorithmStrategyId() {
        return algorithmStrategyId;
    }

    public long getBusinessId() {
        return businessId;
    }

    public int getBusinessType() {
        return businessType;
    }

    public long getContentId() {
        return contentId;
    }

    public String getDataSource() {
        return this.dataSource;
    }

    public String getDistance() {
        return distance;
    }

    public Map<String, Object> getDistinctFields() {
        return distinctFields;
    }

    public int getEventType() {
        return eventType;
    }

    public int getListTag() {
        return listTag;
    }

    /**
     * Returns "" instead of null.
     */
    public String getPageArgs() {
        return pageArgs == null ? "" : pageArgs;
    }

    public String getPositionId() {
        return positionId;
    }

    public String getPositionIdFir() {
        return positionIdFir;
    }

    public String getPositionIdSec() {
        return positionIdSec;
    }

    public String getPositionIdThi() {
        return positionIdThi;
    }

    public Map<String, String> getPtpModParam() {
        return ptpModParam;
    }

    public String getRemark() {
        return remark;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getStandardLength() {
        return standardLength;
    }

    public Map<String, String> getStartPositionExt() {
        return startPositionExt;
    }

    public String getTracking() {
        return tracking;
    }

    public Boolean getTrackingSource() {
        return trackingSource;
    }

    public int getType() {
        return type;
    }

    public boolean isSource() {
        return source;
    }

    /**
     * Unlike getTrackingSource, which returns the raw value, this maps null to FALSE.
     */
    public Boolean isTrackingSource() {
        return trackingSource == null ? Boolean.FALSE : trackingSource;
    }

    public void setAlgorithmStrategyId(String algorithmStrategyId) {
        this.algorithmStrategyId = algorithmStrategyId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setDistinctFields(Map<String, Object> distinctFields) {
        this.distinctFields = distinctFields;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setListTag(int listTag) {
        this.listTag = listTag;
    }

    public void setPageArgs(String pageArgs) {
        this.pageArgs = pageArgs;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    public void setPositionIdFir(String positionIdFir) {
        this.positionIdFir = positionIdFir;
    }

    public void setPositionIdSec(String positionIdSec) {
        this.positionIdSec = positionIdSec;
    }

    public void setPositionIdThi(String positionIdThi) {
        this.positionIdThi = positionIdThi;
    }

    public void setPtpModParam(Map<String, String> ptpModParam) {
        this.ptpModParam = ptpModParam;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSource(boolean source) {
        this.source = source;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setStandardLength(int standardLength) {
        this.standardLength = standardLength;
    }

    public void setStartPositionExt(Map<String, String> startPositionExt) {
        this.startPositionExt = startPositionExt;
    }

    public void setTracking(String tracking) {
        this.tracking = tracking;
    }

    public void setTrackingSource(Boolean trackingSource) {
        this.trackingSource = trackingSource;
    }

    public void setType(int type) {
        this.type = type;
    }
}
