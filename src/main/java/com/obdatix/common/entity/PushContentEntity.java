package com.obdatix.common.entity;

/**
 * The texts of the bar that asks to turn notifications on, one per page that shows it.
 */
public class PushContentEntity {
    public String pushContentSelectCity;
    public String pushContentPocketMoney;
    public String pushContentNewPeople;
    public String pushContentFoundPage;
    public String pushContentOther;
}
