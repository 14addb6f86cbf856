package com.obdatix.point.entity;

import java.util.List;

/**
 * The coin account: the balance (memberCoin), what it is worth in yuan (amount), the coins still
 * missing to withdraw (lessCoin, 0 when it can be withdrawn) and the tasks.
 */
public class TaskDetailResp {
    public int memberCoin;
    public int lessCoin;
    public String amount;
    public List<TaskRecordBean> taskRecord;
}
