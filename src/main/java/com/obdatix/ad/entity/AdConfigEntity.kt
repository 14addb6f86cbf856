package com.obdatix.ad.entity

/** The ad slot a reward video is loaded for. */
class AdConfigEntity(val codeId: String? = null)
