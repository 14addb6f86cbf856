package lib.app.jobs.api.detail.service;

import com.obdatix.common.entity.IMAccount;
import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry;
import com.obdatix.customer.jobs.job.entity.ApplyResponseEntity;
import com.obdatix.customer.jobs.job.entity.MemberChatEntity;
import com.obdatix.customer.jobs.job.entity.PartJobRecommend;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The job detail's requests whose answers are read with their HTTP response (ResponseTransformer). */
public interface WorkDetailService {
    /** the detail page's modules, one answer per module asked for in moduleJsonData */
    @FormUrlEncoded
    @POST("jobs/detail/module/list")
    Observable<Response<BaseResponse<List<JobModuleEntry>>>> getModuleList(@Field("moduleJsonData") String moduleJsonData);

    /** jobs like partJobId, to apply for together with it */
    @FormUrlEncoded
    @POST("jobs/recommend/multi")
    Observable<Response<BaseResponse<PartJobRecommend>>> getMultiJobItems(@Field("partJobId") String partJobId);

    /** type "PART_JOB" and businessId, the job; answers the favourite's id */
    @FormUrlEncoded
    @POST("jobs/favorite/add")
    Observable<Response<BaseResponse<String>>> favoriteAdd(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("jobs/favorite/delete")
    Observable<Response<BaseResponse<Object>>> favoriteDelete(@FieldMap Map<String, String> params);

    /** whether the user may chat with the job's employer now, and its IM account */
    @FormUrlEncoded
    @POST("jobs/chat/condition")
    Observable<Response<BaseResponse<MemberChatEntity>>> checkMemberChat(@Field("partJobId") String partJobId);

    /** applies for partJobIds (comma separated) */
    @FormUrlEncoded
    @POST("jobs/apply/batch")
    Observable<Response<BaseResponse<ApplyResponseEntity>>> jobApply(@FieldMap Map<String, String> params);
}
