package app.core.message.network.service;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The employers' contacts the user takes in a chat. */
public interface ContactApi {
    /** records that the user copied the contact of an apply */
    @FormUrlEncoded
    @POST("contact/copy/save")
    Observable<BaseResponse<Object>> copySave(@Field("contactWay") String contactWay, @Field("partJobApplyId") String partJobApplyId);
}
