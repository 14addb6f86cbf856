/*
 * Browse mode's settings screen, with two entries that each route to the common web page. The web
 * page's address is a page path appended to the remote H5 base URL.
 */
package com.obdatix.customer.browsemodel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obdatix.customer.R;
import com.obdatix.lib.base.BaseFragment;
import com.obdatix.router.base.core.helper.RouterHelper;

import platform.base.config.remote.AppConfig;

/** Browse mode's settings: the user agreement and the privacy policy, each opened as a web page. */
public class BrowseSettingFragment extends BaseFragment {
    /**
     * These paths are relative to AppConfig.H5_BASE_URL, not full URLs; openWeb joins them.
     */
    private static final String AGREEMENT = "agreement/user.html";
    private static final String PRIVACY = "agreement/privacy.html";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.main_browse_setting_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.tvUserAgreement).setOnClickListener(v -> openWeb(AGREEMENT));
        view.findViewById(R.id.tvPrivacyPolicy).setOnClickListener(v -> openWeb(PRIVACY));
    }

    private void openWeb(String page) {
        // The full address travels as the prdUrl string of the /common/baseweb route, for example
        // H5_BASE_URL followed by agreement/privacy.html.
        RouterHelper.newInstance("/common/baseweb").withString("prdUrl", AppConfig.H5_BASE_URL + page).navigation(getContext());
    }
}
