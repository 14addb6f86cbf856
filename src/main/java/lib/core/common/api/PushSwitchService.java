package lib.core.common.api;

import com.obdatix.common.util.entity.PushSwitchEntity;
import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface PushSwitchService {

    /**
     * The user's message switches, grouped by configType (3: the in-app message switches), asked with
     * configType, userType, globalSwitch (1 when the system lets the app notify) and uid (the push
     * token).
     */
    @FormUrlEncoded
    @POST("message/push/switch")
    Observable<Response<BaseResponse<List<PushSwitchEntity>>>> getPushSwitch(@FieldMap Map<String, Object> params);
}
