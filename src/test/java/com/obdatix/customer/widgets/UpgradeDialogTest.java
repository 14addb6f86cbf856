/*
 * Tests UpgradeDialog with a VersionVo whose package URL points at AppRunner's download server. A
 * forced update hides cancel, ignores back and, on confirm, ends with the APK saved in the main
 * screen's download directory with the served bytes; an optional update closes on cancel.
 * FileProvider's cached roots are cleared around each test.
 */
package com.obdatix.customer.widgets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.obdatix.canary.VersionVo;
import com.obdatix.common.R;
import com.obdatix.common.component.dialog.UpgradeDialog;
import com.obdatix.common.helper.FileUtils;
import com.obdatix.customer.AppRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {

    /** FileProvider keeps the file roots it read first for the process, and each test has its own files dir. */
    @Before
    @After
    public void forgetFileRoots() {
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    private static UpgradeDialog show(Activity activity, boolean force) {
        VersionVo version = new VersionVo();
        version.setVersionString("5.0.0");
        version.setChangeLog("新增职位地图\n修复已知问题");
        version.setPackageUrl(AppRunner.server.downloads.url("apps/partner.apk"));
        version.setForceUpdate(force);
        UpgradeDialog dialog = new UpgradeDialog(activity).setData(version);
        dialog.show();
        return dialog;
    }

    @Test
    public void aForcedUpdateCantBePutAwayAndDownloadsTheNewVersion() throws IOException {
        Activity main = AppRunner.route("/main/mainfragment");
        UpgradeDialog dialog = show(main, true);
        // The change log's newline splits it into the two rows of the detail list.
        assertEquals(2, ((ListView) dialog.findViewById(R.id.list_update_detail)).getAdapter().getCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.download_cancel).getVisibility());
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        TextView update = dialog.findViewById(R.id.download_ok);
        update.performClick();
        // The button switches to the downloading label while the dialog stays open, so a forced
        // update can't be dismissed mid-download.
        assertEquals("正在下载中...", update.getText().toString());
        assertTrue(dialog.isShowing());
        // the main screen downloads what the update event names
        File apk = new File(FileUtils.getDownloadFileDir(main), "partner.apk");
        // The download runs off the test thread, so the file is polled for before its bytes are
        // compared with what the server served.
        assertTrue(AppRunner.await(apk::exists));
        assertArrayEquals(AppRunner.server.downloads.files.get("apps/partner.apk"), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void anOptionalUpdateCanBeCancelled() {
        // An optional update needs no download, so a bare activity is enough to hold it.
        UpgradeDialog dialog = show(Robolectric.buildActivity(Activity.class).setup().get(), false);
        View cancel = dialog.findViewById(R.id.download_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        assertFalse(dialog.isShowing());
    }
}
