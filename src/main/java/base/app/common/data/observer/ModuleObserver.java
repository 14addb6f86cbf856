package base.app.common.data.observer;

import android.content.Context;
import android.util.SparseArray;

import com.obdatix.disciplehttp.exception.BusinessException;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.network.observer.BaseObserver;

import java.util.Map;

/**
 * The observer of a module request (GeneralModule): the answer's data T maps each module id to that
 * module's own answer, and onResult gets each module's data by id. T's Gson adapter gives each
 * module's data its class. An answer that is not a success goes to onError as a BusinessException,
 * and onComplete still follows.
 */
public abstract class ModuleObserver<T extends Map<String, ? extends BaseResponse<?>>> extends BaseObserver<BaseResponse<T>> {

    public ModuleObserver(Context context) {
        super(context);
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if (!response.getSuccess() || response.getData() == null) {
            Integer code = response.getCode();
            onError(new BusinessException(code == null ? -1 : code, response.getMsg()));
            return;
        }
        SparseArray<Object> result = new SparseArray<>();
        for (Map.Entry<String, ? extends BaseResponse<?>> module : response.getData().entrySet()) {
            result.put(Integer.parseInt(module.getKey()), module.getValue().getData());
        }
        onResult(result);
    }

    public abstract void onResult(SparseArray<Object> result);
}
