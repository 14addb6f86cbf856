package com.obdatix.common.entity

import java.io.Serializable

/**
 * A place found by the map search or chosen by the user; SPUtil keeps the current one as JSON.
 * isLastOne marks the last row of a list, keyword the search text that found the place.
 */
class AddressEntity(
    var name: String? = null,
    var address: String? = null,
    var longitude: String? = null,
    var latitude: String? = null,
    var district: String? = null,
    var city: String? = null,
    var province: String? = null,
    var isLastOne: Boolean = false,
    var keyword: String = ""
) : Serializable
