/*
 * Backs a PinnedHeaderListView: getItemViewType picks a layout from each row's sort letter,
 * getView binds it, and the same adapter, set as scroll listener, tells the list which row is at
 * the top so the pinned header can show that row's letter. updateListView swaps in a new list;
 * every method reads models directly, so the list must not change without going through it.
 */
package app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridLayout;
import android.widget.TextView;

import com.obdatix.customer.R;
import com.obdatix.entity.SortModel;
import com.obdatix.view.PinnedHeaderListView;

import java.util.List;

/**
 * The city picker's list: the located-city row ("#"), the hot-cities row ("@", the cities marked hot)
 * and the cities, each letter's first city under the letter. The buttons of the first two rows tell
 * the HotCityClickListener their text; the cities are chosen through the list's item click.
 */
public class CityListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * View type ids; ListView needs them in 0 to getViewTypeCount() - 1, here 0 to 2.
     */
    private static final int LOCATION = 0, HOT = 1, CITY = 2;

    private final Context context;
    private List<SortModel> models;
    private HotCityClickListener hotCityClickListener;

    public CityListAdapter(Context context, List<SortModel> models) {
        this.context = context;
        this.models = models;
    }

    public void setHotCityClickListener(HotCityClickListener hotCityClickListener) {
        this.hotCityClickListener = hotCityClickListener;
    }

    public void updateListView(List<SortModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    /** the first row listed under the letter (its char), -1 when none is */
    public int getPositionForSection(int section) {
        // Example: section 'B' returns the first row whose letter starts with B; the "#" and "@"
        // rows match '#' and '@'.
        for (int i = 0; i < models.size(); i++) {
            String letter = models.get(i).getSortLetters();
            if (letter != null && letter.charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public SortModel getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // A null letter counts as a city row.
        String letter = models.get(position).getSortLetters();
        return "#".equals(letter) ? LOCATION : "@".equals(letter) ? HOT : CITY;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SortModel model = models.get(position);
        // Recycled views arrive only from rows of the same type, so an existing view already has
        // the layout this case inflates.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (getItemViewType(position)) {
            case LOCATION:
                if (view == null) {
                    view = inflater.inflate(R.layout.city_location_item, parent, false);
                }
                TextView located = view.findViewById(R.id.tvLocation);
                located.setText(model.getName());
                located.setOnClickListener(v -> onHotCityClick(model.getName()));
                break;
            case HOT:
                if (view == null) {
                    view = inflater.inflate(R.layout.city_hot_item, parent, false);
                }
                ((TextView) view.findViewById(R.id.tvTitle)).setText(model.getName());
                GridLayout buttons = view.findViewById(R.id.glHotCities);
                // A recycled hot row still holds the buttons of its last bind; without clearing,
                // each bind would add them again.
                buttons.removeAllViews();
                // Scans the whole list every bind; buttons follow the list's order, one per city
                // whose class is hot.
                for (SortModel city : models) {
                    if (city.getCityClass() != null && city.getCityClass().isHot()) {
                        TextView button = (TextView) inflater.inflate(R.layout.city_button_item, buttons, false);
                        button.setText(city.getName());
                        button.setOnClickListener(v -> onHotCityClick(city.getName()));
                        buttons.addView(button);
                    }
                }
                break;
            default:
                if (view == null) {
                    view = inflater.inflate(R.layout.city_item, parent, false);
                }
                TextView letter = view.findViewById(R.id.tvLetter);
                letter.setText(model.getSortLetters());
                // The letter shows only on a group's first row: letters A, A, B show it at
                // positions 0 and 2. String.valueOf turns a null letter into "null".
                boolean first = position == 0 || !String.valueOf(model.getSortLetters())
                        .equals(models.get(position - 1).getSortLetters());
                letter.setVisibility(first ? View.VISIBLE : View.GONE);
                ((TextView) view.findViewById(R.id.tvName)).setText(model.getName());
                break;
        }
        return view;
    }

    private void onHotCityClick(String city) {
        // Clicks before a listener is set are dropped.
        if (hotCityClickListener != null) {
            hotCityClickListener.onHotCityClick(city);
        }
    }

    @Override
    public boolean configurePinnedHeader(View header, int position) {
        // Returns false over the located and hot rows or outside the list; otherwise the header
        // takes the row's letter.
        if (position < 0 || position >= models.size() || getItemViewType(position) != CITY) {
            return false;
        }
        ((TextView) header.findViewById(R.id.tvLetter)).setText(models.get(position).getSortLetters());
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Each scroll passes the first visible row to the list's configureHeaderView.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
        }
    }

    /**
     * Called with the tapped name of the located city or a hot city.
     */
    public interface HotCityClickListener {
        void onHotCityClick(String city);
    }
}
