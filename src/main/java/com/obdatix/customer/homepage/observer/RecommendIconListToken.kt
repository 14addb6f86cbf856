/*
 * Gson type token for an ArrayList of RankCommonEntity in icon components.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.customer.homepage.entity.RankCommonEntity

class RecommendIconListToken : TypeToken<ArrayList<RankCommonEntity>>()
