package backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the app's web container asks the server: the skip button a page shows (by the page's address
 * prefix), the offline packages of web pages (zips served by Downloads) and the signed request of an
 * Alipay authorisation.
 */
public class Web {
    /** A page's skip button: its picture and the page it opens. */
    public static final class SkipButton {
        public final String backGroundUrl;
        public final String targetUrl;

        public SkipButton(String backGroundUrl, String targetUrl) {
            this.backGroundUrl = backGroundUrl;
            this.targetUrl = targetUrl;
        }
    }

    /** address prefix → the skip button of the pages under it */
    public final Map<String, SkipButton> skipButtons = new LinkedHashMap<>();
    /** the packages the app is to have: bisName, version, urlPrefix, zipUrl */
    public final List<Map<String, Object>> packages = new CopyOnWriteArrayList<>();
    private Downloads downloads;

    Web() {
        skipButtons.put("https://m.example/insure/", new SkipButton("https://images.example/skip.png", "https://m.example/insure/done.html"));
    }

    void register(BackendServer server) {
        downloads = server.downloads;
        Map<String, String> help = new LinkedHashMap<>();
        help.put("index.html", "<html><head><title>帮助中心</title></head><body><h1>帮助中心</h1></body></html>");
        addPackage("help", "1", "https://m.example/help/", help);

        server.on("web/skipButton", request -> {
            String url = request.params.getOrDefault("url", "");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("showed", false);
            for (Map.Entry<String, SkipButton> entry : skipButtons.entrySet()) {
                if (url.startsWith(entry.getKey())) {
                    answer.put("showed", true);
                    answer.put("backGroundUrl", entry.getValue().backGroundUrl);
                    answer.put("targetUrl", entry.getValue().targetUrl);
                    break;
                }
            }
            return answer;
        });
        server.on("web/offline/packages", request -> new ArrayList<>(packages));
        server.on("auth/alipay/info", request -> "apiname=com.alipay.account.auth&app_id=YOUR_ALIPAY_APP_ID&biz_type=openservice"
                + "&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=" + UUID.randomUUID());
    }

    /**
     * Publishes version of the package bisName: files (path under urlPrefix → page text), zipped and served
     * by Downloads; it replaces the package's earlier version.
     */
    public void addPackage(String bisName, String version, String urlPrefix, Map<String, String> files) {
        String path = "offline/" + bisName + "-" + version + ".zip";
        downloads.files.put(path, zip(files));
        packages.removeIf(p -> bisName.equals(p.get("bisName")));
        Map<String, Object> pkg = new LinkedHashMap<>();
        pkg.put("bisName", bisName);
        pkg.put("version", version);
        pkg.put("urlPrefix", urlPrefix);
        pkg.put("zipUrl", downloads.url(path));
        packages.add(pkg);
    }

    private static byte[] zip(Map<String, String> files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> file : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(file.getKey()));
                zip.write(file.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }
}
