package lib.base.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.Map;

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
            retrofit = builder(baseUrl).build();
        }
        return retrofit.create(service);
    }

    /** a Retrofit builder for baseUrl with the converter and call adapter that every service here uses */
    public static Retrofit.Builder builder(String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapterFactory(new MapJsonAdapterFactory())
                        .create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * Gson (2.8) reads a Map or Collection class with its own map or collection adapter and ignores
     * the class's @JsonAdapter; the module answers (e.g. HomePageModleEntry) are maps that name
     * their adapter that way. This factory uses the named TypeAdapter or TypeAdapterFactory first.
     */
    private static class MapJsonAdapterFactory implements TypeAdapterFactory {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            Class<? super T> raw = type.getRawType();
            JsonAdapter annotation = raw.getAnnotation(JsonAdapter.class);
            if (annotation == null || !(Map.class.isAssignableFrom(raw) || Collection.class.isAssignableFrom(raw))) {
                return null;
            }
            Object adapter;
            try {
                adapter = annotation.value().getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + annotation.value().getName(), e);
            }
            if (adapter instanceof TypeAdapterFactory) {
                return ((TypeAdapterFactory) adapter).create(gson, type);
            } else if (adapter instanceof TypeAdapter) {
                return ((TypeAdapter<T>) adapter).nullSafe();
            }
            throw new IllegalArgumentException(annotation.value().getName()
                    + " must be a TypeAdapter or a TypeAdapterFactory for the map or collection " + raw.getName());
        }
    }
}
