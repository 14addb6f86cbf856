/*
 * Checks the ways a logged-in user with no saved job intention is asked to pick industries: a
 * single suggestion window on the main screen, a dialog listing all industries, and a card in the
 * home feed. Each test starts with the shared server's chosenIndustries empty and wechatMissing
 * off. Saved choices are read through chosen(), which copies that list under its lock. Taps are
 * followed by settle or preceded by a one-second idle, so the click proxy does not drop them as
 * quick repeats.
 */
package com.obdatix.customer.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.R;
import com.obdatix.customer.homepage.dialog.HomeJobIntentionDialog;
import com.obdatix.widget.view.JobIntentionView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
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
        // Locked on the list itself, the same monitor chosen() takes, so the clear does not
        // interleave with other access that holds it.
        synchronized (AppRunner.server.home.chosenIndustries) {
            AppRunner.server.home.chosenIndustries.clear();
        }
        // Reset because theFeedCardAsksForTheIntentionUntilOneIsSaved sets it to true, and the
        // server is shared across tests through the static AppRunner.server.
        AppRunner.server.home.wechatMissing = false;
    }

    private List<String> chosen() {
        synchronized (AppRunner.server.home.chosenIndustries) {
            // A copy is returned, so callers compare and index a snapshot outside the lock.
            return new ArrayList<>(AppRunner.server.home.chosenIndustries);
        }
    }

    private Activity mainWithIntentionWindow() {
        Activity main = AppRunner.launch();
        // The window is awaited rather than checked at once, because it becomes visible only after
        // launch returns.
        assertTrue(AppRunner.await(() -> main.findViewById(R.id.jobIntentSingle).getVisibility() == View.VISIBLE));
        return main;
    }

    @Test
    public void theSingleWindowSavesTheSuggestedIndustry() {
        Activity main = mainWithIntentionWindow();
        main.findViewById(R.id.stvGoSeeJob).performClick();

        // Confirming without picking anything saves exactly the one suggested industry.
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
        // Six taps on the first six rows: five are picked and the sixth is refused with the toast.
        for (int i = 0; i < 6; i++) {
            industries.getChildAt(i).findViewById(R.id.stvItem).performClick();
            AppRunner.settle();
        }
        assertEquals("最多选择5个哦", ShadowToast.getTextOfLatestToast());

        dialog.findViewById(R.id.stvConfirm).performClick();
        assertTrue(AppRunner.await(() -> chosen().size() == 5));
        // Saved in the rows' order; the sixth row's industry is absent.
        assertEquals(Arrays.asList("餐饮服务", "促销导购", "家教", "客服", "配送"), chosen());
        assertTrue(AppRunner.await(() -> !dialog.isShowing()));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void theFeedCardAsksForTheIntentionUntilOneIsSaved() {
        // Save requests sent before this test are counted, so the later check can show that none
        // was added.
        int saves = AppRunner.server.received("user/jobIntention/save").size();
        Activity main = AppRunner.launch();
        assertTrue(AppRunner.await(() -> card(main.getWindow().getDecorView()) != null));
        JobIntentionView card = card(main.getWindow().getDecorView());
        RecyclerView tiles = card.findViewById(R.id.rvList);
        // The card offers the first seven server industries plus a trailing more-options tile,
        // eight in all; index 7 is that last tile.
        List<String> offered = new ArrayList<>(AppRunner.server.home.industries.subList(0, 7));
        offered.add("更多选项");
        assertEquals(offered, tileTexts(tiles));

        // nothing picked: nothing is sent; the eighth tile opens the dialog of all
        card.findViewById(R.id.stvConfirm).performClick();
        tap(tiles, 7);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof HomeJobIntentionDialog && dialog.isShowing());
        dialog.findViewById(R.id.iftvClose).performClick();
        // The count is unchanged, so neither the empty confirm nor closing the dialog sent a save.
        assertEquals(saves, AppRunner.server.received("user/jobIntention/save").size());

        tap(tiles, 0);
        tap(tiles, 1);
        // press idles a second first, because this confirm follows the earlier one on the same
        // button closely enough to be dropped as a repeat.
        press(card.findViewById(R.id.stvConfirm));
        assertTrue(AppRunner.await(() -> chosen().equals(offered.subList(0, 2))));
        // With two already picked, tiles 2 to 4 bring the count to five and tile 5 is refused with
        // the toast.
        for (int i = 2; i <= 5; i++) {
            tap(tiles, i);
        }
        assertEquals("最多选择5个哦", ShadowToast.getTextOfLatestToast());
        press(card.findViewById(R.id.close_if));
        assertEquals(View.GONE, card.getVisibility());

        // the feed loaded again (the app opened anew): a user with intentions but no WeChat number is
        // asked for that instead
        AppRunner.server.home.wechatMissing = true;
        Activity again = AppRunner.launch();
        assertTrue(AppRunner.await(() -> AppRunner.texts(again).contains("留下微信号，方便商家联系你")));
        assertNull(card(again.getWindow().getDecorView()));
    }

    /** a click a while after the last one, as a user makes it (the click proxy drops quick repeats) */
    private static void press(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    private static void tap(RecyclerView tiles, int index) {
        tiles.getChildAt(index).findViewById(R.id.stvItem).performClick();
        // Settling after each tap lets the selection and any toast take effect before the next
        // tap.
        AppRunner.settle();
    }

    /**
     * Reads the label of each child the list has laid out, in order; unbound positions are not
     * included.
     */
    private static List<String> tileTexts(RecyclerView tiles) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            texts.add(((TextView) tiles.getChildAt(i).findViewById(R.id.stvItem)).getText().toString());
        }
        return texts;
    }

    /** the job-intention card the screen shows, or null */
    private static JobIntentionView card(View view) {
        // A card that is not shown counts as none, and a hidden subtree is pruned without
        // searching it. A shown card is returned as it is, without searching inside it.
        if (view instanceof JobIntentionView || !view.isShown()) {
            return view.isShown() ? (JobIntentionView) view : null;
        }
        // Depth-first over the children, returning the first card found; for a view that is not a
        // group the loop does not run and the result is null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            JobIntentionView found = card(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
