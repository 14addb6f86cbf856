package com.obdatix.common.entity;

import java.util.List;

/**
 * A module's components, parsed and sorted by ComponentParseUtil: those shown above the list, below
 * it, and inserted into it. A list is null when no component of its kind came.
 */
public class ModuleEntry {
    private List<ModuleData> headerData;
    private List<ModuleData> footerData;
    private List<ModuleData> insertData;

    public List<ModuleData> getHeaderData() {
        return headerData;
    }

    public void setHeaderData(List<ModuleData> headerData) {
        this.headerData = headerData;
    }

    public List<ModuleData> getFooterData() {
        return footerData;
    }

    public void setFooterData(List<ModuleData> footerData) {
        this.footerData = footerData;
    }

    public List<ModuleData> getInsertData() {
        return insertData;
    }

    public void setInsertData(List<ModuleData> insertData) {
        this.insertData = insertData;
    }
}
