/*
 * Shows a list of cities as rows whose text is each city's town name, and passes a tapped row's
 * city to a registered callback. The adapter itself is the click handler for every row it
 * inflates. refresh stores the bound city as the row's tag, and onClick reads that tag back to
 * find which city was tapped. updateData swaps in a new list and redraws all rows.
 */
package com.obdatix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.customer.R;
import com.obdatix.entity.CityClass;

import lib.analytics.sdk.auto.view.click.ViewClickAgent;

import java.util.List;

public class SearchCityReusltAdapter extends RecyclerView.Adapter<SearchCityReusltAdapter.CityViewHolder>
        implements View.OnClickListener {
    public Context context;
    public List<CityClass> cities;
    public CityItemClickListener listener;

    /**
     * Null arguments are ignored, so those fields stay null. getItemCount then reports 0 until
     * updateData supplies a list.
     */
    public SearchCityReusltAdapter(Context context, List<CityClass> cities) {
        if (context != null) {
            this.context = context;
        }
        if (cities != null) {
            this.cities = cities;
        }
    }

    public SearchCityReusltAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override
    public void onClick(View v) {
        ViewClickAgent.onClick(v);
        // The tag is the CityClass that CityViewHolder.refresh stored. A row that was never
        // refreshed with a city has a null tag, and the tap is not passed on.
        CityClass cityClass = (CityClass) v.getTag();
        if (cityClass != null) {
            listener.onItemClick(cityClass);
        }
    }

    public void setListener(CityItemClickListener listener) {
        this.listener = listener;
    }

    public void updateData(List<CityClass> cities) {
        // A null list is ignored and leaves the current list and rows unchanged.
        if (cities != null) {
            this.cities = cities;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // Positions past the end of the list are skipped, so the holder keeps whatever it showed
        // before.
        if (cities != null && cities.size() > position) {
            holder.refresh(cities.get(position));
        }
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (context == null) {
            return null;
        }
        View itemview = LayoutInflater.from(context).inflate(R.layout.search_city_result_item, parent, false);
        // This adapter is the one listener for all rows. Which row was tapped comes from the view
        // tag, not from the holder position.
        itemview.setOnClickListener(this);
        return new CityViewHolder(itemview);
    }

    public interface CityItemClickListener {
        void onItemClick(CityClass cityClass);
    }

    public class CityViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public View rootView;

        public CityViewHolder(View itemView) {
            super(itemView);
            // The id is read from a different R class than the one the layout came from. If the
            // row layout lacks that id, textView is null and refresh does nothing.
            this.textView = itemView.findViewById(com.obdatix.point.R.id.tv_content);
            rootView = itemView;
        }

        public void refresh(CityClass city) {
            if (this.textView == null || city == null) {
                return;
            }
            this.textView.setText(city.getTownName());
            rootView.setTag(city);
        }
    }

}
