package app.core.bridge.subscribe;

import com.obdatix.jsbridge.handler.Subscriber;

/**
 * A bridge call that hands its work to the page's callback (of the subclass's Callback type).
 */
public abstract class CallbackSubscribe<C> implements Subscriber {
    protected C callback;

    public void setCallback(C callback) {
        this.callback = callback;
    }
}
