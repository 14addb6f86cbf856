package lib.app.jobs.api.detail.service

import com.obdatix.customer.jobs.job.entity.ApplySuccessEntity
import com.obdatix.disciplehttp.response.BaseResponse
import io.reactivex.Observable
import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** Applying for a job from a list (the same application as from its detail). */
interface JobApplyService {
    /** partJobIds the job; the profile fields and extra as an application from the detail sends them */
    @FormUrlEncoded
    @POST("jobs/apply")
    fun apply(@FieldMap params: Map<String, String>): Observable<Response<BaseResponse<ApplySuccessEntity?>>>
}
