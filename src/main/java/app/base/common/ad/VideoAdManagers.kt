package app.base.common.ad

/** The coin tasks' names of the video ad managers. */
typealias FullScreenVideoAdManager = app.main.common.ad.FullAdManager
typealias RewardVideoAdManager = app.main.common.ad.RewardAdManager
