/*
 * Gson type token for deserializing a single RankJobsResponse object.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.common.entity.RankJobsResponse

class RankJobsResponseToken : TypeToken<RankJobsResponse>()
