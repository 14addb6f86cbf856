package lib.app.offline.pkg;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.POST;

public interface OfflineService {

    /** the offline packages the app is to have, newest version of each */
    @POST("web/offline/packages")
    Observable<BaseResponse<List<OfflinePackage>>> getOfflinePackages();
}
