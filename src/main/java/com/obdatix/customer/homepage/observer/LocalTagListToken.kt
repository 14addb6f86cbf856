/*
 * Gson type token for deserializing an ArrayList of LocalTagEntity.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.customer.homepage.entity.LocalTagEntity

class LocalTagListToken : TypeToken<ArrayList<LocalTagEntity>>()
