package lib.app.common.response;

import com.obdatix.disciplehttp.response.BaseResponse;

public class ResponseUtils {

    /** the data of a successful answer as the caller's type, else null */
    @SuppressWarnings("unchecked")
    public static <T> T getRespCast(BaseResponse<?> response) {
        if (response == null || !response.getSuccess()) {
            return null;
        }
        return (T) response.getData();
    }
}
