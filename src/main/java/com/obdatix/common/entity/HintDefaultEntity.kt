package com.obdatix.common.entity

import java.io.Serializable

/**
 * A search word suggested in the search box.
 */
class HintDefaultEntity : Serializable {
    var name: String? = null
}
