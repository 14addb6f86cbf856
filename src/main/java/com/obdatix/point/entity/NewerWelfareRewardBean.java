package com.obdatix.point.entity;

/**
 * A new user's welfare reward, in yuan as decimal strings: this reward (money), the amount to reach
 * for a withdrawal (targetMoney) and what is still missing (remainMoney); nextTaskType "1" (watch a
 * video) or "2" (view jobs) is the next task offered.
 */
public class NewerWelfareRewardBean {
    public String money;
    public String targetMoney;
    public String remainMoney;
    public String nextTaskType;
}
