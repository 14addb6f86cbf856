package com.obdatix.common.entity

/** The job requirements the user confirmed meeting before applying. */
class ApplyConfirmParamsEntity(modifyUserInfo: Boolean? = null) : ApplyParamsEntity(modifyUserInfo) {
    var ageRange: String? = null
    var diplomaRange: String? = null
    var userSex: String? = null
}
