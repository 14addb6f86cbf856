/*
 * A district name among the job list's filter choices. It is Serializable with a fixed id, so it
 * can be put in a Bundle along with SortClass.
 */
package com.obdatix.mode;

import java.io.Serializable;

/** a district of a city */
public class DiQuClass implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
