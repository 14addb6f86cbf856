package com.obdatix.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IProvider;
import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import lib.base.http.HttpServiceFactory;

/**
 * Runs the app as a device does, under Robolectric: the manifest's Application, then an activity by the
 * launcher intent, an intent or a route, following each screen that it opens; all against the backend
 * replacement server.
 */
public final class AppRunner {
    public static final BackendServer server;

    static {
        try {
            server = BackendServer.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        System.setProperty(HttpServiceFactory.BASE_URL_PROPERTY, server.baseUrl());
    }

    private AppRunner() {
    }

    /**
     * Robolectric makes a new Application for each test, but ARouter is set up once in a process and
     * keeps the first one: hand it, its interceptors and its providers this test's Application.
     */
    private static void routeInThisApplication() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // the view models' factory keeps the first Application of the process too
            Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            factory.setAccessible(true);
            factory.set(null, null);
            Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            context.setAccessible(true);
            if (context.get(null) == app) {
                return;
            }
            context.set(null, app);
            // the providers first made in this test are handed the context LogisticsCenter keeps
            Field made = Class.forName("com.alibaba.android.arouter.core.LogisticsCenter").getDeclaredField("mContext");
            made.setAccessible(true);
            made.set(null, app);
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            Field interceptors = warehouse.getDeclaredField("interceptors");
            interceptors.setAccessible(true);
            for (Object interceptor : (List<?>) interceptors.get(null)) {
                ((IInterceptor) interceptor).init(app);
            }
            Field providers = warehouse.getDeclaredField("providers");
            providers.setAccessible(true);
            for (Object provider : ((Map<?, ?>) providers.get(null)).values()) {
                ((IProvider) provider).init(app);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the app from its launcher and returns the screen it settles on. */
    public static Activity launch() {
        routeInThisApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        main.setClassName(launchers.get(0).activityInfo.packageName, launchers.get(0).activityInfo.name);
        return start(main);
    }

    /** Opens a route as ARouter does, from the application; its interceptors run on ARouter's threads first. */
    public static Activity route(String path) {
        return route(ARouter.getInstance().build(path));
    }

    /** Opens a route with extras: route(ARouter.getInstance().build(path).withString(key, value)). */
    public static Activity route(Postcard postcard) {
        routeInThisApplication();
        postcard.navigation();
        settle();
        return follow(null);
    }

    /** Starts the activity of an intent and follows the screens it opens. */
    public static Activity start(Intent intent) {
        routeInThisApplication();
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return follow(activity);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Starts each screen that was asked for since, and returns the newest one (current when none was). */
    public static Activity follow(Activity current) {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // system screens (the permission prompt, settings) are the system's, not started here
            if (next.getComponent() != null) {
                current = start(next);
            }
        }
        return current;
    }

    /** The screen that caller opened for a result has finished: caller gets its result. */
    public static void answer(Activity caller, Activity screen) {
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        settle();
    }

    /** Runs the main thread's queue while background work (network answers) comes back. */
    public static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            pause(20);
        }
    }

    /** Runs the main thread's queue until the condition holds, for at most 10 seconds. */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            pause(20);
        }
        return false;
    }

    /** The texts that the screen shows, top to bottom in view order. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
