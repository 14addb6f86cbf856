package com.obdatix.common.entity

/** The remote config of the "add the employer on WeChat" dialog: its QR codes (online jobs' own) and texts. */
class AddWechatConfigEntity(
    val serviceImg: String? = null,
    val serviceImgOnline: String? = null,
    val title: String? = null,
    val tips: String? = null
)
