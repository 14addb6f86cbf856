/*
 * Opens the /main/mainfragment route, posts a DownloadAppEvent for an APK on the backend
 * replacement server, and checks two things: the file lands in the download folder with the
 * server's exact bytes, and an install intent is then started.
 */
package com.obdatix.customer.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.obdatix.common.helper.FileUtils;
import com.obdatix.customer.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import lib.support.bus.RxBus;
import support.app.common.event.DownloadAppEvent;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void aDownloadAppEventDownloadsTheAppAndAsksToInstallIt() throws IOException {
        // The route is opened before the post so that a screen is running to receive the event.
        AppRunner.route("/main/mainfragment");
        RxBus.getInstance().post(new DownloadAppEvent(AppRunner.server.downloads.url("apps/partner.apk"), "正在下载合作应用"));

        File apk = new File(FileUtils.getDownloadFileDir(app), "partner.apk");
        // The download runs off the main thread, so this polls for up to 10 seconds.
        assertTrue(AppRunner.await(apk::exists));
        assertArrayEquals(AppRunner.server.downloads.files.get("apps/partner.apk"), Files.readAllBytes(apk.toPath()));
        // the app is in front, so the installer is asked at once
        assertTrue(AppRunner.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        // Peeking only checked that an intent exists; this call takes that same intent off the
        // queue.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
