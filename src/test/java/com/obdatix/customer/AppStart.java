/*
 * Picks one of three ways to open an activity from the start system property: the launcher, an
 * ARouter route with string extras, or an explicit class name. A null activity ends the run with a
 * message and writes no files. Otherwise the activity's class name and the texts AppRunner finds
 * on it are printed and saved as UTF-8, and its decor view is drawn into an ARGB bitmap saved as
 * PNG.
 */
package com.obdatix.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;

/**
 * The start command (README): boots the app and writes what its screen shows to target/screen.txt and
 * target/screen.png. -Dstart=/route/path or -Dstart=a.b.SomeActivity starts that screen instead of the
 * launcher; a route's query (/route/path?key=value&...) gives it string extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        // An unset property reads as "" and so takes the launcher branch; any value starting with
        // '/' is taken as a route, and everything else as a class name.
        String target = System.getProperty("start", "");
        Activity activity;
        if (target.isEmpty()) {
            activity = AppRunner.launch();
        } else if (target.startsWith("/")) {
            int query = target.indexOf('?');
            Postcard route = ARouter.getInstance().build(query < 0 ? target : target.substring(0, query));
            // Each pair is split on the first '=' only. For example "/a/b?x=1%2B1&y" builds route
            // "/a/b" with x="1+1" and y="". Any later '=' stays in the value, and '+' decodes to a
            // space.
            for (String pair : query < 0 ? new String[0] : target.substring(query + 1).split("&")) {
                String[] keyValue = pair.split("=", 2);
                route.withString(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
            activity = AppRunner.route(route);
        } else {
            activity = AppRunner.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), target));
        }
        // Stops before any file is written when nothing opened.
        if (activity == null) {
            System.out.println("No screen opened for '" + target + "'.");
            return;
        }
        StringBuilder shown = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        for (String text : AppRunner.texts(activity)) {
            shown.append("  ").append(text).append('\n');
        }
        System.out.print(shown);
        // The relative path needs a target directory under the working directory, or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.txt")) {
            out.write(shown.toString().getBytes("UTF-8"));
        }
        View root = activity.getWindow().getDecorView();
        // Needs a laid-out decor view, because createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.txt and target/screen.png");
    }
}
