/*
 * Gson type token for an ArrayList of RankCommonEntity in rank components.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.customer.homepage.entity.RankCommonEntity

class RecommendRankListToken : TypeToken<ArrayList<RankCommonEntity>>()
