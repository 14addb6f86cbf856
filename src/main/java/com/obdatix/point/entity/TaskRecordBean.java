package com.obdatix.point.entity;

/**
 * A coin task: its type (3001 sign, 3002 new user's award, 3003 video, 3004 game, 3005 egg), title,
 * coins, status (1 done) and a first-time statement shown above the list.
 */
public class TaskRecordBean {
    public int type;
    public String title;
    public int coin;
    public int status;
    public String firstStatement;
    /** set by the screen: the row's button pulses */
    public boolean showAnim;
}
