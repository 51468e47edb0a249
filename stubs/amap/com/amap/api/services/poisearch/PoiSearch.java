// Stand-in for the AMap SDK's PoiSearch: searches the stand-in's place table, around a point
// (nearest first) or by keyword and city, one page at a time, answered on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {

        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * query: a keyword found in the name, address or district ("" for any); category: types
         * joined by '|' ("" for any); city: as PlaceTable.Place.inCity takes it.
         */
        public Query(String query, String category, String city) {
            this.query = query;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        /** Pages count from 0. */
        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        int getPageSize() {
            return pageSize;
        }

        int getPageNum() {
            return pageNum;
        }

        boolean matches(PlaceTable.Place place) {
            boolean keyword = query == null || query.isEmpty() || place.name.contains(query)
                    || place.address.contains(query) || place.district.contains(query);
            boolean type = category == null || category.isEmpty() || Arrays.asList(category.split("\\|")).contains(place.type);
            return keyword && type && place.inCity(city);
        }
    }

    public static class SearchBound {

        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radiusInMeters;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * The AMap SDK sends this search over the network off the caller's thread, but here the table
     * is filtered and paged on the calling thread, and only the listener call is posted to the
     * main looper.
     */
    public void searchPOIAsyn() {
        List<PlaceTable.Place> places = bound == null ? PlaceTable.PLACES
                : PlaceTable.around(bound.getCenter().getLatitude(), bound.getCenter().getLongitude(), bound.getRange());
        List<PlaceTable.Place> found = new ArrayList<PlaceTable.Place>();
        for (PlaceTable.Place place : places) {
            if (query.matches(place)) {
                found.add(place);
            }
        }
        final ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        int from = query.getPageNum() * query.getPageSize();
        for (int i = from; i < found.size() && i < from + query.getPageSize(); i++) {
            page.add(found.get(i).toPoiItem());
        }
        final PoiResult result = new PoiResult(page);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, page.isEmpty() ? PlaceTable.CODE_NO_RESULT : PlaceTable.CODE_SUCCESS);
                }
            }
        });
    }
}
