/*
 * Gson type token for deserializing a single UserContactWayCollectionEntity for contact-way
 * components.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.common.entity.UserContactWayCollectionEntity

class UserContactWayCollectionToken : TypeToken<UserContactWayCollectionEntity>()
