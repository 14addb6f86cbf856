/*
 * Sends the job detail page's requests through one Retrofit Service and hands each answer to the
 * caller's Observer or callback. Most calls go through request, which composes a
 * RequestTransformer built on the stored context. apply instead runs ResponseTransformer over the
 * raw Retrofit Response, and the module calls compose the transformer themselves. Only the
 * getModuleListDispose overloads return a Disposable, which dispose cancels.
 * assembleCommonApplyParams sends nothing: it only adds shared fields to a map the caller gives.
 */
package com.obdatix.customer.jobs.job.repository;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.google.gson.JsonObject;
import com.obdatix.common.entity.ImContactStatusEntity;
import com.obdatix.common.entity.InsuranceData;
import com.obdatix.common.entity.MobileDetectionCheckEntity;
import com.obdatix.common.entity.PerfectResume;
import com.obdatix.common.network.callback.ModuleResponseCallback;
import com.obdatix.common.transformer.RequestTransformer;
import com.obdatix.common.util.DBUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry;
import com.obdatix.customer.jobs.job.entity.ApplyADEntity;
import com.obdatix.customer.jobs.job.entity.ApplySuccessEntity;
import com.obdatix.customer.jobs.job.entity.ApplyVerifyEntity;
import com.obdatix.customer.jobs.job.entity.BaseInfoEntity;
import com.obdatix.customer.jobs.job.entity.BrowserFinishEntity;
import com.obdatix.customer.jobs.job.entity.BrowserResp;
import com.obdatix.customer.jobs.job.entity.JobDetail;
import com.obdatix.customer.jobs.job.entity.MemberChatEntity;
import com.obdatix.customer.jobs.job.entity.SignInProtocolEntity;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.lib.util.GsonUtil;
import com.quanovan.qtracker.entity.EventEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import base.app.common.http.observer.ModuleResponseObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import lib.base.http.HttpServiceFactory;
import retrofit2.Response;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import shared.core.track.ViewTrackerConfig;
import support.app.common.transformer.ResponseTransformer;

/**
 * The job detail's and the apply chains' requests. Answers come to the observer on the main thread
 * as they are (a refusal to onNext with success false), except apply's: a refusal there goes to
 * onError as a BusinessException with the server's code.
 */
public class BaseWorkDetailRepository {

    interface Service {
        /** data: {"partJobId":..,"displayType":3,"seckill":0}; answers globalData (the job) and layoutInfo */
        @FormUrlEncoded
        @POST("jobs/detail")
        Observable<BaseResponse<JsonObject>> requestJobDetail(@Field("data") String data);

        /** the job modules asked for in moduleJsonData (GeneralModule.getModuleJsonData) */
        @FormUrlEncoded
        @POST("jobs/module/list")
        Observable<BaseResponse<JobModuleEntry>> getModuleList(@Field("moduleJsonData") String moduleJsonData);

        @FormUrlEncoded
        @POST("jobs/browse/begin")
        Observable<BaseResponse<BrowserResp>> browserBegin(@Field("partJobId") String partJobId, @Field("actId") String actId);

        @FormUrlEncoded
        @POST("jobs/browse/finish")
        Observable<BaseResponse<BrowserFinishEntity>> browserFinish(@Field("partJobId") String partJobId, @Field("actId") String actId);

        @FormUrlEncoded
        @POST("jobs/insurance/info")
        Observable<BaseResponse<InsuranceData>> getInsuranceInfo(@FieldMap Map<String, Object> params);

