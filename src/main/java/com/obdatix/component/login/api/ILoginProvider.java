package com.obdatix.component.login.api;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The login module's service for the rest of the app, found by route "/login/provider".
 */
public interface ILoginProvider extends IProvider {
    /** logs the user out and forgets every stored user */
    void logout(Context context);
}
