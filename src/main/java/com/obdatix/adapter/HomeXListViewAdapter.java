package com.obdatix.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/** the home page list's rows below its header: none yet, the page shows its header alone */
public class HomeXListViewAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
