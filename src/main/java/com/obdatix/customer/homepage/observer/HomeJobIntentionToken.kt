/*
 * Gson type token for deserializing a single HomeJobIntentionEntity object.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.common.entity.HomeJobIntentionEntity

class HomeJobIntentionToken : TypeToken<HomeJobIntentionEntity>()
