package com.obdatix.lib.base.permission;

import java.io.Serializable;

/**
 * One section of the app's permission settings: what it uses a permission for, and whether the
 * user has switched it on in the app.
 */
public class AppPermissionBean implements Serializable {
    /** section code, one of PermissionComplianceManager's CODE_ values */
    private int id;
    private String title;
    private String content;
    private boolean state;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
