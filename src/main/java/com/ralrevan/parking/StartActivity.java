/*
 * Splash screen subclass naming MainActivity as the activity its base class redirects to.
 */
package com.ralrevan.parking;

import android.content.Context;

import com.ralrevan.framwork.SplashActivity;

public class StartActivity extends SplashActivity {

    @Override
    public Class<? extends Context> getRedirectActivity() {
        return MainActivity.class;
    }
}
