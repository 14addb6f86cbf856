package lib.base.api;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.entity.CityClass;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface CityService {

    /** the city (id and name) that a located city name ("cityName") stands for */
    @FormUrlEncoded
    @POST("basicdata/town/location")
    Observable<Response<BaseResponse<CityClass>>> requestCityIdByLocation(@FieldMap Map<String, String> params);

    /** the cities the service is open in, the hot ones marked */
    @FormUrlEncoded
    @POST("basicdata/town/usable")
    Observable<Response<BaseResponse<List<CityClass>>>> postUseAbleCity(@FieldMap Map<String, String> params);

    /** the open cities whose name, pinyin or pinyin initials match "key" */
    @FormUrlEncoded
    @POST("basicdata/town/search")
    Observable<BaseResponse<List<CityClass>>> searchCity(@FieldMap Map<String, String> params);
}
