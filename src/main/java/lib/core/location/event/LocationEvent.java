package lib.core.location.event;

/**
 * Posted on the RxBus by LocationHelper when a location request ends. On success the fix (city,
 * latitude, longitude, city id) is already stored in SPUtil.
 */
public class LocationEvent {
    public final boolean success;

    public LocationEvent(boolean success) {
        this.success = success;
    }
}
