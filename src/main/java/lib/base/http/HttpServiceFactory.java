package lib.base.http;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the Retrofit services of the newer API. Its address is the system property "app.api.base", by
 * default the app's own host.
 */
public class HttpServiceFactory {
    public static final String BASE_URL_PROPERTY = "app.api.base";
    private static final String DEFAULT_BASE_URL = "https://api.example/";
    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        String baseUrl = System.getProperty(BASE_URL_PROPERTY, DEFAULT_BASE_URL);
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
