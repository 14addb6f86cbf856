package base.app.common.http.observer;

import android.util.SparseArray;

import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.network.observer.BaseObserver;

import java.util.Map;

/**
 * The observer of a module request whose answer T maps each module id to that module's own answer:
 * onResult gets those answers by id (success flag, code and data each). An answer that is not a
 * success goes to onError as a BusinessException.
 */
public abstract class ModuleResponseObserver<T extends Map<String, BaseResponse<Object>>> extends BaseObserver<BaseResponse<T>> {

    @Override
    public void onNext(BaseResponse<T> response) {
        if (!Boolean.TRUE.equals(response.getSuccess()) || response.getData() == null) {
            Integer code = response.getCode();
            onError(new BusinessException(code == null ? -1 : code, response.getMsg()));
            return;
        }
        SparseArray<BaseResponse<Object>> result = new SparseArray<>();
        for (Map.Entry<String, BaseResponse<Object>> module : response.getData().entrySet()) {
            result.put(Integer.parseInt(module.getKey()), module.getValue());
        }
        onResult(result);
    }

    public abstract void onResult(SparseArray<BaseResponse<Object>> response);
}
