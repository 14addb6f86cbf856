package com.obdatix.common.entity

/** The follow-service config last read, for the pages that offer following the service account. */
object FollowServiceConfig {
    private var data: FollowServiceConfigEntity? = null

    fun setFollowServiceConfigData(data: FollowServiceConfigEntity?) {
        this.data = data
    }

    fun getFollowServiceConfigData(): FollowServiceConfigEntity? = data
}
