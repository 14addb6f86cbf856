/* Stand-in for the ad module's reward video listener (the ad module is not served). */
package com.obdatix.ad.listener;

public interface AdListener {
    void onVideoAdLoad();

    void onVideoAdLoadFailed(String error);

    void onRewardComplete(boolean isSendReward);

    void onRewardedAdShowFail(String error);

    void onAdClose();

    void onAdShow();

    void message(String message);
}
