package com.obdatix.customer.homepage.entity;

import java.util.List;

/**
 * The filter bar of a tab's job list: the sort options it offers (config), which one is chosen,
 * whether a filter is set, and whether everything is as by default.
 */
public class JobTabFilterEntity {
    private List<String> config;
    private int sortCheckedPosition;
    private boolean filterChecked;
    private boolean defaultFilter = true;

    public List<String> getConfig() {
        return config;
    }

    public int getSortCheckedPosition() {
        return sortCheckedPosition;
    }

    public boolean getFilterChecked() {
        return filterChecked;
    }

    public boolean getDefaultFilter() {
        return defaultFilter;
    }
}
