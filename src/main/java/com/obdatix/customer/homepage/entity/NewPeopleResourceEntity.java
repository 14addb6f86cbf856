package com.obdatix.customer.homepage.entity;

/**
 * The new users' welfare.
 */
public class NewPeopleResourceEntity {

    /**
     * Posted on the bus when a new user has welfare to be told about; showNotice asks the home page
     * to show the notice with this title and content.
     */
    public static class NewUserInfo {
        public boolean showNotice;
        public String title;
        public String content;
    }
}
