package app.core.login.module.api;

import com.obdatix.disciplehttp.response.BaseResponse;

import app.core.login.module.entity.UserEntity;
import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The login API. A code login registers a phone the server doesn't know yet.
 */
public interface LoginService {
    /** the answer of sendSmsCode when the phone must first pass the image captcha */
    int CODE_NEED_CAPTCHA = 4011;

    /** texts a login code to the phone; captcha: the image code, null until the server asks for it */
    @FormUrlEncoded
    @POST("login/sms/send")
    Observable<Response<BaseResponse<Object>>> sendSmsCode(@Field("mobile") String mobile, @Field("captcha") String captcha);

    /** calls the phone and speaks a login code */
    @FormUrlEncoded
    @POST("login/sms/voice")
    Observable<Response<BaseResponse<Object>>> sendVoiceCode(@Field("mobile") String mobile);

    /** a new image captcha for the phone, as a base64 PNG */
    @FormUrlEncoded
    @POST("login/captcha")
    Observable<Response<BaseResponse<String>>> getCaptcha(@Field("mobile") String mobile);

    @FormUrlEncoded
    @POST("login/code")
    Observable<Response<BaseResponse<UserEntity>>> loginByCode(@Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("login/password")
    Observable<Response<BaseResponse<UserEntity>>> loginByPassword(@Field("mobile") String mobile, @Field("password") String password);

    /** logs in the user of the phone (checked by its code) with a QQ (1) or WeChat (2) sign-in bound to it */
    @FormUrlEncoded
    @POST("login/bind")
    Observable<Response<BaseResponse<UserEntity>>> bindPhone(@Field("mobile") String mobile, @Field("code") String code,
                                                             @Field("thirdType") int thirdType, @Field("openId") String openId);

    @FormUrlEncoded
    @POST("login/password/reset")
    Observable<Response<BaseResponse<Object>>> resetPassword(@Field("mobile") String mobile, @Field("code") String code,
                                                             @Field("password") String password);

    /** ends the session of the token */
    @FormUrlEncoded
    @POST("login/out")
    Observable<Response<BaseResponse<Object>>> logout(@Field("token") String token);
}
