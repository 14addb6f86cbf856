package com.obdatix.common.tool;

/** Values the app sets while it runs. */
public class Constants {
    /**
     * The status the app was opened with; "1" and "11" keep the home page from asking for the
     * location. Nothing sets it yet, so it stays "".
     */
    public static String STATUS_FLAG = "";
}
