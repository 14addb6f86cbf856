package app.core.bridge.subscribe;

/**
 * "setStartEvent": the page sets the tracking event that the next page opened from it starts with.
 */
public class SetStartEventSubscribe extends MessageSubscribe {
    @Override
    public String subscribe() {
        return "setStartEvent";
    }
}
