package com.obdatix.common.entity

/** The check of the user's phone number: need when the number may no longer be in use. */
class MobileDetectionCheckEntity(val need: Boolean? = null, val mobile: String? = null)
