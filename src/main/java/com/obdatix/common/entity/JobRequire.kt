package com.obdatix.common.entity

import java.io.Serializable

/**
 * A requirement of a job or a profile field it needs: key "name", "sex", "birth", "diploma", "age";
 * value the required range or value, title and desc as shown.
 */
class JobRequire(
    val key: String? = null,
    val value: String? = null,
    val title: String? = null,
    val desc: String? = null
) : Serializable
