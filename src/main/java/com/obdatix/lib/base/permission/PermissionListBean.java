/*
 * Serializable list of permission entries, each holding title, desc, state and name strings with
 * plain accessors.
 */
package com.obdatix.lib.base.permission;

import java.io.Serializable;
import java.util.List;

public class PermissionListBean implements Serializable {
    /**
     * The field and its accessors share one list; no copy or null check is made.
     */
    public List<PermissionItem> permissionlist;

    public List<PermissionItem> getPermissionlist() {
        return permissionlist;
    }

    public void setPermissionlist(List<PermissionItem> permissionlist) {
        this.permissionlist = permissionlist;
    }

    /**
     * PermissionItem is a non-static inner class, so every item needs an enclosing
     * PermissionListBean, and serializing an item also serializes that enclosing list.
     */
    public class PermissionItem implements Serializable {
        public String title;
        public String desc;
        public String state;
        public String name;

        public String getDesc() {
            return desc;
        }

        public String getName() {
            return name;
        }

        public String getState() {
            return state;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
