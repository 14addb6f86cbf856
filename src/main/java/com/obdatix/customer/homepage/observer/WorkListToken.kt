/*
 * Gson type token for deserializing a single WorkListEntity in jobParse.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.common.entity.WorkListEntity

class WorkListToken : TypeToken<WorkListEntity>()
