/*
 * Drives the dialog-style Flutter page through its router path and checks three things: what it
 * does with its extras, how it behaves when no page is given, and how it handles permission
 * results. Each test opens the page with open, which routes through AppRunner. The permission test
 * listens on the shared RxBus for the events the page posts. It disposes that subscription before
 * asserting, so the listener does not outlive the test.
 */
package com.obdatix.customer.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.alibaba.android.arouter.launcher.ARouter;
import com.idlefish.flutterboost.containers.FlutterBoostFragment;
import com.obdatix.common.event.RequestPermissionCallbackEvent;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.QtsFlutterDialogActivity;
import com.obdatix.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import lib.support.bus.RxBus;

@RunWith(RobolectricTestRunner.class)
public class FlutterDialogTest {

    /**
     * Every page this builds carries the same two extras, from "mine" and step 2, beside the given
     * Flutter url, so the argument test can check that all three arrive.
     */
    private static QtsFlutterDialogActivity open(String flutterUrl) {
        return (QtsFlutterDialogActivity) AppRunner.route(ARouter.getInstance().build("/main/flutter_dialog")
                .withString("flutterUrl", flutterUrl).withString("from", "mine").withInt("step", 2));
    }

    @Test
    public void thePageOpensWithEveryExtraAsItsArguments() {
        QtsFlutterDialogActivity page = open("resume/edit");
        assertTrue(AppRunner.texts(page).contains("resume/edit"));

        FlutterBoostFragment flutter = page.flutterFragment;
        assertEquals("resume/edit", flutter.getUrl());
        Map<String, Object> arguments = flutter.getUrlParams();
        assertEquals("resume/edit", arguments.get("flutterUrl"));
        assertEquals("mine", arguments.get("from"));
        // The step was put with withInt, so the arguments map must hold an Integer 2; assertEquals
        // compares boxed values, and a Long 2 would not be equal.
        assertEquals(2, arguments.get("step"));
    }

    @Test
    public void withoutAPageTheBackViewClosesIt() {
        // A null url leaves the page without a Flutter fragment; it shows a fallback text and a
        // back view instead.
        QtsFlutterDialogActivity page = open(null);
        assertNull(page.flutterFragment);
        assertTrue(AppRunner.texts(page).contains("页面不存在"));

        page.findViewById(R.id.tv_back).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aGrantedLocationOrStoragePermissionIsPostedByItsName() {
        QtsFlutterDialogActivity page = open("user/photos");
        List<String> granted = new ArrayList<>();
        Disposable watching = RxBus.getInstance().toObservable(RequestPermissionCallbackEvent.class)
                .subscribe(event -> granted.add(event.getPermissionName()));

        // Four separate results, all under request code 199 and each for a single permission, so
        // each one yields its own event or none.
        grant(page, Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
        grant(page, Manifest.permission.READ_MEDIA_IMAGES, PackageManager.PERMISSION_GRANTED);
        grant(page, Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
        grant(page, Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_DENIED);
        AppRunner.settle();
        watching.dispose();

        // Each granted result posts one event, in order: coarse location is posted under the
        // fine-location name, the media-images grant under the external-storage name, and the
        // camera grant with a null name; the denied storage result posts nothing.
        List<String> expected = new ArrayList<>();
        expected.add("ACCESS_FINE_LOCATION");
        expected.add("READ_EXTERNAL_STORAGE");
        expected.add(null);
        assertEquals(expected, granted);
        // refused for good: the app's settings page, where the user can still allow it
        assertEquals("已拒绝，请去设置中开启", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + page.getPackageName(), settings.getDataString());
        // The denial sends the user to the settings page but leaves the dialog page itself open.
        assertFalse(page.isFinishing());
    }

    /**
     * Feeds one permission result to the page as the system would, always with request code 199.
     */
    private static void grant(Activity page, String permission, int result) {
        page.onRequestPermissionsResult(199, new String[]{permission}, new int[]{result});
    }
}
