package com.obdatix.common.event;

/**
 * Posted (sticky) by the Flutter settings with the user's choice of personalized push; the red point
 * that guides to the push settings follows it.
 */
public class FlutterPushGuideRedPointEvent {
    public boolean personalizedPush;

    public FlutterPushGuideRedPointEvent(boolean personalizedPush) {
        this.personalizedPush = personalizedPush;
    }
}
