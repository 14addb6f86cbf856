package ext.bus.event;

/**
 * Home page events that carry a tag, a number fixed for each event class.
 */
public final class BusEvent {

    private BusEvent() {
    }

    public interface Event {
        int getTag();
    }
}
