package com.obdatix.lib.base.mvp;

import androidx.fragment.app.Fragment;

import shared.core.common.mvp.base.BaseContract;

/**
 * MVP fragment: the presenter arrives through withPresenter when it is created with this view.
 */
public abstract class AbsFragment<P> extends Fragment implements BaseContract.BaseView<P> {

    protected P presenter;

    @Override
    public void withPresenter(P presenter) {
        this.presenter = presenter;
    }
}
