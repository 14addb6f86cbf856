package app.core.offline.prefetch;

import com.obdatix.offline.preFetch.entity.FetchParams;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The answers of the data requests started ahead of web pages, by the request's id, until the page that
 * reads them goes. (Nothing in the app starts such a request yet, so pages find none.)
 */
public class PreFetchCache {
    private static final Map<String, String> results = new ConcurrentHashMap<>();

    /** the answer of the request uniId, or null */
    public static String get(String uniId) {
        return uniId == null ? null : results.get(uniId);
    }

    public static void clear(FetchParams params) {
        if (params.preFetchUniId != null) {
            results.remove(params.preFetchUniId);
        }
    }
}
