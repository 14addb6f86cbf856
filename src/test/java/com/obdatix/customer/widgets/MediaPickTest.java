/*
 * Tests under Robolectric how SelectMediaFIleCallbackFragment starts a media pick and reports back
 * through SelectMediaResultCallback. pick attaches a fragment for one media type, with up to 3
 * picks and request code 7, whose callback writes the chosen paths, "error" or "cancel" into
 * results. Each test then checks what the fragment started or asked for, and answers it: a picker
 * result through the picture selector's global config, or a refused permission sent to the
 * fragment or to the fragment that asked for the camera.
 */
package com.obdatix.customer.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.DoubleUtils;
import com.obdatix.common.util.media.MediaType;
import com.obdatix.common.util.media.SelectMediaFIleCallbackFragment;
import com.obdatix.common.util.media.SelectMediaResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaPickTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the callback in the order its methods run; JUnit builds a new test object, so a
     * new list, for each test.
     */
    private final List<String> results = new ArrayList<>();

    private SelectMediaFIleCallbackFragment pick(FragmentActivity activity, MediaType type) {
        // the picker takes a pick within 600 ms of the last one (an earlier test's) for a double click
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", -1000L);
        SelectMediaFIleCallbackFragment fragment = new SelectMediaFIleCallbackFragment();
        fragment.setMediaType(type);
        fragment.setMaxSelectNum(3);
        fragment.setRequestCode(7);
        fragment.setCallback(new SelectMediaResultCallback() {
            @Override
            public void success(List<String> paths) {
                results.addAll(paths);
            }

            @Override
            public void error(String msg) {
                results.add("error");
            }

            @Override
            public void cancel() {
                results.add("cancel");
            }
        });
        // commitNow attaches the fragment before pick returns, so the tests can read what it
        // started or requested straight away; the camera path still needs the main looper idled.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "media").commitNow();
        return fragment;
    }

    private static LocalMedia media(String path) {
        LocalMedia media = new LocalMedia();
        media.setPath(path);
        return media;
    }

    @Test
    public void picksFromTheGalleryGiveThePathsOfTheFilesThatExist() throws IOException {
        // Granted up front so the test reaches the picker activity without a permission step.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pick(activity, MediaType.MULTI_PICTURE);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureSelectorSupporterActivity.class.getName(), picker.getComponent().getClassName());

        File first = File.createTempFile("pick", ".jpg");
        File second = File.createTempFile("pick", ".png");
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media(first.getPath()));
        // A path with no file behind it, which the callback is expected to drop while keeping the
        // other two in order.
        chosen.add(media("/nowhere/gone.jpg"));
        chosen.add(media(second.getPath()));
        // Plays the picker's confirm: the listener sits on the library's singleton config, so
        // calling it delivers these three picks as if the user chose them.
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(chosen);
        assertEquals(List.of(first.getPath(), second.getPath()), results);
    }

    @Test
    public void refusingThePermissionForGoodOpensTheAppSettings() {
        // Nothing is granted here, so the pick begins with a permission request instead of the
        // picker.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SelectMediaFIleCallbackFragment fragment = pick(activity, MediaType.MULTI_PICTURE);
        String asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions[0];

        // The refusal goes straight to the fragment under code 7, the code pick set, with the
        // permission name read back from the request, so the test does not fix which one is asked.
        fragment.onRequestPermissionsResult(7, new String[]{asked}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertEquals("您还没有开启媒体权限，请去设置中开启", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("cancel"), results);
    }

    @Test
    public void refusingTheCameraExplainsItAndOpensTheAppSettings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        pick(activity, MediaType.TAKE_CAMERA_PICTURE);
        // The camera permission request and its explaining dialog appear only after posted
        // main-thread work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        Dialog explained = ShadowDialog.getLatestDialog();
        assertTrue(explained.isShowing());

        // The last fragment the manager holds is taken as the one that asked for CAMERA, and it
        // gets the request code it actually used rather than 7.
        Fragment camera = activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        camera.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        // Runs the work posted after the refusal; only then is the dialog expected closed and the
        // settings page started.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(explained.isShowing());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    }
}
