package com.obdatix.common.entity;

import java.io.Serializable;

/** A course's contact as the browse task hands it to the detail page: how to reach its teacher. */
public class SignCourseBean implements Serializable {
    public String title;
    public String contactWay;
    public String contactNo;
}
