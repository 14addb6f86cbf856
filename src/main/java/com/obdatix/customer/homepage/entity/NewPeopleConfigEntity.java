package com.obdatix.customer.homepage.entity;

/**
 * The new users' entrance on the home page (module 1086): shown to a new user with entranceImg.
 * With jumpKey NEWER_WELFARE, newComerEntranceVO carries the money the new user can get.
 */
public class NewPeopleConfigEntity {
    public boolean newUser;
    public String entranceImg;
    public String jumpKey;
    public NewComerEntrance newComerEntranceVO;

    public static class NewComerEntrance {
        public String targetMoney;
    }
}
