package app.base.module.login.account.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.obdatix.common.util.DBUtil;

import app.core.login.module.entity.UserEntity;
import app.core.login.module.helper.LoginHelper;
import io.reactivex.schedulers.Schedulers;
import lib.app.bus.event.UserLogoutEvent;
import lib.support.bus.RxBus;

/**
 * The users that have logged in on this device, one JSON entry per user id in SharedPreferences
 * "user_store"; the one logged in now is also DBUtil's account.
 */
public class UserStore {
    private static final String FILE = "user_store";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** keeps the user and makes it the one logged in */
    public static void save(Context context, UserEntity user) {
        sp(context).edit().putString(String.valueOf(user.userId), new Gson().toJson(user)).apply();
        DBUtil.setToken(context, user.token);
        DBUtil.setJwt(context, user.jwt);
        DBUtil.setUserId(context, user.userId);
    }

    /** Logs out: ends the session on the server, forgets every stored user and the account, and tells the app. */
    public static void ClearAllUserByOver(Context context) {
        String token = DBUtil.getToken(context);
        if (!token.isEmpty()) {
            LoginHelper.service().logout(token).subscribeOn(Schedulers.io())
                    .subscribe(answer -> {
                    }, Throwable::printStackTrace);
        }
        sp(context).edit().clear().apply();
        DBUtil.clearLogin(context);
        RxBus.getInstance().post(new UserLogoutEvent());
    }
}
