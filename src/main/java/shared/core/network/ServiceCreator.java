package shared.core.network;

import lib.base.http.HttpServiceFactory;

/**
 * Makes Retrofit services; they share the one set-up of HttpServiceFactory.
 */
public class ServiceCreator {

    public static <T> T create(Class<T> service) {
        return HttpServiceFactory.create(service);
    }
}
