/*
 * Login provider registered with ARouter at "/login/provider". init does nothing, and logout
 * passes the context to UserStore.ClearAllUserByOver, which clears the stored user data.
 */
package com.obdatix.customer.login.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.component.login.api.ILoginProvider;

import app.base.module.login.account.store.UserStore;

@Route(path = "/login/provider")
public class ImplProvider implements ILoginProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public void logout(Context context) {
        UserStore.ClearAllUserByOver(context);
    }
}
