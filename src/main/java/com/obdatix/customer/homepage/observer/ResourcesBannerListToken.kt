/*
 * Gson type token for an ArrayList of ResourcesItemEntity in banners.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.customer.homepage.entity.ResourcesItemEntity

class ResourcesBannerListToken : TypeToken<ArrayList<ResourcesItemEntity>>()
