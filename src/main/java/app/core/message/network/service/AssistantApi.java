package app.core.message.network.service;

import com.obdatix.customer.message.entity.RecruitmentStatusEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The recruitment assistant of an apply: whether the user has filled in the employer's form. */
public interface AssistantApi {
    @FormUrlEncoded
    @POST("message/assistant/check")
    Observable<BaseResponse<RecruitmentStatusEntity>> checkAssistant(@Field("partJobApplyId") String partJobApplyId);
}
