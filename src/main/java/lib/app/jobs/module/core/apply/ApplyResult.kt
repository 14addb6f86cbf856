package lib.app.jobs.module.core.apply

import com.obdatix.customer.jobs.job.entity.ApplySuccessEntity

/** How an application ended: its success, or the server's code and message. */
class ApplyResult(
    val success: Boolean,
    val applySuccessEntity: ApplySuccessEntity? = null,
    val errorCode: Int? = null,
    val applyFailMsg: String? = null
)
