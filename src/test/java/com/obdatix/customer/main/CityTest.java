package com.obdatix.customer.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.obdatix.common.entity.AddressEntity;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.obdatix.customer.R;
import com.obdatix.customer.homepage.ui.HomePageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void choose(String city, String place) {
        SPUtil.setCurrentLocation(app, new Gson().toJson(new AddressEntity(place, null, null, null, null, city, null, false, "")));
    }

    @Test
    public void theStoredPlaceShowsAndThePickersChoiceReplacesIt() {
        choose("杭州市", "武林广场");
        Activity main = AppRunner.route("/main/mainfragment");
        assertTrue(AppRunner.texts(main).contains("杭州·武林广场"));

        main.findViewById(R.id.llCity).performClick();
        // the city picker (/tool/selectcity) keeps the user's choice and returns
        choose("上海市", "人民广场");
        shadowOf(main).callOnActivityResult(HomePageFragment.REQUEST_CODE_SELECT_CITY, Activity.RESULT_OK, null);

        assertTrue(AppRunner.await(() -> AppRunner.texts(main).contains("上海·人民广场")));
    }
}
