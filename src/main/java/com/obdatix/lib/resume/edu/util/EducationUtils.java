package com.obdatix.lib.resume.edu.util;

import android.content.Context;
import android.text.TextUtils;

import com.obdatix.common.R;

/**
 * Education levels: their codes ("2" high school, "3" college, "4" bachelor, "6" master, "7"
 * doctor, "0" other) and their names as the app shows them.
 */
public class EducationUtils {

    public static String getEduNameBySchoolType(Context context, String schoolType) {
        if (schoolType == null) {
            return "";
        }
        switch (schoolType) {
            case "2":
                return context.getString(R.string.high_school);
            case "3":
                return context.getString(R.string.college);
            case "4":
                return context.getString(R.string.bachelor);
            case "6":
                return context.getString(R.string.master);
            case "7":
                return context.getString(R.string.doctor);
            case "0":
                return "其他";
            default:
                return "";
        }
    }

    /** the code of a profile's school type (the same codes), "" when unknown */
    public static String getEduTypeBySchoolType(String schoolType) {
        return TextUtils.isEmpty(schoolType) ? "" : schoolType;
    }

    /** the code of a level's name, "" for a name that is no level */
    public static String getEduTypeByName(Context context, String name) {
        if (name == null) {
            return "";
        }
        if (name.equals(context.getString(R.string.high_school)) || name.equals(context.getString(R.string.high_school_simple))) {
            return "2";
        } else if (name.equals(context.getString(R.string.college))) {
            return "3";
        } else if (name.equals(context.getString(R.string.bachelor))) {
            return "4";
        } else if (name.equals(context.getString(R.string.master))) {
            return "6";
        } else if (name.equals(context.getString(R.string.doctor))) {
            return "7";
        } else if (name.equals("其他")) {
            return "0";
        }
        return "";
    }
}
