package support.app.common.util;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.entity.InternFilterBean;
import com.obdatix.common.entity.RegionProvincesBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The internship list's stored data: its filter data, kept in the preferences between starts, and the region data of
 * the app's assets (region.json).
 */
public class InternDataUtil {
    private static final String FILE = "intern_data";
    private static final String FILTER = "internFilter";

    public static void saveInternFilterData(Context context, InternFilterBean filter) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(FILTER, new Gson().toJson(filter)).apply();
    }

    /** the stored filter data, or null when none is stored */
    public static InternFilterBean getInternFilterData(Context context) {
        String json = context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(FILTER, null);
        return json == null ? null : new Gson().fromJson(json, InternFilterBean.class);
    }

    /** the provinces and towns of assets/region.json; empty when it can't be read */
    public static List<RegionProvincesBean> getAssetsRegion(Context context) {
        try (Reader reader = new InputStreamReader(context.getAssets().open("region.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<List<RegionProvincesBean>>() { }.getType());
        } catch (IOException e) {
            return new ArrayList<>();
        }
    }
}
