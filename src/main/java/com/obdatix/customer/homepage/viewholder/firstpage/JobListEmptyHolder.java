/*
 * Placeholder row for an empty job list; it inflates a fixed layout and ignores its String item.
 */
package com.obdatix.customer.homepage.viewholder.firstpage;

import android.content.Context;
import android.view.ViewGroup;

import com.obdatix.common.commonadapter.base.ItemViewHolder;
import com.obdatix.customer.homepage.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JobListEmptyHolder extends ItemViewHolder<String> {

    public JobListEmptyHolder(@NotNull Context mContext, @Nullable ViewGroup parent) {
        super(mContext, parent, R.layout.home_item_job_empty);
    }

    /**
     * Left empty because nothing in the row depends on the bound data or position.
     */
    @Override
    public void onBindViewHolder(@NotNull String dataEntity, int position) {

    }
}
