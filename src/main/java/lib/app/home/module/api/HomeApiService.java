package lib.app.home.module.api;

import com.obdatix.common.entity.HomeJobIntentionEntity;
import com.obdatix.customer.homepage.amodularization.entity.HomePageModleEntry;
import com.obdatix.customer.homepage.entity.InterviewInfo;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface HomeApiService {

    /** the home page's modules asked for in moduleJsonData (GeneralModule.getModuleJsonData) */
    @FormUrlEncoded
    @POST("home/module/list")
    Observable<BaseResponse<HomePageModleEntry>> getModuleList(@Field("moduleJsonData") String moduleJsonData);

    /** the user's next interview, if any (data null without one) */
    @FormUrlEncoded
    @POST("home/interview/notice")
    Observable<BaseResponse<InterviewInfo>> getInterviewInfo(@FieldMap Map<String, String> params);

    /** the user's job intention, with the industries to choose from */
    @GET("user/jobIntention/detail")
    Observable<BaseResponse<HomeJobIntentionEntity>> getJobIntention();
}
