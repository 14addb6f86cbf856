package com.obdatix.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.R;
import com.obdatix.customer.home.popupqueue.popitem.HomeLocationPermissionProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PopupQueueTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Whether the location prompt was asked before is read once a process; this plays a new process
     * that reads the stored answer.
     */
    private void readPromptAskedBeforeAgain() throws ReflectiveOperationException {
        Field delegate = HomeLocationPermissionProcess.class.getDeclaredField("hasReqLocationPermission$delegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, SPUtil.getStringPopupValue(app, HomeLocationPermissionProcess.DIALOG_KEY, null) != null);
    }

    private static String title(Dialog dialog, int titleId) {
        return ((TextView) dialog.findViewById(titleId)).getText().toString();
    }

    @Test
    public void theLocationPromptComesFirstAndRefusingItLetsTheNextShow() throws ReflectiveOperationException {
        // a later day's launch: the location prompt was asked before, and may be asked again today
        SPUtil.setStringPopupValue(app, HomeLocationPermissionProcess.DIALOG_KEY, "2000-01-01");
        readPromptAskedBeforeAgain();
        int asked = AppRunner.server.received("home/popup/startup").size();

        AppRunner.route("/main/mainfragment");
        Dialog location = ShadowDialog.getLatestDialog();
        assertEquals("开启定位权限", title(location, R.id.tvTopImageTitle));
        assertEquals(asked, AppRunner.server.received("home/popup/startup").size());

        location.findViewById(R.id.tvTopImageBottom).performClick();
        assertTrue(AppRunner.await(() -> ShadowDialog.getLatestDialog() != location
                && "暑期兼职季".equals(title(ShadowDialog.getLatestDialog(), R.id.tvDialogTitle))));
        assertTrue(!location.isShowing());
    }
}
