package com.obdatix.mode;

import java.io.Serializable;
import java.util.List;

/** the job list's filter choices for a city: work types, districts, sort orders */
public class SortClass extends BaseMode implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<String> workTypes;
    private List<DiQuClass> sdistricts;
    private List<String> sortTypes;

    public List<String> getWorkTypes() {
        return workTypes;
    }

    public List<DiQuClass> getSdistricts() {
        return sdistricts;
    }

    public List<String> getSortTypes() {
        return sortTypes;
    }
}
