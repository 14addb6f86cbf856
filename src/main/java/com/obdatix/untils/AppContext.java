/*
 * Holds process-wide static fields: a shared city list, a string array and two URL constants.
 */
package com.obdatix.untils;

import com.obdatix.entity.CityClass;

import java.util.List;

public class AppContext {
	public static List<CityClass> mCityClasses;
	public static String[] mString;
	public static final String UPDATA_URL = "";
	public static final String Shop_URL = "http://shop.example/";

}
