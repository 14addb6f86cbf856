package com.obdatix.common.entity;

/**
 * One component of a module's page: its name (the component code), its data, and where the page
 * shows it: above the list (isHeader), below it (isFooter), or inserted into it at location. The
 * server sends the data as JSON (dataJson); ComponentParseUtil turns it into the component's entity
 * (data) and drops the JSON.
 */
public class ModuleData {
    private String componentName;
    private String title;
    private Integer location;
    private Integer position;
    private boolean isHeader;
    private boolean isFooter;
    private Object dataJson;
    private transient Object data;

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /** the title the component shows, if it has one */
    public String getTitle() {
        return title;
    }

    /** the index in the list before which an inserted component shows */
    public Integer getLocation() {
        return location;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    /** the server's newer name for location, preferred when set */
    public Integer getPosition() {
        return position;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public Object getDataJson() {
        return dataJson;
    }

    public void setDataJson(Object dataJson) {
        this.dataJson = dataJson;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
