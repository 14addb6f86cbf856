package com.obdatix.customer.clockIn.widget;

import android.content.Context;

/**
 * Makes the challenge's share poster for the share SDK's panel, which this build does not have
 * (ShareHelper offers the share through the system's share sheet).
 */
public class ShareImageCreator {
    public final Context context;

    public ShareImageCreator(Context context) {
        this.context = context;
    }
}
