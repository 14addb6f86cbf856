/*
 * Makes the calls Flutter pages make on the bridge plugin's channel, after a Flutter page has been
 * opened through ARouter. Each call carries a target, a method and params, and its answer is
 * recorded in answers. Events sent through FlutterBoost are checked to reach RxBus subscribers as
 * their event class. Each call settles the main looper so answers are in before assertions.
 */
package com.obdatix.customer.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.arouter.launcher.ARouter;
import com.idlefish.flutterboost.FlutterBoost;
import com.obdatix.common.event.NativeKeyBackHandlerEvent;
import com.obdatix.customer.AppRunner;
import com.quanovan.flutterbridgeplugin.FlutterBridgePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.reactivex.disposables.Disposable;
import lib.support.bus.RxBus;
import io.flutter.plugin.common.MethodChannel;

/** The Flutter pages' calls on the bridge and their events, made as the Flutter side makes them. */
@RunWith(RobolectricTestRunner.class)
public class FlutterBridgeTest {
    /**
     * Collects each answer in order. A notImplemented answer is recorded as the string
     * "notImplemented".
     */
    private final List<Object> answers = new ArrayList<>();

    private void call(String target, String method, Map<String, Object> params) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("targetName", target);
        arguments.put("method", method);
        arguments.put("params", params);
        // The arguments map holds targetName, method and params, all under the single method
        // "call". A null params is passed as it is.
        FlutterBoost.instance().getEngine().getDartExecutor().invokeMethod(FlutterBridgePlugin.CHANNEL,
                new MethodCall("call", arguments), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answers.add(result);
                    }

                    @Override
                    public void notImplemented() {
                        answers.add("notImplemented");
                    }
                });
        AppRunner.settle();
    }

    private static void openAFlutterPage() {
        // Opening a Flutter page first makes the FlutterBoost engine that call uses.
        AppRunner.route(ARouter.getInstance().build("/main/flutter_dialog").withString("flutterUrl", "point/task"));
    }

    @Test
    public void theRewardVideoAnswersNotPlayed() {
        openAFlutterPage();
        call("ad_manager", "initAd", null);
        // initAd sends no answer at all.
        assertTrue(answers.isEmpty());

        HashMap<String, Object> params = new HashMap<>();
        // config is JSON whose "extra" is itself a JSON string holding businessType.
        params.put("config", "{\"extra\":\"{\\\"businessType\\\":\\\"sign\\\"}\"}");
        call("ad_manager", "start_video_ad", params);
        assertEquals(1, answers.size());
        Map<?, ?> answer = (Map<?, ?>) answers.get(0);
        assertEquals(false, answer.get("data"));
        // The code compares as a Double 0.0, not an Integer, so it must be written as 0.0 here.
        assertEquals(0.0, answer.get("code"));
    }

    @Test
    public void aVideoWithoutConfigOrParamsAnswersAtOnceWithNoReward() {
        openAFlutterPage();
        call("ad_manager", "start_video_ad", new HashMap<>());
        call("ad_manager", "start_video_ad", null);
        // Both an empty params map and a null params are answered, and neither answer carries
        // "data".
        assertEquals(2, answers.size());
        for (Object answer : answers) {
            assertFalse(((Map<?, ?>) answer).containsKey("data"));
        }
    }

    @Test
    public void aPageEventReachesTheAppsSubscribersAsItsEventClass() {
        openAFlutterPage();
        List<NativeKeyBackHandlerEvent> events = new ArrayList<>();
        Disposable watching = RxBus.getInstance().toObservable(NativeKeyBackHandlerEvent.class).subscribe(events::add);
        // Only the "nativeKeyBackHandler" name maps to an event class. The unknown name posts
        // nothing, which the count of 1 checks.
        FlutterBoost.instance().sendEventToNative("nativeKeyBackHandler", Map.of("disable", true));
        FlutterBoost.instance().sendEventToNative("no_such_event", Map.of("disable", true));
        AppRunner.settle();
        // Disposing ends the subscription, so later tests' events are not collected here.
        watching.dispose();

        assertEquals(1, events.size());
        assertTrue(events.get(0).getDisable());
    }

    @Test
    public void aPluginTheAppDoesNotHaveIsNotImplemented() {
        openAFlutterPage();
        call("share_manager", "share", new HashMap<>());
        // A target the bridge has no plugin for is answered with notImplemented.
        assertEquals(List.of("notImplemented"), answers);
    }
}
