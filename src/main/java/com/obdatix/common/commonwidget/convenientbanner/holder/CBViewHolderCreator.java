package com.obdatix.common.commonwidget.convenientbanner.holder;

import android.view.View;

/** Makes a banner's page holders: the page layout, and a holder over a view of it. */
public interface CBViewHolderCreator {
    Holder<?> createHolder(View itemView);

    int getLayoutId();
}
