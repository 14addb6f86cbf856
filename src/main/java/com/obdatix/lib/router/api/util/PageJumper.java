package com.obdatix.lib.router.api.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obdatix.lib.qtsrouterapi.route.entity.BaseJumpEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the page a jump key names. Banners, tags and H5 pages name pages by jump key (BaseJumpEntity);
 * the keys with a page in the app map to its route below, and a key without one opens nothing.
 * The entity's parameters go to the page as string extras.
 */
public class PageJumper {
    private static final Map<String, String> ROUTES = new HashMap<>();

    static {
        // the Flutter dialog page; the extra "flutterUrl" names the Flutter page it shows
        ROUTES.put("BASE_INFO_DIALOG_PAGE", "/main/flutter_dialog");
        ROUTES.put("NEWER_WELFARE", "/point/newer_welfare");
        // the job detail page; the extra "partJobId" names the job
        ROUTES.put("USER_PART_JOB_DETAIL_PAGE", "/jobs/workdetail");
    }

    public interface JumpListener {
        void onFailed();

        void onSuccess();
    }

    public static void jumpPage(Context context, String jumpKey, Bundle extras) {
        navigate(context, jumpKey, extras, null, -1);
    }

    public static void jump(Context context, BaseJumpEntity entity) {
        jump(context, entity, null, -1, null);
    }

    /**
     * requestCode >= 0 opens the page for a result when context is an Activity; extras are added to
     * the entity's parameters.
     */
    public static void jump(Context context, BaseJumpEntity entity, JumpListener listener, int requestCode, Bundle extras) {
        if (entity == null) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        Bundle bundle = new Bundle();
        if (entity.param != null) {
            for (Map.Entry<String, String> entry : entity.param.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        if (extras != null) {
            bundle.putAll(extras);
        }
        navigate(context, entity.jumpKey, bundle, listener, requestCode);
    }

    private static void navigate(Context context, String jumpKey, Bundle extras, JumpListener listener, int requestCode) {
        String route = jumpKey == null ? null : ROUTES.get(jumpKey);
        if (route == null) {
            if (listener != null) {
                listener.onFailed();
            }
            return;
        }
        Postcard postcard = ARouter.getInstance().build(route).with(extras);
        NavCallback callback = listener == null ? null : new NavCallback() {
            @Override
            public void onArrival(Postcard arrived) {
                listener.onSuccess();
            }

            @Override
            public void onLost(Postcard lost) {
                listener.onFailed();
            }

            @Override
            public void onInterrupt(Postcard interrupted) {
                listener.onFailed();
            }
        };
        if (context instanceof Activity && requestCode >= 0) {
            postcard.navigation((Activity) context, requestCode, callback);
        } else {
            postcard.navigation(context, callback);
        }
    }
}
