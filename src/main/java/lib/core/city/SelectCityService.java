package lib.core.city;

import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.entity.CityClass;
import com.obdatix.selectcity.entity.AllCityResp;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The city data of the newer city picker. */
public interface SelectCityService {

    /** every open city, with the provinces and the areas (districts) of the cities */
    @FormUrlEncoded
    @POST("basicdata/town/all")
    Observable<BaseResponse<AllCityResp>> postUseAbleCity(@FieldMap Map<String, String> params);

    /** the city (id and name) that a located city name ("cityName") stands for */
    @FormUrlEncoded
    @POST("basicdata/town/location")
    Observable<BaseResponse<CityClass>> requestCityIdByLocation(@FieldMap Map<String, String> params);
}
