package com.obdatix.point.entity;

import java.util.List;

/**
 * The daily sign of this week: days signed in a row (day), today's status (0 not signed, 1 signed),
 * the coins gained by signing (totalIcon), the coins a video adds (videoIcon) and one entry per day.
 */
public class SignDetailResp {
    public int day;
    public int status;
    public int totalIcon;
    public int videoIcon;
    public List<SignDay> vos;

    /** one day of the week: its coins and whether it is signed (status 1) */
    public static class SignDay {
        public int day;
        public int icon;
        public int status;
    }
}
