package com.obdatix.common.commonadapter.simple;

/** One row of a multi-template list: the template (view type) it is shown with, and its data. */
public class TemplateData {
    private final int template;
    private final Object data;

    public TemplateData(int template, Object data) {
        this.template = template;
        this.data = data;
    }

    public int getTemplate() {
        return template;
    }

    public Object getData() {
        return data;
    }
}
