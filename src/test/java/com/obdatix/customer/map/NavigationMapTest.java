/*
 * Builds a NavigationMapViewModel with a fixed start point and a given end, asks it for plan
 * times, and waits until its route queue holds four entries. After that, each way's minute text is
 * read from the model's values.
 */
package com.obdatix.customer.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.obdatix.common.vm.NavigationMapViewModel;
import com.obdatix.customer.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ways to a job: how long walking, riding, the bus and driving take from a start to an end. */
@RunWith(RobolectricTestRunner.class)
public class NavigationMapTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private NavigationMapViewModel plan(double endLat, double endLon) {
        AppRunner.settle(); // the backend runs
        NavigationMapViewModel model = new NavigationMapViewModel(app);
        model.setStartLat(30.274084);
        model.setStartLon(120.155070);
        model.setEndLat(endLat);
        model.setEndLon(endLon);
        model.getPlanTime();
        // The plan results arrive after getPlanTime returns, so the queue size is awaited before
        // any time is read.
        assertTrue(AppRunner.await(() -> model.getRouteQueue().size() == 4));
        return model;
    }

    @Test
    public void givesTheTimeOfEachWayFromTheStartToTheEnd() {
        NavigationMapViewModel model = plan(30.2590, 120.1310);
        assertEquals("51分钟", model.getWalkTime().getValue());
        assertEquals("15分钟", model.getRideTime().getValue());
        assertEquals("13分钟", model.getBusTime().getValue());
        assertEquals("6分钟", model.getDriveTime().getValue());
    }

    @Test
    public void aWayOfUnderAMinuteShowsOneMinute() {
        // An end 0.0001 degrees of latitude north of the start, about 11 metres, gives a walk and
        // a drive of under a minute, and each is shown as one minute.
        NavigationMapViewModel model = plan(30.274184, 120.155070);
        assertEquals("1分钟", model.getWalkTime().getValue());
        assertEquals("1分钟", model.getDriveTime().getValue());
        // the bus adds its wait
        assertEquals("5分钟", model.getBusTime().getValue());
    }
}
