package com.obdatix.network;

import lib.base.http.HttpServiceFactory;

/**
 * Makes Retrofit services; they share the one set-up of HttpServiceFactory.
 */
public class ApiClient {

    public static <T> T create(Class<T> service) {
        return HttpServiceFactory.create(service);
    }
}
