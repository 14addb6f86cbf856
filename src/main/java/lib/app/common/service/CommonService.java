package lib.app.common.service;

import com.obdatix.common.entity.IMAccount;
import com.obdatix.common.entity.WebEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CommonService {

    /** the IM account of the company that posted the part-time job "partJobId" */
    @FormUrlEncoded
    @POST("im/company/account")
    Observable<Response<BaseResponse<IMAccount>>> getCompanyImInfoByPartJobId(@Field("partJobId") long partJobId);

    /** the skip button that the web page "url" shows, if any */
    @FormUrlEncoded
    @POST("web/skipButton")
    Observable<BaseResponse<WebEntity>> getWebSkipButton(@FieldMap Map<String, String> params);
}
