package lib.app.bus.event;

/**
 * The user's city has changed; needRefresh asks the pages to reload what depends on it.
 */
public class CityChangeEvent {
    public boolean needRefresh;

    public CityChangeEvent(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }
}