        /**
         * The whole Retrofit Response is returned, not just the body, because apply's
         * ResponseTransformer takes that Response as its input and turns it into the body.
         */
        @FormUrlEncoded
        @POST("jobs/apply")
        Observable<Response<BaseResponse<ApplySuccessEntity>>> apply(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("jobs/apply/verify")
        Observable<BaseResponse<ApplyVerifyEntity>> applyVerify(@Field("partJobId") String partJobId);

        @FormUrlEncoded
        @POST("jobs/apply/ad")
        Observable<BaseResponse<ApplyADEntity>> findAlertAD(@Field("partJobId") String partJobId);

        @FormUrlEncoded
        @POST("jobs/virtual/real")
        Observable<BaseResponse<JobDetail>> getRealJobInfo(@FieldMap Map<String, String> params);

        @FormUrlEncoded
        @POST("jobs/im/contact/status")
        Observable<BaseResponse<ImContactStatusEntity>> checkIMContactStatus(@Field("partJobId") String partJobId);

        @FormUrlEncoded
        @POST("jobs/chat/condition")
        Observable<BaseResponse<MemberChatEntity>> checkMemberChatCondition(@Field("partJobId") String partJobId);

        @FormUrlEncoded
        @POST("jobs/agreement/status")
        Observable<BaseResponse<SignInProtocolEntity>> getUserAgreementStatus(@Field("organizationId") String organizationId);

        @FormUrlEncoded
        @POST("jobs/seckill/notice")
        Observable<BaseResponse<Object>> setSeckillNotice(@Field("seckillId") String seckillId, @Field("partJobId") String partJobId);

        @POST("user/mobile/detection/check")
        Observable<BaseResponse<MobileDetectionCheckEntity>> mobileDetectionCheck();

        /** the SMS code sent to the user's number (user/mobile/detection/sendVerifyCode): the number is still in use */
        @FormUrlEncoded
        @POST("user/mobile/detection/verify")
        Observable<BaseResponse<Object>> mobileDetectionVerify(@Field("code") String code);

        @POST("user/baseinfo")
        Observable<BaseResponse<BaseInfoEntity>> queryBaseInfo();

        /** answers the words of text that may not be used (none: an empty list) */
        @FormUrlEncoded
        @POST("user/badword/verify")
        Observable<BaseResponse<List<String>>> verifyBadWord(@Field("text") String text);

        /** the profile fields the jobs (partJobIds, comma separated) still need */
        @FormUrlEncoded
        @POST("user/resume/perfect")
        Observable<BaseResponse<PerfectResume>> perfectResume(@Field("partJobIds") String partJobIds);

        @FormUrlEncoded
        @POST("user/sesame/sync")
        Observable<BaseResponse<Object>> syncSesameInfo(@Field("code") String code);
    }

    /**
     * Kept for the transformers and for the city settings that assembleCommonApplyParams reads.
     */
    private final Context context;
    /**
     * Each repository gets its own Service, created together with it by HttpServiceFactory.
     */
    private final Service service = HttpServiceFactory.create(Service.class);

    public BaseWorkDetailRepository(Context context) {
        this.context = context;
    }

    /**
     * This is the single path for most calls. The RequestTransformer is composed before
     * subscribing, so the observer only sees the transformed stream. The caller can cancel through
     * the Disposable the observer gets in onSubscribe.
     */
    private <T> void request(Observable<T> request, Observer<T> observer) {
        request.compose(new RequestTransformer<>(context)).subscribe(observer);
    }

    public void requestJobDetail(String data, Observer<BaseResponse<JsonObject>> observer) {
        request(service.requestJobDetail(data), observer);
    }

    /** Asks for job modules; the observer gets each module's answer by id. */
    public Disposable getModuleListDispose(String moduleJsonData, ModuleResponseObserver<JobModuleEntry> observer) {
        // subscribeWith returns the observer itself, here as the Disposable, so the caller can
        // stop the request through dispose.
        return service.getModuleList(moduleJsonData).compose(new RequestTransformer<>(context)).subscribeWith(observer);
    }

