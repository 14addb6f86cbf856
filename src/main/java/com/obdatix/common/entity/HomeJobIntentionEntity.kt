package com.obdatix.common.entity

import com.google.gson.Gson
import java.io.Serializable

/**
 * The user's job intention: the industries offered (industryContent, with those chosen marked
 * selected), those the user chose before (userSelected), and the industry the user seems to look
 * for (classIndustryContent). show tells whether the card asking for it is shown.
 */
class HomeJobIntentionEntity : Serializable {
    /** the title the card asking for the intention shows; a default one when null */
    var popupTitle: String? = null
    var headImg: String? = null
    var show: Boolean? = null
    var industryContent: MutableList<IndustryContent>? = null
    var userSelected: MutableList<IndustryContent>? = null
    var classIndustryContent: IndustryContent? = null

    /** A copy of entity that shares nothing with it, so choices made on the copy stay there. */
    fun deepCopy(entity: HomeJobIntentionEntity): HomeJobIntentionEntity {
        val gson = Gson()
        return gson.fromJson(gson.toJson(entity), HomeJobIntentionEntity::class.java)
    }

    class IndustryContent : Serializable {
        var preferenceId: Int? = null
        var preferenceDesc: String? = null
        var content: String? = null
        var custom: Boolean? = null
        var selected: Boolean? = null
        /** shown on the home page's card (its tiles report as the home card's) */
        var isHomeWidget: Boolean = false

        var isSelected: Boolean
            get() = selected == true
            set(value) {
                selected = value
            }
    }
}
