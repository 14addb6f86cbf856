package com.obdatix.common.entity

/** The remote config of the "follow our service account" dialog: its QR code, texts and the page it opens. */
class FollowServiceConfigEntity(
    val serviceImg: String? = null,
    val title: String? = null,
    val tips: String? = null,
    val button: String? = null,
    val link: String? = null
)