    /** Asks for job modules; the callback gets each module's answer by id, or the error. */
    public void getModuleList(String moduleJsonData, ModuleResponseCallback<JobModuleEntry> callback) {
        // Wraps the callback in an observer and drops the returned Disposable, so this request
        // can't be cancelled; getModuleListDispose is the one that can be.
        getModuleListDispose(moduleJsonData, new ModuleResponseObserver<JobModuleEntry>() {
            @Override
            public void onResult(SparseArray<BaseResponse<Object>> response) {
                callback.onResult(response);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /** Asks for one job module; the observer gets that module's own answer. */
    @SuppressWarnings("unchecked")
    public <T> Disposable getModuleListDispose(String moduleJsonData, com.obdatix.network.observer.ResponseObserver<BaseResponse<T>> observer) {
        // The map runs before the transformer, so a BusinessException thrown inside it reaches the
        // observer's onError like any other error of the stream.
        return service.getModuleList(moduleJsonData)
                .map(answer -> {
                    // Anything but success TRUE with non-empty data counts as a refusal: success
                    // null or false, data null, or no module. A null code becomes -1; for example,
                    // success true with empty data and no code gives BusinessException(-1, msg).
                    if (!Boolean.TRUE.equals(answer.getSuccess()) || answer.getData() == null || answer.getData().isEmpty()) {
                        Integer code = answer.getCode();
                        throw new BusinessException(code == null ? -1 : code, answer.getMsg());
                    }
                    // Only the first module's answer is taken, in the data's own iteration order.
                    // The double cast through a wildcard only satisfies the compiler, so a wrong T
                    // shows up as a ClassCastException where the data is used.
                    return (BaseResponse<T>) (BaseResponse<?>) answer.getData().values().iterator().next();
                })
                .compose(new RequestTransformer<>(context))
                .subscribeWith(observer);
    }

    /**
     * Null-safe and repeatable: a missing or already-disposed Disposable is left alone.
     */
    public void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    public void browserBegin(String partJobId, String actId, Observer<BaseResponse<BrowserResp>> observer) {
        request(service.browserBegin(partJobId, actId), observer);
    }

    public void browserFinish(String partJobId, String actId, Observer<BaseResponse<BrowserFinishEntity>> observer) {
        request(service.browserFinish(partJobId, actId), observer);
    }

    public void getInsuranceInfo(Map<String, Object> params, Observer<BaseResponse<InsuranceData>> observer) {
        Map<String, Object> fields = new HashMap<>();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (param.getValue() != null) {
                fields.put(param.getKey(), param.getValue());
            }
        }
        request(service.getInsuranceInfo(fields), observer);
    }

    /** A refusal goes to onError as a BusinessException with the server's code and message. */
    public void apply(Map<String, String> params, Observer<BaseResponse<ApplySuccessEntity>> observer) {
        // This bypasses request: ResponseTransformer takes the Retrofit Response and hands the
        // observer its body.
        service.apply(params)
                .compose(new ResponseTransformer<Response<BaseResponse<ApplySuccessEntity>>, BaseResponse<ApplySuccessEntity>>(context))
                .subscribe(observer);
    }

    /**
     * The fields every application carries: the click that began this page flow (eventId) and, as
     * JSON in "extra", the cities the user is in (chosen, by IP, located).
     */
    public void assembleCommonApplyParams(Map<String, String> params) {
        // The tracker's start position may be missing or carry no id; then eventId is not put, and
        // any value already in the map under that key stays.
        EventEntity start = ViewTrackerConfig.getInstance().getBuilder().getStartPosition();
        if (start != null && !TextUtils.isEmpty(start.getEventId())) {
            params.put("eventId", start.getEventId());
        }
        // A city id of 0 counts as unknown and is left out of extra, while extra itself is always
        // put, overwriting any earlier value, even when it holds no city.
        Map<String, Object> extra = new HashMap<>();
        int chosenCityId = DBUtil.getManualSelectCityId(context);
        if (chosenCityId != 0) {
            extra.put("userManuallySelectTownId", chosenCityId);
        }
        // userIpTownType is sent only together with userIpTownId, never on its own.
        int ipCityId = SPUtil.getIpCityId(context);
        if (ipCityId != 0) {
            extra.put("userIpTownId", ipCityId);
            extra.put("userIpTownType", SPUtil.getIpCityType(context));
        }
        int locationCityId = SPUtil.getLocationCityId(context);
        if (locationCityId != 0) {
            extra.put("actualTownId", locationCityId);
        }
        params.put("extra", GsonUtil.GsonString(extra));
    }

    public void applyVerify(String partJobId, Observer<BaseResponse<ApplyVerifyEntity>> observer) {
        request(service.applyVerify(partJobId), observer);
    }

    /**
     * String.valueOf turns a null id into the text "null", which is then sent as the field.
     */
    public void findAlertAD(Long partJobId, Observer<BaseResponse<ApplyADEntity>> observer) {
        request(service.findAlertAD(String.valueOf(partJobId)), observer);
    }

    /**
     * Unlike getInsuranceInfo, these params go out unfiltered, so the map must hold no null value.
     */
    public void getRealJobInfo(Map<String, String> params, Observer<BaseResponse<JobDetail>> observer) {
        request(service.getRealJobInfo(params), observer);
    }

    public void checkIMContactStatus(String partJobId, Observer<BaseResponse<ImContactStatusEntity>> observer) {
        request(service.checkIMContactStatus(partJobId), observer);
    }

    public void checkMemberChatCondition(String partJobId, Observer<BaseResponse<MemberChatEntity>> observer) {
        request(service.checkMemberChatCondition(partJobId), observer);
    }

    public void getUserAgreementStatus(String organizationId, Observer<BaseResponse<SignInProtocolEntity>> observer) {
        request(service.getUserAgreementStatus(organizationId), observer);
    }

    public void setSeckillNotice(String seckillId, String partJobId, Observer<BaseResponse<Object>> observer) {
        request(service.setSeckillNotice(seckillId, partJobId), observer);
    }

    public void mobileDetectionCheck(Observer<BaseResponse<MobileDetectionCheckEntity>> observer) {
        request(service.mobileDetectionCheck(), observer);
    }

    public void mobileDetectionVerify(String code, Observer<BaseResponse<Object>> observer) {
        request(service.mobileDetectionVerify(code), observer);
    }

    public void queryBaseInfo(Observer<BaseResponse<BaseInfoEntity>> observer) {
        request(service.queryBaseInfo(), observer);
    }

    public void verifyBadWord(String text, Observer<BaseResponse<List<String>>> observer) {
        request(service.verifyBadWord(text), observer);
    }

    public void perfectResume(String partJobIds, Observer<BaseResponse<PerfectResume>> observer) {
        request(service.perfectResume(partJobIds), observer);
    }

    public void syncSesameInfo(String code, Observer<BaseResponse<Object>> observer) {
        request(service.syncSesameInfo(code), observer);
    }
}
