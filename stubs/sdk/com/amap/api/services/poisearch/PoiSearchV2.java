/*
 * Stand-in for AMap's place search (not served). It searches a small table of its own places: by keyword
 * in the name or address, by city, within a bound around a point, nearest first when a point is known,
 * one page at a time, and answers on the main thread with AMap's success code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class PoiSearchV2 {
    public static final int SUCCESS = 1000;

    static final List<PoiItemV2> PLACES = Arrays.asList(
            place("西湖文化广场", "中山北路552号", 30.2770, 120.1650, "拱墅区", "杭州市", "浙江省"),
            place("武林广场", "环城北路与延安路交叉口", 30.2719, 120.1636, "拱墅区", "杭州市", "浙江省"),
            place("杭州东站", "天城路1号", 30.2906, 120.2124, "上城区", "杭州市", "浙江省"),
            place("浙江大学紫金港校区", "余杭塘路866号", 30.3060, 120.0850, "西湖区", "杭州市", "浙江省"),
            place("西溪印象城", "五常大道1号", 30.2830, 120.0530, "余杭区", "杭州市", "浙江省"),
            place("人民广场", "人民大道120号", 31.2304, 121.4737, "黄浦区", "上海市", "上海市"),
            place("上海虹桥站", "申贵路1500号", 31.1940, 121.3200, "闵行区", "上海市", "上海市"),
            place("北京西站", "莲花池东路118号", 39.8946, 116.3220, "丰台区", "北京市", "北京市"),
            place("中关村", "中关村大街", 39.9840, 116.3070, "海淀区", "北京市", "北京市"),
            place("天河城", "天河路208号", 23.1320, 113.3250, "天河区", "广州市", "广东省"),
            place("深圳北站", "致远中路28号", 22.6090, 114.0290, "龙华区", "深圳市", "广东省"));

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored, and this stub never throws the AMapException it declares, while
     * AMap's constructor can.
     */
    public PoiSearchV2(Context context, Query query) throws AMapException {
        this.query = query;
    }

    private static PoiItemV2 place(String title, String address, double lat, double lon, String district, String city, String province) {
        return new PoiItemV2(title, address, new LatLonPoint(lat, lon), district, city, province);
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public SearchBound getBound() {
        return bound;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * Places are kept by plain substring match on name or address, so a null or empty keyword
     * keeps every place, and the answer always carries SUCCESS, even when nothing matched.
     */
    public void searchPOIAsyn() {
        ArrayList<PoiItemV2> found = new ArrayList<>();
        String keyword = query.keyword == null ? "" : query.keyword;
        for (PoiItemV2 place : PLACES) {
            boolean matches = place.getTitle().contains(keyword) || place.getSnippet().contains(keyword);
            boolean inCity = !query.cityLimit || query.city == null || query.city.isEmpty()
                    || place.getCityName().startsWith(query.city.replace("市", ""));
            boolean inBound = bound == null || bound.center.distanceTo(place.getLatLonPoint()) <= bound.radiusInMeters;
            if (matches && inCity && inBound) {
                found.add(place);
            }
        }
        LatLonPoint from = bound != null ? bound.center : query.location;
        if (from != null && (bound != null || query.distanceSort)) {
            found.sort(Comparator.comparingDouble(place -> from.distanceTo(place.getLatLonPoint())));
        }
        // Only the first pageSize places are ever returned, because this stub has no page number
        // to reach later pages.
        ArrayList<PoiItemV2> page = new ArrayList<>(found.subList(0, Math.min(query.pageSize, found.size())));
        OnPoiSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onPoiSearched(new PoiResultV2(page), SUCCESS);
            }
        });
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResultV2 result, int errorCode);

        void onPoiItemSearched(PoiItemV2 item, int errorCode);
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    public static class Query {
        final String keyword;
        final String city;
        int pageSize = 20;
        boolean cityLimit;
        boolean distanceSort = true;
        LatLonPoint location;

        public Query(String keyword, String type) {
            this(keyword, type, null);
        }

        /** the place types (AMap's codes) are not told apart here: every place matches them */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public boolean getCityLimit() {
            return cityLimit;
        }

        public void setCityLimit(boolean cityLimit) {
            this.cityLimit = cityLimit;
        }

        public boolean isDistanceSort() {
            return distanceSort;
        }

        public void setDistanceSort(boolean distanceSort) {
            this.distanceSort = distanceSort;
        }

        public LatLonPoint getLocation() {
            return location;
        }

        public void setLocation(LatLonPoint location) {
            this.location = location;
        }
    }
}
