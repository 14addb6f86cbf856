package com.obdatix.common.entity

import java.io.Serializable

/** What an apply dialog adds to an application; modifyUserInfo when it changes the profile. */
open class ApplyParamsEntity(var modifyUserInfo: Boolean? = null) : Serializable
