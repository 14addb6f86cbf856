package lib.app.offline.trace;

import java.util.UUID;

/**
 * What one web view loaded and when, for the reports of its page: traceId ties them together; the offline
 * fields describe the last load (offline is true when it came from an offline package).
 */
public class WebViewTraceInfo {
    public final String traceId = UUID.randomUUID().toString();
    public long startTime;
    public String originalUrl;
    public String offlineUrl;
    public String bisName;
    public boolean offline;
}
