package com.obdatix.customer.message.entity

/** One reason a user can pick (ReasonTagView shows it). */
class ReasonTag(val content: String? = null)
