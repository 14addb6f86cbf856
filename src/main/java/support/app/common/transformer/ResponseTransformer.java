package support.app.common.transformer;

import android.content.Context;

import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Runs a request on the io scheduler, takes the answer out of its retrofit Response and hands it to
 * the main thread. A Response without an answer (an HTTP error) fails as an HttpException; an answer
 * that isErrorResponse rejects, by default one without a code or not a success, fails as a
 * BusinessException with the answer's code and message.
 */
public class ResponseTransformer<U extends Response<D>, D extends BaseResponse<?>> implements ObservableTransformer<U, D> {

    /** context: the screen the request belongs to; the transformer does not use it */
    public ResponseTransformer(Context context) {
    }

    @Override
    public ObservableSource<D> apply(Observable<U> upstream) {
        return upstream.subscribeOn(Schedulers.io())
                .map(response -> {
                    D answer = response.body();
                    if (answer == null) {
                        throw new HttpException(response);
                    }
                    Integer code = answer.getCode();
                    if (isErrorResponse(code, answer.getMsg(), answer.getSuccess())) {
                        throw new BusinessException(code == null ? -1 : code, answer.getMsg());
                    }
                    return answer;
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** whether an answer with this code, message and success flag is an error */
    public boolean isErrorResponse(Integer code, String msg, Boolean success) {
        return code == null || !Boolean.TRUE.equals(success);
    }
}
