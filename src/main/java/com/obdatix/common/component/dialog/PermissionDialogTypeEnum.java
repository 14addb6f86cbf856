/*
 * Names five permission kinds (camera, photo storage, location, calendar writing, dialing) as
 * plain constants with no data.
 */
package com.obdatix.common.component.dialog;

public enum PermissionDialogTypeEnum {
    /**
     * 相机权限
     */
    CAMERA,

    /**
     * 存储权限
     */
    PHOTO_STORAGE,

    /**
     * 定位权限
     */
    LOCATION,

    /**
     * 日历权限
     */
    WRITE_CALENDAR,

    /**
     * 拨号权限
     */
    CALL_PHONE
}
