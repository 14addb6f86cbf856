package com.obdatix.customer.jobs.job.entity

import com.obdatix.common.entity.ApplyResponse
import com.obdatix.common.entity.JobRequire
import java.io.Serializable

/**
 * The check of a user against a job before applying: match false when the user cannot apply (msg
 * says why); resumeContent the job's requirements and the profile fields still missing; the job's
 * screening questions.
 */
class ApplyVerifyEntity(
    val match: Boolean? = null,
    val msg: String? = null,
    val resumeContent: ResumeContent? = null,
    val recruitmentProblemVOS: List<ApplyResponse.RecruitmentProblemVO>? = null
) : Serializable {
    class ResumeContent(
        val jobRequirements: MutableList<JobRequire>? = null,
        val resumeItems: MutableList<JobRequire>? = null
    ) : Serializable
}
