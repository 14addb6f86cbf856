/*
 * Gson type token for deserializing a list of AnchorCategoryItemData.
 */
package com.obdatix.customer.homepage.observer

import com.google.gson.reflect.TypeToken
import com.obdatix.customer.homepage.entity.AnchorCategoryItemData

class AnchorCategoryItemListToken : TypeToken<List<AnchorCategoryItemData>>()
