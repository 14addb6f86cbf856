package com.obdatix.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JobIntentionTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void loggedInWithoutIntention() {
        SPUtil.setLeadingSwitch(app, true);
        app.getSharedPreferences("qts_db", Context.MODE_PRIVATE).edit().putString("token", "token-1").apply();
        synchronized (AppRunner.server.home.chosenIndustries) {
            AppRunner.server.home.chosenIndustries.clear();
        }
    }

    private List<String> chosen() {
        synchronized (AppRunner.server.home.chosenIndustries) {
            return new ArrayList<>(AppRunner.server.home.chosenIndustries);
        }
    }

    private Activity mainWithIntentionWindow() {
        Activity main = AppRunner.launch();
        assertTrue(AppRunner.await(() -> main.findViewById(R.id.jobIntentSingle).getVisibility() == View.VISIBLE));
        return main;
    }

    @Test
    public void theSingleWindowSavesTheSuggestedIndustry() {
        Activity main = mainWithIntentionWindow();
        main.findViewById(R.id.stvGoSeeJob).performClick();

        assertTrue(AppRunner.await(() -> chosen().equals(Arrays.asList("餐饮服务"))));
        assertTrue(AppRunner.await(() -> main.findViewById(R.id.jobIntentSingle).getVisibility() == View.GONE));
    }

    @Test
    public void theDialogRefusesASixthAndSavesFive() {
        Activity main = mainWithIntentionWindow();
        main.findViewById(R.id.stvChange).performClick();
        AppRunner.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView industries = dialog.findViewById(R.id.rvList);
        for (int i = 0; i < 6; i++) {
            industries.getChildAt(i).findViewById(R.id.stvItem).performClick();
            AppRunner.settle();
        }
        assertEquals("最多选择5个哦", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.stvConfirm).performClick();
        assertTrue(AppRunner.await(() -> chosen().size() == 5));
        assertEquals(Arrays.asList("餐饮服务", "促销导购", "家教", "客服", "配送"), chosen());
        assertTrue(AppRunner.await(() -> !dialog.isShowing()));
    }
}
