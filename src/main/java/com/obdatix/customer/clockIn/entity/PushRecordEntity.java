package com.obdatix.customer.clockIn.entity;

/** The user's challenge records. */
public class PushRecordEntity {

    /** one record: type 1 a bet (beans spent), 2 a punch in time (beans won) */
    public static class PunchGradeVOs {
        public int type;
        public int greenBeanCount;
        public String createTime;

        public int getType() {
            return type;
        }

        public int getGreenBeanCount() {
            return greenBeanCount;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
