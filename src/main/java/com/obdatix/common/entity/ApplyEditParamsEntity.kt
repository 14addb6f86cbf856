package com.obdatix.common.entity

/**
 * The profile fields filled in before applying (userSex "1" male, "2" female; educationType a code)
 * and the answers to the screening questions (partJobProblemList, JSON).
 */
class ApplyEditParamsEntity(modifyUserInfo: Boolean? = null) : ApplyParamsEntity(modifyUserInfo) {
    var name: String? = null
    var userSex: String? = null
    var birthday: String? = null
    var educationType: String? = null
    var partJobProblemList: String? = null
}
