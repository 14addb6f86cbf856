/*
 * Static divider row that only inflates a gradient background layout; the String item is ignored.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.homepage.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JobGradientDividerHolder extends ItemViewHolder<String> {

    public JobGradientDividerHolder(@NotNull Context mContext, @Nullable ViewGroup parent) {
        super(mContext, parent, R.layout.home_bg_gradient_white_f6f7fb);
    }

    /**
     * Bind does nothing, since the row's look comes entirely from its layout.
     */
    @Override
    public void onBindViewHolder(@NotNull String dataEntity, int position) {

    }
}
