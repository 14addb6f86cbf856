package com.obdatix.customer.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.AppRunner;
import com.tencent.qcloud.tim.uikit.base.IDistanceProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** How far a place in a chat is from the user, as the IM kit asks the app by route. */
@RunWith(RobolectricTestRunner.class)
public class DistanceProviderTest {

    private IDistanceProvider provider() {
        SPUtil.setLeadingSwitch(RuntimeEnvironment.getApplication(), true);
        AppRunner.launch();
        return (IDistanceProvider) ARouter.getInstance().build("/tuikit/getDistance").navigation();
    }

    @Test
    public void metresUnderAKilometreKilometresAbove() {
        IDistanceProvider distance = provider();
        assertNull(distance.getDistance("120.0", "30.005"));

        SPUtil.setLocation(RuntimeEnvironment.getApplication(), "杭州", "30.0", "120.0");
        // 0.005° of latitude north, 0.01° of longitude east at 30°N, 0.01° of latitude north
        assertEquals("556米", distance.getDistance("120.0", "30.005"));
        assertEquals("963米", distance.getDistance("120.01", "30.0"));
        assertEquals("1.11千米", distance.getDistance("120.0", "30.01"));
    }
}
