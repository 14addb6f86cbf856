package app.shared.common.modular.callback;

import android.util.SparseArray;

import com.obdatix.disciplehttp.response.BaseResponse;

/**
 * The answer to a module request whose entry class is T: each module's own answer by module id, or
 * null when the request failed.
 */
public interface ModuleResultCallback<T> {
    void onResult(SparseArray<BaseResponse<Object>> responses);
}
