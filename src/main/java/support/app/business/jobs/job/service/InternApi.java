package support.app.business.jobs.job.service;

import com.obdatix.common.entity.InternFilterBean;
import com.obdatix.customer.jobs.job.entity.PracticeMode;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The internship list's requests, answered whole (for ResponseTransformer). */
public interface InternApi {
    /** the filter data: cycles, work days, sort rules, industries with their positions */
    @FormUrlEncoded
    @POST("jobs/practice/filter")
    Observable<Response<BaseResponse<InternFilterBean>>> getInternFilter(@FieldMap Map<String, String> params);

    /**
     * a page (pageNum from 0, pageSize) of the internships matching sortRules, practiceCycle and practiceWorkDays
     * (comma-separated keys), industry, positionId, query and specifiedTownId
     */
    @FormUrlEncoded
    @POST("jobs/practice/list")
    Observable<Response<BaseResponse<PracticeMode>>> getInternListNew(@FieldMap Map<String, String> params);
}
