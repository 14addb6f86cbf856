/*
 * Posts a form-encoded module request to "jobs/module/list" and turns the answer into a
 * SparseArray of per-module responses keyed by numeric module id. The request runs on RxJava's io
 * scheduler and the callback runs on the Android main thread, so callers may touch views inside
 * it. A failed request, an unsuccessful flag and missing data all reach the same callback with
 * null; otherwise the callback gets the map.
 */
package com.obdatix.customer.jobs.job.repository;

import android.app.Application;
import android.util.SparseArray;

import com.obdatix.customer.jobs.job.amodularization.entity.JobModuleEntry;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.network.observer.BaseObserver;

import java.util.Map;

import app.shared.common.modular.callback.ModuleResultCallback;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import lib.base.http.HttpServiceFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The job pages' requests to the server. */
public class CommonJobsRepository {

    /**
     * Retrofit interface whose implementation HttpServiceFactory builds for the field below.
     */
    interface JobModuleService {
        /** the job modules asked for in moduleJsonData (GeneralModule.getModuleJsonData) */
        @FormUrlEncoded
        @POST("jobs/module/list")
        Observable<BaseResponse<JobModuleEntry>> getModuleList(@Field("moduleJsonData") String moduleJsonData);
    }

    private final JobModuleService service = HttpServiceFactory.create(JobModuleService.class);

    public CommonJobsRepository(Application application) {
    }

    /** Asks for the modules; the callback gets each module's answer by id, or null when the request failed. */
    public void getModuleList(String moduleJsonData, ModuleResultCallback<JobModuleEntry> callback) {
        service.getModuleList(moduleJsonData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<JobModuleEntry>>() {
                    @Override
                    public void onNext(BaseResponse<JobModuleEntry> response) {
                        // Boolean.TRUE.equals treats a null success flag as failure instead of
                        // unboxing it.
                        if (!Boolean.TRUE.equals(response.getSuccess()) || response.getData() == null) {
                            callback.onResult(null);
                            return;
                        }
                        // The server keys modules by id strings, while callers look them up by int
                        // id.
                        SparseArray<BaseResponse<Object>> results = new SparseArray<>();
                        for (Map.Entry<String, BaseResponse<Object>> module : response.getData().entrySet()) {
                            // Each key must be a decimal id for parseInt, so a key "42" is stored
                            // at 42.
                            results.put(Integer.parseInt(module.getKey()), module.getValue());
                        }
                        callback.onResult(results);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Callers cannot tell a network error from an unsuccessful answer, because
                        // both arrive as null.
                        callback.onResult(null);
                    }
                });
    }
}
