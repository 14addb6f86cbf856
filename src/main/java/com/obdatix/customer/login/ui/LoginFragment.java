package com.obdatix.customer.login.ui;

import com.obdatix.lib.base.mvp.AbsFragment;

/**
 * A login mode of LoginNewActivity (code or password); the phone typed in one carries over to the
 * other when the user switches.
 */
public abstract class LoginFragment<P> extends AbsFragment<P> {

    /** the phone typed so far, "" once the views are gone */
    public abstract String getPhoneNum();

    public abstract void setPhoneNum(String phoneNum);
}
