package support.app.common.event;

import java.util.concurrent.atomic.AtomicInteger;

/** Counts the changes after which the job lists reload when next shown; a list compares it with the count it last saw. */
public class RefreshCounter {
    public static final AtomicInteger counter = new AtomicInteger();
}
