/*
 * Opens the search screen from the main screen's address button and checks the tips, the POI list
 * and the result that is handed back. Tips follow each text change in the box. Tapping an area tip
 * fills the list with its places and leaves the screen open, while tapping a place finishes the
 * screen with a result. Robolectric does not return that result on its own, so the test delivers
 * it to main through receiveResult. Main then shows the place's name at once, replaces it with the
 * looked-up address, and centres the map on the place.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** Job 3: place search, here from the main screen (the publish screen's is in WarningJobTest). */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Before
    public void setUp() throws Exception {
        // The backend is prepared before each test, since startMain depends on it.
        AppDriver.backend();
    }

    @Test
    public void searchMovesTheMap() throws Exception {
        MainActivity main = ParkingJobTest.startMain(AppDriver.LATITUDE, AppDriver.LONGITUDE);
        TextView searchBtn = main.findViewById(R.id.searchBtn);
        searchBtn.performClick();
        Activity search = AppDriver.follow(main);
        EditText box = search.findViewById(R.id.search);
        assertEquals("您的车停在哪儿", box.getHint().toString());
        ListView list = search.findViewById(R.id.list);

        // tips of the current area (杭州) only
        box.setText("站");
        // Exactly three tips, all in the current area, so matches from other cities are left out.
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 3));
        assertEquals("杭州东站\n杭州站\n断桥残雪(公交站)\n", AppDriver.texts(list));
        box.setText("");
        AppDriver.idle();
        // Clearing the box empties the list rather than keeping the old tips.
        assertEquals(0, list.getAdapter().getCount());

        // an area tip has no coordinates: a POI search lists its places first
        box.setText("西湖");
        assertTrue(AppDriver.waitFor(() -> "西湖区\n".equals(AppDriver.texts(list))));
        // Tapping the area tip keeps the screen open and replaces the list with that area's
        // places.
        AppDriver.tap(list, "西湖区");
        assertTrue(AppDriver.waitFor(() -> AppDriver.texts(list).contains("黄龙体育中心")));
        assertFalse(search.isFinishing());
        AppDriver.tap(list, "黄龙体育中心");
        // Tapping a place is what finishes the screen, unlike tapping an area.
        assertTrue(search.isFinishing());

        IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // The screen's own result code and intent are passed on, just as main would receive them.
        shadowOf(main).receiveResult(request.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("黄龙体育中心", searchBtn.getText().toString());
        // The name shows first, then gives way to the address once the lookup returns.
        assertTrue(AppDriver.waitFor(() -> "西湖区黄龙路1号".contentEquals(searchBtn.getText())));
        LatLng target = main.<MapView>findViewById(R.id.map).getMap().getCameraPosition().target;
        // The map is centred on the chosen place to within 1e-6 degrees.
        assertEquals(30.269230, target.latitude, 1e-6);
        assertEquals(120.137410, target.longitude, 1e-6);

        // opened with no hint given: the default prompt
        Activity bare = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // Opened directly with no extras, the screen still shows the same default prompt.
        assertEquals("您的车停在哪儿", bare.<EditText>findViewById(R.id.search).getHint().toString());
    }
}
