package base.app.module.jobs.data.service;

import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The job pages' module request, answered whole (for ResponseTransformer).
 */
public interface JobModuleService {
    /** the job modules asked for in moduleJsonData (GeneralModule.getModuleJsonData) */
    @FormUrlEncoded
    @POST("jobs/module/list")
    Observable<Response<BaseResponse<JobModuleEntry>>> getModuleList(@Field("moduleJsonData") String moduleJsonData);
}
