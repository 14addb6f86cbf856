package com.obdatix.common.entity

/**
 * The cards that ask the user for missing information: the job intention, a contact way (WeChat) and
 * the resume. The feed shows the first that applies.
 */
class UserInfoCollectionEntity {
    var userJobWantedCollection: HomeJobIntentionEntity? = null
    var userContactWayCollection: UserContactWayCollectionEntity? = null
    var userResumeCollection: HomeJobIntentionEntity? = null
}
