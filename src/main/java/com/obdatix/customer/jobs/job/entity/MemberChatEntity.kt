package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/** Who to chat with about a job: the employer's IM account. */
class MemberChatEntity(val tengxunId: String = "") : Serializable
