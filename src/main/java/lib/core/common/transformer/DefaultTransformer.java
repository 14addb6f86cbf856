package lib.core.common.transformer;

import android.content.Context;

import com.obdatix.disciplehttp.response.BaseResponse;

import retrofit2.Response;
import support.app.common.transformer.ResponseTransformer;

/**
 * Like ResponseTransformer (io scheduler, the answer taken out of its retrofit Response, delivered on
 * the main thread), but an answer that is not a success still goes to onNext: only one that
 * isBlackList names fails, as a BusinessException.
 */
public class DefaultTransformer<U extends Response<D>, D extends BaseResponse<?>> extends ResponseTransformer<U, D> {

    public DefaultTransformer(Context context) {
        super(context);
    }

    @Override
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return isBlackList(code, msg, success);
    }

    /** whether the answer refuses a blacklisted user; no code for that is known, so by default none does */
    public boolean isBlackList(Integer code, String msg, Boolean success) {
        return false;
    }
}
