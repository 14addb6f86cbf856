package app.core.login.module.helper;

import com.obdatix.common.util.ToastUtils;
import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.network.observer.BaseObserver;

/**
 * A login request's observer: hands on the answer's data; a refusal shows the server's message, a
 * failed connection a message of its own, and either then calls onFailed.
 */
public abstract class LoginObserver<T> extends BaseObserver<BaseResponse<T>> {

    @Override
    public void onNext(BaseResponse<T> response) {
        onSuccess(response.getData());
    }

    public abstract void onSuccess(T data);

    public void onFailed() {
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        onFailed();
    }

    @Override
    public void onBusinessError(BusinessException e) {
        ToastUtils.showShortStr(e.getMsg());
    }

    @Override
    public void onBadNetError(Throwable e) {
        ToastUtils.showShortStr("网络不给力，请稍后再试");
    }
}
