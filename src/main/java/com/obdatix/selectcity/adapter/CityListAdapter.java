/*
 * Turns a list of CityClass into three kinds of row, chosen by the entry itself. A HotCityEntity
 * becomes the located row or the hot row according to its flag; anything else is a plain city.
 * setList keeps the caller's list itself, not a copy, and redraws. getItem exposes the entries to
 * StickHeaderDecoration, which draws the titles from their sort letters, so each row's own title
 * view is hidden when the row is created.
 */
package com.obdatix.selectcity.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.entity.CityClass;
import com.obdatix.selectcity.R;
import com.obdatix.selectcity.entity.HotCityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The newer city picker's list: the located-city row, the hot-cities row (its name holds the names
 * joined with "；") and the cities. The first two rows' buttons tell onHotCityClick their text; a city
 * row tells onCityClick its city. The letters over the rows are StickHeaderDecoration's.
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types; their values only need to differ. getItemViewType, onCreateViewHolder and
     * onBindViewHolder all work from them.
     */
    private static final int LOCATION = 0, HOT = 1, CITY = 2;

    /**
     * Starts empty, so counting works before setList is called.
     */
    private List<CityClass> list = new ArrayList<>();
    private ClickListener clickListener;

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setList(List<CityClass> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public CityClass getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public int getItemViewType(int position) {
        CityClass city = list.get(position);
        if (city instanceof HotCityEntity) {
            // isLocationCity true gives the located row, false the hot row.
            return ((HotCityEntity) city).isLocationCity ? LOCATION : HOT;
        }
        return CITY;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type has its own layout, so the title id hidden next differs as well: tvLetter in a
        // city row, tvTitle in the other two.
        int layout = viewType == LOCATION ? R.layout.city_location_item : viewType == HOT ? R.layout.city_hot_item : R.layout.city_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        // the letters and row titles are drawn by StickHeaderDecoration here
        View title = view.findViewById(viewType == CITY ? R.id.tvLetter : R.id.tvTitle);
        title.setVisibility(View.GONE);
        // An anonymous holder is enough, since binding looks up its views on itemView each time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CityClass city = list.get(position);
        View view = holder.itemView;
        switch (getItemViewType(position)) {
            case LOCATION:
                TextView located = view.findViewById(R.id.tvLocation);
                located.setText(city.getName());
                // The located row reports through onHotCityClick like a hot button, with only the
                // city name.
                located.setOnClickListener(v -> onHotCityClick(city.getName()));
                break;
            case HOT:
                GridLayout buttons = view.findViewById(R.id.glHotCities);
                // Buttons from an earlier bind of this recycled row are removed first; otherwise
                // names would pile up.
                buttons.removeAllViews();
                // Splits on the full-width "；", e.g. "北京；上海；杭州" gives three buttons. A name
                // without "；", or with an ASCII ";", gives one button.
                for (String name : city.getName().split("；")) {
                    TextView button = (TextView) LayoutInflater.from(view.getContext()).inflate(R.layout.city_button_item, buttons, false);
                    button.setText(name);
                    button.setOnClickListener(v -> onHotCityClick(name));
                    buttons.addView(button);
                }
                break;
            default:
                ((TextView) view.findViewById(R.id.tvName)).setText(city.getName());
                // Only a plain city hands over the whole CityClass. The listener is read at click
                // time, so it can be set after binding.
                view.setOnClickListener(v -> {
                    if (clickListener != null) {
                        clickListener.onCityClick(city);
                    }
                });
                break;
        }
    }

    /**
     * Does nothing when no listener is set.
     */
    private void onHotCityClick(String name) {
        if (clickListener != null) {
            clickListener.onHotCityClick(name);
        }
    }

    public interface ClickListener {
        void onHotCityClick(String cityName);

        void onCityClick(CityClass cityClass);
    }
}
