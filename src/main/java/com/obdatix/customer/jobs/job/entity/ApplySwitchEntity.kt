package com.obdatix.customer.jobs.job.entity

import java.io.Serializable

/**
 * A job's apply switches (module 1178): resumePopup 1 asks for the profile fields the job needs
 * before applying, confirmPopup 1 shows the points to confirm; applyProcess "B" collects the profile
 * in an editable form, "A" (and any other) asks to confirm the job's requirements. applyNotice, when
 * set, is shown before applying; needCertification 1 asks for real-name certification first.
 */
data class ApplySwitchEntity(
    val resumePopup: Int? = null,
    val confirmPopup: Int? = null,
    val applyProcess: String? = null,
    val applyNotice: String? = null,
    val needCertification: Int? = null
) : Serializable {
    fun isProcessA() = !isProcessB()

    fun isProcessB() = applyProcess == "B"
}
