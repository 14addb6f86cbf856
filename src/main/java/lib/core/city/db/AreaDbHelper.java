/*
 * Stores a list of areas in the city database's area table, replacing all earlier rows, each row
 * keyed by its town id.
 */
package lib.core.city.db;

import android.content.Context;

import com.obdatix.common.entity.AreaEntity;

import java.util.ArrayList;
import java.util.List;

/** The towns' areas (districts) kept on the device. */
public class AreaDbHelper {
    private final CityDatabase database;

    public AreaDbHelper(Context context) {
        database = new CityDatabase(context);
    }

    public void updateAreas(List<AreaEntity> areas) {
        List<String> towns = new ArrayList<>();
        for (AreaEntity area : areas) {
            // Keys are kept as text, so a read orders town 10 before town 9.
            towns.add(String.valueOf(area.getTownId()));
        }
        database.replace(CityDatabase.AREA, areas, towns);
    }
}
