/*
 * Opens the chat's location page through its route and drives the location permission by hand. It
 * reads the map URL the page's WebView last loaded and the result the page sends back. The
 * amap.location system property sets the located point as "latitude,longitude,city". The @After
 * method clears it, since a system property would otherwise outlive the test.
 */
package com.obdatix.customer.city;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.message.R;
import com.obdatix.customer.message.im.GaodeMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chat's "send my location" page, and the permission manager's answers it rests on. */
@RunWith(RobolectricTestRunner.class)
public class LocationMessageTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void locateAtTheDefaultPointAgain() {
        System.clearProperty("amap.location");
    }

    private GaodeMapActivity open() {
        // a user past the guide, who has agreed to the privacy policy
        SPUtil.setLeadingSwitch(app, true);
        // Sets the guide switch before routing.
        return (GaodeMapActivity) AppRunner.route("/message/location");
    }

    private String mapUrl(GaodeMapActivity page) {
        // Null until the page has loaded its map, which is what the waits below poll for.
        return shadowOf(page.webView).getLastLoadedUrl();
    }

    @Test
    public void allowedItLocatesOnceAndSendsThePoint() {
        SelectCityTest.allowLocation(app);
        System.setProperty("amap.location", "31.2304,121.4737,上海市");
        GaodeMapActivity page = open();
        assertTrue(AppRunner.await(() -> mapUrl(page) != null));
        // The URL puts longitude first: "31.2304,121.4737" becomes "&dest=121.4737,31.2304".
        assertTrue(mapUrl(page).endsWith("&dest=121.4737,31.2304"));

        page.findViewById(R.id.right_text).performClick();
        // The send button finishes with result code 11 and the point as latitude and longitude
        // extras.
        assertEquals(11, shadowOf(page).getResultCode());
        Intent sent = shadowOf(page).getResultIntent();
        assertEquals(31.2304, sent.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(121.4737, sent.getDoubleExtra("longitude", 0), 1e-9);
    }

    @Test
    public void refusedItShowsTheFallbackPointAndOnceRefusedItExplainsHowToAllowIt() {
        GaodeMapActivity page = open();
        // Answers with whatever request code the page used, so the test does not depend on its
        // value.
        int asked = shadowOf(page).getLastRequestedPermission().requestCode;
        page.onRequestPermissionsResult(asked, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        // After the first denial the page falls back to its fixed point and shows no explanation
        // dialog.
        assertTrue(mapUrl(page).endsWith("&dest=116.397468,39.908952"));
        assertNull(page.getSupportFragmentManager().findFragmentByTag("PermissionDenyDialog"));

        // the next time it does not ask again
        GaodeMapActivity again = open();
        AppRunner.settle();
        // The permission is still not granted, so reopening asks nothing and shows
        // PermissionDenyDialog instead.
        assertNull(shadowOf(again).getLastRequestedPermission());
        assertNotNull(again.getSupportFragmentManager().findFragmentByTag("PermissionDenyDialog"));
        assertTrue(mapUrl(again).endsWith("&dest=116.397468,39.908952"));
    }
}
