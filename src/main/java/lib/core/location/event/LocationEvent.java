package lib.core.location.event;

import com.obdatix.common.entity.AddressEntity;

/**
 * Posted on the RxBus by LocationHelper when a location request ends. On success the fix (city,
 * latitude, longitude, city id) is already stored in SPUtil, and locationAddress is the located place
 * (city, latitude, longitude); it is null after a failure.
 */
public class LocationEvent {
    public final boolean success;
    public final AddressEntity locationAddress;

    public LocationEvent(boolean success) {
        this(success, null);
    }

    public LocationEvent(boolean success, AddressEntity locationAddress) {
        this.success = success;
        this.locationAddress = locationAddress;
    }
}
