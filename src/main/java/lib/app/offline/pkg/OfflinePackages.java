/*
 * Maps page addresses to files of the unzipped packages and keeps those packages current. get
 * keeps one instance per application context. updateOnce fetches the server list on an io thread,
 * and install downloads each changed package into its own version directory. Only then does
 * install record it as "version|urlPrefix" and drop the old directory. find reads those records
 * back, so a package becomes visible only once its record is written.
 */
package lib.app.offline.pkg;

import android.content.Context;
import android.content.SharedPreferences;

import com.obdatix.disciplehttp.response.BaseResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.reactivex.schedulers.Schedulers;
import lib.app.offline.log.OfflineLog;
import lib.base.http.HttpServiceFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The offline packages on the device: each is unzipped under files/offline/<bisName>/<version>/ and
 * listed in the preferences "offline_packages" (bisName → version and urlPrefix) once it is whole. Once
 * per run the server's list (OfflineService) is fetched and every package whose version differs from the
 * one on the device is downloaded; the old version's files go.
 */
public class OfflinePackages {
    /**
     * Replaced whenever get is called with a different application context.
     */
    private static OfflinePackages instance;

    private final Context app;
    private final SharedPreferences installed;
    private final OkHttpClient http = new OkHttpClient();
    /**
     * Set before the request and never reset, so a failed fetch is not retried by this instance.
     */
    private boolean updateStarted;

    /** a page that a package holds: the file, and the query and fragment of the address asked for */
    public static class Found {
        public final String bisName;
        public final File file;
        /**
         * The query and/or fragment of the asked address, starting at '?' or '#', or empty.
         */
        public final String rest;

        Found(String bisName, File file, String rest) {
            this.bisName = bisName;
            this.file = file;
            this.rest = rest;
        }
    }

    private OfflinePackages(Context app) {
        this.app = app;
        this.installed = app.getSharedPreferences("offline_packages", Context.MODE_PRIVATE);
    }

    public static synchronized OfflinePackages get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new OfflinePackages(app);
        }
        return instance;
    }

    public synchronized void updateOnce() {
        if (updateStarted) {
            return;
        }
        updateStarted = true;
        HttpServiceFactory.create(OfflineService.class).getOfflinePackages()
                .subscribeOn(Schedulers.io())
                .subscribe(this::install, e -> OfflineLog.i("Packages", "更新离线包失败：" + e));
    }

    /** the package file that serves url, or null when no package on the device holds it */
    public Found find(String url) {
        // getAll gives no set order, so when two packages' prefixes both match, the first entry
        // that also holds the file wins.
        for (Map.Entry<String, ?> entry : installed.getAll().entrySet()) {
            // A limit of 2 keeps any '|' inside urlPrefix. A value with no '|' splits into one
            // part and is skipped.
            String[] versionAndPrefix = String.valueOf(entry.getValue()).split("\\|", 2);
            if (versionAndPrefix.length < 2 || !url.startsWith(versionAndPrefix[1])) {
                continue;
            }
            String relative = url.substring(versionAndPrefix[1].length());
            int end = relative.length();
            // end becomes the earlier of the first '?' and '#'. For "a/b.html?x=1#top", end is 8,
            // path is "a/b.html" and rest is "?x=1#top".
            for (char mark : new char[]{'?', '#'}) {
                int at = relative.indexOf(mark);
                if (at >= 0 && at < end) {
                    end = at;
                }
            }
            String path = relative.substring(0, end);
            // An address naming a directory gets its index. For example, "" becomes "index.html"
            // and "docs/" becomes "docs/index.html".
            if (path.isEmpty() || path.endsWith("/")) {
                path += "index.html";
            }
            File file = new File(packageDir(entry.getKey(), versionAndPrefix[0]), path);
            // With no such file, the other packages are still tried before null is returned.
            if (file.isFile()) {
                return new Found(entry.getKey(), file, relative.substring(end));
            }
        }
        return null;
    }

    private void install(BaseResponse<List<OfflinePackage>> answer) {
        if (answer.getData() == null) {
            return;
        }
        for (OfflinePackage pkg : answer.getData()) {
            String current = installed.getString(pkg.bisName, null);
            // The "|" keeps version "1.1" from matching a stored "1.10|...".
            if (current != null && current.startsWith(pkg.version + "|")) {
                continue;
            }
            File dir = packageDir(pkg.bisName, pkg.version);
            try {
                // The old version stays recorded meanwhile, so find keeps serving it during the
                // download.
                download(pkg.zipUrl, dir);
            } catch (IOException e) {
                // Partial files go and the record is left as it was, so a later update tries this
                // package again.
                delete(dir);
                OfflineLog.i("Packages", "离线包下载失败：" + pkg.bisName + " " + e);
                continue;
            }
            // commit writes before the old directory is deleted, so the old files go only after
            // the record names the new version.
            installed.edit().putString(pkg.bisName, pkg.version + "|" + pkg.urlPrefix).commit();
            if (current != null) {
                delete(packageDir(pkg.bisName, current.split("\\|", 2)[0]));
            }
            OfflineLog.i("Packages", "离线包已更新：" + pkg.bisName + " " + pkg.version);
        }
    }

    private void download(String zipUrl, File dir) throws IOException {
        // Clears what an earlier failed attempt at the same version left.
        delete(dir);
        try (Response response = http.newCall(new Request.Builder().url(zipUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code());
            }
            try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File file = new File(dir, entry.getName());
                    // An entry whose canonical path leaves dir, such as "../x", aborts with an
                    // IOException, and install then deletes dir.
                    if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                        throw new IOException("bad entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Entries can come without entries for their directories, so the parents are
                    // made here.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        copy(zip, out);
                    }
                }
            }
        }
    }

    private File packageDir(String bisName, String version) {
        return new File(new File(new File(app.getFilesDir(), "offline"), bisName), version);
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // read gives -1 at the end of the current zip entry, which ends this copy.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }

    private static void delete(File file) {
        // listFiles gives null for a plain or missing file, so this handles both files and
        // directories.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
