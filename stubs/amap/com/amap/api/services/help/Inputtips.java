// Stand-in for the AMap SDK's Inputtips: suggestions from the stand-in's place table for a typed
// keyword (places, then districts, whose name contains it), answered on the main looper.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.listener = listener;
    }

    /** city: "" for anywhere, a city name or an area code (any area of that city). */
    public void requestInputtips(String keyword, String city) {
        final List<Tip> tips = new ArrayList<Tip>();
        Map<String, Tip> areas = new LinkedHashMap<String, Tip>();
        for (PlaceTable.Place place : PlaceTable.PLACES) {
            if (!place.inCity(city)) {
                continue;
            }
            if (place.name.contains(keyword)) {
                tips.add(new Tip(place.name, place.adcode, new LatLonPoint(place.latitude, place.longitude)));
            }
            if (place.district.contains(keyword) && !areas.containsKey(place.adcode)) {
                areas.put(place.adcode, new Tip(place.district, place.adcode, null));
            }
        }
        tips.addAll(areas.values());
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, tips.isEmpty() ? PlaceTable.CODE_NO_RESULT : PlaceTable.CODE_SUCCESS);
            }
        });
    }
}
