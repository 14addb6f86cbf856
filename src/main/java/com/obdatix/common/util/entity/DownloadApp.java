package com.obdatix.common.util.entity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.obdatix.common.entity.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads app files (APKs) and installs them. Each download runs on its own thread and reports to
 * the handler given to getInstance, with a Progress as the message's obj: MSG_START when the file
 * starts coming, MSG_PROGRESS as it comes (percent), MSG_FAILED when it fails, MSG_DONE when it is
 * saved. Each running download has a notice (DownloadNotice) in mNotifyQueue, by file name.
 */
public class DownloadApp {
    public static final int MSG_PROGRESS = 20;
    public static final int MSG_FAILED = 21;
    public static final int MSG_START = 22;
    public static final int MSG_DONE = 23;
    private static final String CHANNEL = "download";

    private static DownloadApp instance;

    public final Map<String, DownloadNotice> mNotifyQueue = new HashMap<>();
    /** the notification id of the last download started */
    public int mNotifyNum;

    private final Context context;
    private final OkHttpClient client = new OkHttpClient();
    private Handler handler;
    private File downloadDir;
    /** a downloaded APK that waits for the user to come back before it is installed */
    private String pendingApk;

    private DownloadApp(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The one instance; its reports go to the last handler given. */
    public static synchronized DownloadApp getInstance(Context context, Handler handler) {
        if (instance == null) {
            instance = new DownloadApp(context);
        }
        instance.handler = handler;
        return instance;
    }

    /** Downloads url into targetFile (filePath is its path) on a thread of its own. */
    public void downloadAppX(String url, String filePath, File targetFile, int notifyNum) {
        downloadDir = targetFile.getParentFile();
        String name = targetFile.getName();
        new Thread(() -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = client.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                report(MSG_START, new Progress(notifyNum, name, 0));
                long total = body.contentLength();
                File part = new File(filePath + ".part");
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    long done = 0;
                    int lastPercent = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        done += read;
                        int percent = total > 0 ? (int) (done * 100 / total) : 0;
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            report(MSG_PROGRESS, new Progress(notifyNum, name, percent));
                        }
                    }
                }
                if (!part.renameTo(targetFile)) {
                    throw new IOException("cannot save " + targetFile);
                }
                report(MSG_DONE, new Progress(notifyNum, name, 100));
            } catch (IOException e) {
                report(MSG_FAILED, new Progress(notifyNum, name, 0));
            }
        }).start();
    }

    private void report(int what, Progress progress) {
        Handler target = handler;
        if (target != null) {
            target.sendMessage(Message.obtain(target, what, progress));
        }
    }

    /** Makes the notice of a download that started; null when the file already has one. */
    public DownloadNotice addDownload(int key, String name) {
        if (mNotifyQueue.containsKey(name)) {
            return null;
        }
        DownloadNotice notice = new DownloadNotice(key);
        mNotifyQueue.put(name, notice);
        return notice;
    }

    public DownloadNotice getDownload(String name) {
        return mNotifyQueue.get(name);
    }

    public void delDownload(String name) {
        mNotifyQueue.remove(name);
    }

    /** Installs the downloaded file now when the app is in front, else once the user is back. */
    public void install(Context context, String name, boolean foreground) {
        if (foreground) {
            startInstall(context, name);
        } else {
            pendingApk = name;
        }
    }

    public void installPendingApk(Activity activity) {
        String name = pendingApk;
        if (name != null) {
            pendingApk = null;
            startInstall(activity, name);
        }
    }

    private void startInstall(Context from, String name) {
        if (downloadDir == null) {
            return;
        }
        File apk = new File(downloadDir, name);
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /** Lets go of the handler (its screen is gone); running downloads still save their files. */
    public void destroy() {
        handler = null;
    }

    /** The notification that shows a download's progress. */
    public class DownloadNotice {
        private final int id;
        private NotificationCompat.Builder builder;

        DownloadNotice(int id) {
            this.id = id;
        }

        public void begin(String title, String content) {
            NotificationManager manager = manager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL, "下载", NotificationManager.IMPORTANCE_LOW));
            }
            builder = new NotificationCompat.Builder(context, CHANNEL)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle(title)
                    .setContentText(content)
                    .setOngoing(true)
                    .setProgress(100, 0, false);
            manager.notify(id, builder.build());
        }

        public void downloading(int progress) {
            if (builder != null) {
                manager().notify(id, builder.setProgress(100, progress, false).build());
            }
        }

        public void end() {
            manager().cancel(id);
        }

        private NotificationManager manager() {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }
}
