package com.base.network;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lib.base.http.HttpServiceFactory;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Makes Retrofit services of auxiliary servers: each is registered under a key with its own address
 * and timeout, and has the converter and call adapter of HttpServiceFactory.
 */
public class RetrofitHelper {
    private static final Map<String, Retrofit> AUXILIARY = new HashMap<>();

    /**
     * registers the server that builder describes under key; the setting app.api.base, where set, is
     * its address instead (the replacement server); context is not used
     */
    public static synchronized void initAuxiliaryRetrofit(Context context, Builder builder, String key) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(builder.timeout, TimeUnit.SECONDS)
                .readTimeout(builder.timeout, TimeUnit.SECONDS)
                .writeTimeout(builder.timeout, TimeUnit.SECONDS)
                .build();
        String baseUrl = System.getProperty(HttpServiceFactory.BASE_URL_PROPERTY, builder.baseUrl);
        AUXILIARY.put(key, HttpServiceFactory.builder(baseUrl).client(client).build());
    }

    public static synchronized <T> T create(String key, Class<T> service) {
        Retrofit retrofit = AUXILIARY.get(key);
        if (retrofit == null) {
            throw new IllegalStateException("no server registered under " + key);
        }
        return retrofit.create(service);
    }

    public static class Builder {
        private String baseUrl;
        private long timeout = 10;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /** seconds to connect, read and write; 10 unless set */
        public Builder timeout(long timeout) {
            this.timeout = timeout;
            return this;
        }
    }
}
