package lib.app.common.timer;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * A count-down of whole seconds on the main thread. Each second before the end the callback gets the
 * share still to go (1 at the start); at the end it gets onFinish. It can be stopped and resumed.
 */
public class CountDownTask {
    public interface Callback {
        void onTick(float percent);

        void onFinish();
    }

    /** Asked before the count-down is first shown; false keeps it hidden. */
    public interface ShowListener {
        boolean beforeShow(@NonNull CountDownTask countDownTask);
    }

    private static final long SECOND = 1000L;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int totalSeconds;
    private final Callback callback;
    private int remainSeconds;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds <= 0) {
                remainSeconds = 0;
                running = false;
                if (callback != null) {
                    callback.onFinish();
                }
                return;
            }
            if (callback != null) {
                callback.onTick(remainSeconds / (float) totalSeconds);
            }
            if (running) {
                handler.postDelayed(this, SECOND);
            }
        }
    };

    public CountDownTask(int totalSeconds, Callback callback) {
        this.totalSeconds = Math.max(totalSeconds, 1);
        this.remainSeconds = Math.max(totalSeconds, 0);
        this.callback = callback;
    }

    public void start() {
        if (running || remainSeconds <= 0) {
            return;
        }
        running = true;
        handler.postDelayed(tick, SECOND);
    }

    /** Pauses; resume goes on from the seconds left. */
    public void stop() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        start();
    }

    public boolean isRunning() {
        return running;
    }

    public int getTotalSeconds() {
        return totalSeconds;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }
}
