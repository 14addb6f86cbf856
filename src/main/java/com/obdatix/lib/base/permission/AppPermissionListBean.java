package com.obdatix.lib.base.permission;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper around a list of AppPermissionBean, exposed both as a public field and
 * through a getter and setter.
 */
public class AppPermissionListBean implements Serializable {
    public List<AppPermissionBean> permissionlist;

    public List<AppPermissionBean> getPermissionlist() {
        return permissionlist;
    }

    public void setPermissionlist(List<AppPermissionBean> permissionlist) {
        this.permissionlist = permissionlist;
    }
}
