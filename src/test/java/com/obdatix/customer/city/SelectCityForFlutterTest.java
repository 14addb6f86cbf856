/*
 * Checks the city picker routed for Flutter pages. The picker lists cities, keeps them on the
 * device and reports the chosen city's id as a SelectCityFinishEvent on RxBus before finishing.
 * Taps go through the view tree: shown finds a visible TextView by its text, and tap climbs to the
 * nearest clickable ancestor.
 */
package com.obdatix.customer.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdatix.customer.AppRunner;
import com.obdatix.selectcity.R;
import com.obdatix.selectcity.event.SelectCityFinishEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import lib.support.bus.RxBus;

@RunWith(RobolectricTestRunner.class)
public class SelectCityForFlutterTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the text where the screen shows it (its row when the text itself takes no taps). */
    private static void tap(AppCompatActivity activity, String text) {
        View view = shown(activity.getWindow().getDecorView(), text);
        // Assumes some ancestor has a click listener. For a city name that is its row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** the shown view whose text this is */
    private static View shown(View view, String text) {
        // Matches only views that are shown, so a hidden copy of the same text is passed over.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // Searches depth-first in child order and returns the first match. Null means no shown
            // view has that text.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theCitiesAreKeptOnTheDeviceAndTheChoiceGoesToTheFlutterPage() {
        SelectCityTest.allowLocation(app);
        List<String> chosen = new ArrayList<>();
        // Collects the ids of every chosen city. The test expects "251" for 成都 and "88" for 宁波.
        RxBus.getInstance().toObservable(SelectCityFinishEvent.class).subscribe(event -> chosen.add(event.getCityId()));

        AppCompatActivity picker = (AppCompatActivity) AppRunner.route("/tool/selectcityforflutter");
        assertTrue(AppRunner.await(() -> AppRunner.texts(picker).contains("成都") && AppRunner.texts(picker).contains("杭州")));
        tap(picker, "成都");
        assertTrue(AppRunner.await(() -> chosen.size() == 1));
        assertEquals("251", chosen.get(0));
        assertTrue(picker.isFinishing());

        // opened again, it lists the cities it keeps without asking the server
        int asked = AppRunner.server.received("basicdata/town/all").size();
        AppCompatActivity again = (AppCompatActivity) AppRunner.route("/tool/selectcityforflutter");
        assertTrue(AppRunner.await(() -> AppRunner.texts(again).contains("成都")));
        tap(again, "宁波");
        assertTrue(AppRunner.await(() -> chosen.size() == 2));
        assertEquals("88", chosen.get(1));
        assertEquals(asked, AppRunner.server.received("basicdata/town/all").size());
    }

    @Test
    public void withoutLocationPermissionTheLocatedRowExplainsHowToAllowIt() {
        AppCompatActivity picker = (AppCompatActivity) AppRunner.route("/tool/selectcityforflutter");
        // No permission is granted in this test, so the located row shows the permission text
        // instead of a city.
        assertTrue(AppRunner.await(() -> shown(picker.getWindow().getDecorView(), "定位权限未开启") != null));
        tap(picker, "定位权限未开启");
        AppRunner.settle();
        assertNotNull(picker.getSupportFragmentManager().findFragmentByTag("PermissionDenyDialog"));
    }
}
