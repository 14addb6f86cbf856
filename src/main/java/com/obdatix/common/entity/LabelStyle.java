package com.obdatix.common.entity;

import java.io.Serializable;

/** A job's label as the server styles it: its text and its kind (type). */
public class LabelStyle implements Serializable {
    public int type;
    public String labelName;
    /** the look of a styled label (colours, icon); none for a plain one */
    public SpecialInfo specialInfo;
}
