package com.obdatix.common.route;

import com.alibaba.android.arouter.core.LogisticsCenter;

import java.lang.reflect.Method;

/**
 * Hands ARouter the route, interceptor and provider tables that its annotation processors generate for
 * ARouter itself ("arouterapi") and this app's sources, Java and Kotlin alike ("appkt", made by kapt). ARouter finds them by scanning the installed
 * APK's dex files or through its Gradle register plugin; a build without either registers them here,
 * the way that plugin does, before ARouter.init.
 */
public final class RouteTables {
    private static final String[] MODULES = {"arouterapi", "appkt"};
    private static final String[] TABLES = {"Root", "Interceptors", "Providers"};

    private RouteTables() {
    }

    public static void register() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : MODULES) {
                for (String table : TABLES) {
                    String name = "com.alibaba.android.arouter.routes.ARouter$$" + table + "$$" + module;
                    try {
                        Class.forName(name);
                    } catch (ClassNotFoundException absent) {
                        continue; // a module without routes of this kind gets no table
                    }
                    register.invoke(null, name);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter tables", e);
        }
    }
}
