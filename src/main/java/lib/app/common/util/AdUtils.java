package lib.app.common.util;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Starts the ad SDK from Java pages; onSuccess and onFail as com.obdatix.ad.manager.initAd has them. */
public class AdUtils {

    public static void initAd(Context context, Runnable onSuccess, Runnable onFail) {
        com.obdatix.ad.manager.RewardAdKt.initAd(context, wrap(onSuccess), wrap(onFail));
    }

    private static Function0<Unit> wrap(Runnable runnable) {
        return runnable == null ? null : () -> {
            runnable.run();
            return Unit.INSTANCE;
        };
    }
}
