package support.app.common.util;

import com.obdatix.common.entity.RegionProvincesBean;

import java.util.List;

/** The region data (provinces and their towns), read once from the app's assets and kept for the city pickers. */
public class RegionCache {
    public static volatile List<RegionProvincesBean> regions;
}
