package lib.core.common.api;

import com.obdatix.common.entity.PayInfoEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** Payment of applications to paid jobs. */
public interface PayService {
    /** the order to pay for application applyId, with payType 1 WeChat (wxAppId the app's id) or 2 Alipay */
    @FormUrlEncoded
    @POST("jobs/apply/pay")
    Observable<Response<BaseResponse<PayInfoEntity>>> applyPay(@Field("partJobApplyId") String applyId, @Field("payType") int payType,
                                                              @Field("wxAppId") String wxAppId);
}
