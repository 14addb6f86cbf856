/*
 * Gson type token for deserializing an ArrayList of RankCommonEntity.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.customer.homepage.entity.RankCommonEntity

class RankCommonListToken : TypeToken<ArrayList<RankCommonEntity>>()
