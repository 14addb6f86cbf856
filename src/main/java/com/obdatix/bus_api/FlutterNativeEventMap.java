/*
 * Holds a fixed table, built once when the class loads, from the event names used by the Flutter
 * pages to fully qualified event class names. Callers look a name up in getEventMap and load the
 * class by its string name, so a class renamed or moved without a matching change to its entry
 * here no longer resolves.
 */
package com.obdatix.bus_api;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app events that pages may post by name: each @FlutterEventName event class by its name, as the bus
 * annotation's table lists them (the class names of events that are not in the build yet fail to load and
 * are skipped by the callers).
 */
public class FlutterNativeEventMap {
    /**
     * Holds strings rather than Class objects, so this class compiles and loads whether or not
     * each event class is present.
     */
    private static final Map<String, String> EVENTS;

    static {
        // Keys are compared with HashMap's exact, case-sensitive equals, so a page must post
        // "QTSLoginNotfication" letter for letter to reach UpdateLogin.
        Map<String, String> map = new HashMap<>();
        map.put("QTSAlipayInsurePageLoadComplete", "com.obdatix.common.event.JobDetailInsureLoadCompleteEvent");
        map.put("QTSLoginNotfication", "com.obdatix.msgBus.domain.UpdateLogin");
        map.put("ShowOneClickApplyPageNotif", "com.obdatix.common.event.JobListApplyDialogEvent");
        map.put("apply_partJob_fail_notification", "com.obdatix.customer.jobs.job.event.ApplyFailEvent");
        map.put("apply_partJob_success_notification", "com.obdatix.common.event.SignSuccessEvent");
        map.put("city_changed_event", "com.obdatix.selectcity.event.CityChangedEvent");
        map.put("contactIM", "com.obdatix.customer.jobs.job.event.ContactIMEvent");
        map.put("frameDrawFinish", "com.obdatix.common.event.FlutterPageFrameDrawFinishEvent");
        map.put("im_helper_form_commit_success_notification", "com.obdatix.common.event.ImHelperFormCommitSuccessFEvent");
        map.put("insured_success", "com.obdatix.customer.jobs.job.event.InsuredSuccessEvent");
        map.put("jobDetailRefresh", "com.obdatix.customer.jobs.job.event.ActionWorkDetailRefresh");
        map.put("jobDetailRefreshFromFlutter", "com.obdatix.customer.jobs.job.event.JobDetailRefreshFromFlutter");
        map.put("kQTSBrowserJobFinishedNotifi", "com.obdatix.msgBus.domain.ViewJobFinishEvent");
        map.put("location_fail", "com.obdatix.msgBus.domain.LocationFail");
        map.put("location_success", "com.obdatix.msgBus.domain.LocationSuccess");
        map.put("message_submit_success_notification", "com.obdatix.customer.jobs.job.event.LeaveMessageRefreshEvent");
        map.put("nativeKeyBackHandler", "com.obdatix.common.event.NativeKeyBackHandlerEvent");
        map.put("partJob_collection_changed_notification", "com.obdatix.customer.jobs.job.event.RemoveCollectionJobEvent");
        map.put("pay_order_success_notification", "com.obdatix.common.event.PaySuccessEvent");
        map.put("realNameAuthSuccess", "com.obdatix.common.event.RealNameAuthSuccessEvent");
        map.put("save_user_address_success", "com.obdatix.common.event.SaveAddressSuccessEvent");
        map.put("seckill_job_refresh_event", "com.obdatix.customer.jobs.job.event.SeckillJobRefreshEvent");
        // Wrapped as unmodifiable so callers of getEventMap cannot add or remove entries; put on
        // the result throws UnsupportedOperationException.
        EVENTS = Collections.unmodifiableMap(map);
    }

    /** event name → event class name */
    public static Map<String, String> getEventMap() {
        // Returns the same shared instance each time, and get gives null for an unknown name.
        return EVENTS;
    }
}
