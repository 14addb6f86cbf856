/*
 * Stand-in for the ad module's reward video manager (the maker's ad module and the ad SDKs under it
 * are not served). It has no ad to play: a video it is asked for closes at once without reward.
 */
package com.obdatix.ad.manager;

import android.app.Activity;
import android.content.Context;

import com.obdatix.ad.entity.AdConfigEntity;
import com.obdatix.ad.listener.AdListener;

public class QtsAdManager {

    public QtsAdManager(Activity activity) {
    }

    /** Sets the ad SDKs up; true when they are ready (here always, with no ads to offer). */
    public static boolean init(Context context) {
        return true;
    }

    public void loadAndShowAdWithCallback(AdConfigEntity config, AdListener listener) {
        listener.onAdClose();
    }
}
