package com.obdatix.common.entity

/**
 * The card asking for the user's WeChat number: wxShow tells whether it is still missing, and title
 * what the card says.
 */
class UserContactWayCollectionEntity {
    var wxShow: Boolean? = null
    var title: String? = null
}
