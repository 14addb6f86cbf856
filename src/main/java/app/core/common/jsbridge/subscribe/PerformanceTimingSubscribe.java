package app.core.common.jsbridge.subscribe;

import com.obdatix.jsbridge.handler.Subscriber;

/**
 * "performanceTiming": the page reports its load timings (params: firstRequestEnd, domComplete, in ms
 * since the epoch); the container measures them against its own start.
 */
public abstract class PerformanceTimingSubscribe implements Subscriber {

    @Override
    public String subscribe() {
        return "performanceTiming";
    }
}
