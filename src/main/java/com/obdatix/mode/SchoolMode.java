/*
 * The answer's result wraps the school list one level deeper, as result.schools. Either level
 * stays null when the object is not filled.
 */
package com.obdatix.mode;

import java.util.List;

/** schools found by name */
public class SchoolMode extends BaseMode {
    private Schools result;

    public Schools getResult() {
        return result;
    }

    public static class Schools {
        private List<SchoolClass> schools;

        public List<SchoolClass> getSchools() {
            return schools;
        }
    }
}
