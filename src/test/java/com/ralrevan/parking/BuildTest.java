/*
 * Checks that APIHelper.bulidApiUrl puts the base URL given to init in front of a path built by
 * API.build, and that R.id.title matches the id the resources resolve by name in the app package.
 */
package com.ralrevan.parking;

import static org.junit.Assert.assertEquals;

import com.ralrevan.base.utils.APIHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BuildTest {

    @Test
    public void apiUrlAndPinnedResources() {
        APIHelper.init("http://127.0.0.1:8765/");
        assertEquals("http://127.0.0.1:8765/user/login", APIHelper.bulidApiUrl(API.build(API.user.login)));
        assertEquals(R.id.title, RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("title", "id", "com.ralrevan.parking"));
    }
}
