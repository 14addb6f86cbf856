/*
 * Stores a list of provinces in the city database's province table, replacing the earlier rows,
 * each keyed by its province id as text.
 */
package lib.core.city.db;

import android.content.Context;

import com.obdatix.common.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

/** The provinces kept on the device. */
public class ProvinceDbHelper {
    private final CityDatabase database;

    public ProvinceDbHelper(Context context) {
        database = new CityDatabase(context);
    }

    public void updateProvince(List<ProvinceEntity> provinces) {
        List<String> ids = new ArrayList<>();
        for (ProvinceEntity province : provinces) {
            ids.add(String.valueOf(province.getProvinceId()));
        }
        // An empty list leaves the table empty, because replace deletes every row first.
        database.replace(CityDatabase.PROVINCE, provinces, ids);
    }
}
