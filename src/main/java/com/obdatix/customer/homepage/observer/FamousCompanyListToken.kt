/*
 * Gson type token for deserializing an ArrayList of FamousCompanyEntity.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.customer.homepage.entity.FamousCompanyEntity

class FamousCompanyListToken : TypeToken<ArrayList<FamousCompanyEntity>>()
