package lib.core.city.db;

import android.content.Context;

import com.obdatix.entity.CityClass;

import java.util.ArrayList;
import java.util.List;

/** The open towns kept on the device, listed by their letter. */
public class CityDbHelper {
    private final CityDatabase database;

    public CityDbHelper(Context context) {
        database = new CityDatabase(context);
    }

    /** every stored town, by sort letter (empty before the first load) */
    public List<CityClass> getAllCityBySort() {
        return database.read(CityDatabase.TOWN, CityClass.class);
    }

    public void updateCities(List<CityClass> cities) {
        List<String> letters = new ArrayList<>();
        for (CityClass city : cities) {
            letters.add(city.getSortLetter() == null ? "" : city.getSortLetter());
        }
        database.replace(CityDatabase.TOWN, cities, letters);
    }
}
