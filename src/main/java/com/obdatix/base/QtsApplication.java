/*
 * Prepares the app at start: it keeps itself as a static instance, registers routes and starts
 * ARouter, chooses two image cache directories, and configures the shared ImageLoader. As an
 * uncaught-exception handler it schedules LoadingActivity and then ends the process, so a crash
 * restarts the app.
 */
package com.obdatix.base;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.obdatix.common.route.RouteTables;
import com.obdatix.customer.LoadingActivity;

import java.io.File;

public class QtsApplication extends Application implements Thread.UncaughtExceptionHandler {
	/**
	 * Primary and reserve disc cache directories for UnlimitedDiscCache, set in onCreate.
	 */
	public  static File filename;
	public  static File filename1;
	private static QtsApplication instance;

	public static QtsApplication getInstance() {
		return instance;
	}

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        RouteTables.register();
        ARouter.init(this);
        
        // With external storage mounted, the caches use fixed sdcard folders; otherwise they use
        // images and images1 under the app's private files directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ 
			filename = new File("/mnt/sdcard/qts_images");
			filename1 = new File("/mnt/sdcard/qts_images1");
        } else {
        	filename = new File(this.getApplicationContext().getFilesDir().getPath() + "/images");
        	filename1 = new File(this.getApplicationContext().getFilesDir().getPath() + "/images1");
		}
        
        // Images are cached in memory and on disk, decoded as RGB_565 at 2 bytes per pixel, and
        // scaled down by powers of two.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        // Three loader threads run at priority 3 (NORM_PRIORITY 5 minus 2). The memory cache holds
        // 15 MB (15,728,640 bytes) and drops the least used images. Each image keeps one size in
        // memory, and the newest requests load first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
        .defaultDisplayImageOptions(defaultOptions)
        .threadPoolSize(3)
        .threadPriority(Thread.NORM_PRIORITY-2)
        .memoryCache(new UsingFreqLimitedMemoryCache(15 * 1024 * 1024))
        .denyCacheImageMultipleSizesInMemory()
        .discCache(new UnlimitedDiscCache(filename,
				filename1, new Md5FileNameGenerator()))
        .tasksProcessingOrder(QueueProcessingType.LIFO)
        .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //Crash跳转
        Intent intent = new Intent(getApplicationContext(), LoadingActivity.class);
        PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
        //1秒后再启动
        AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC alarms use wall-clock time and do not wake the device; System.exit then ends the
        // process, so the alarm starts a new one.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent);
        System.exit(0);
    }
}
