package com.obdatix.customer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start command (README): boots the app and writes what its screen shows to target/screen.txt and
 * target/screen.png. -Dstart=/route/path or -Dstart=a.b.SomeActivity starts that screen instead of the
 * launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws IOException {
        String target = System.getProperty("start", "");
        Activity activity;
        if (target.isEmpty()) {
            activity = AppRunner.launch();
        } else if (target.startsWith("/")) {
            activity = AppRunner.route(target);
        } else {
            activity = AppRunner.start(new Intent().setClassName(RuntimeEnvironment.getApplication(), target));
        }
        if (activity == null) {
            System.out.println("No screen opened for '" + target + "'.");
            return;
        }
        StringBuilder shown = new StringBuilder("Screen: " + activity.getClass().getName() + "\n");
        for (String text : AppRunner.texts(activity)) {
            shown.append("  ").append(text).append('\n');
        }
        System.out.print(shown);
        try (FileOutputStream out = new FileOutputStream("target/screen.txt")) {
            out.write(shown.toString().getBytes("UTF-8"));
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.txt and target/screen.png");
    }
}
