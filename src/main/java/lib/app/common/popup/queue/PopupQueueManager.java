package lib.app.common.popup.queue;

import android.content.Context;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;

/**
 * Shows the popups of one screen one at a time: a popup pushed while another shows waits until
 * that one is dismissed. There is one queue per screen (the context given).
 */
public class PopupQueueManager {
    private static final Map<Context, PopupQueueManager> MANAGERS = new WeakHashMap<>();

    private final Queue<PopupWrapper> queue = new ArrayDeque<>();
    private boolean showing;

    public static synchronized PopupQueueManager getInstance(Context context) {
        PopupQueueManager manager = MANAGERS.get(context);
        if (manager == null) {
            manager = new PopupQueueManager();
            MANAGERS.put(context, manager);
        }
        return manager;
    }

    public void pushToQueue(PopupWrapper popup) {
        queue.add(popup);
        if (!showing) {
            showNext();
        }
    }

    private void showNext() {
        PopupWrapper next = queue.poll();
        showing = next != null;
        if (next != null) {
            next.show(this::showNext);
        }
    }
}
