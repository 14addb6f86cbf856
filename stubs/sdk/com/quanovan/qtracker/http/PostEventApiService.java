/*
 * Stand-in for the tracking platform's API of the maker's own tracker SDK (com.quanovan.qtracker, not
 * served), which its collecting tool (the app's UpdateDialog) calls: the point id registered for a
 * position, and the upload of a point's content format.
 */
package com.quanovan.qtracker.http;

import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PostEventApiService {
    /** div: the position id in blocks ("1001-1002-1003"); data: its point id */
    @GET("track/point/id")
    Observable<Response<BaseResponse<Long>>> getId(@Query("div") String div);

    /** a JSON body: point_id, content_format (the event as JSON) and modified_by */
    @POST("track/point/format")
    Observable<Response<BaseResponse<Object>>> upload(@Body RequestBody body);
}
