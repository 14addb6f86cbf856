/*
 * Stand-in for the IM UI kit's distance provider (the kit is not served): the app provides it by route,
 * and the kit's location messages show how far a place is from the user.
 */
package com.tencent.qcloud.tim.uikit.base;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IDistanceProvider extends IProvider {
    String getDistance(String longitude, String latitude);
}
