/*
 * Shows the splash layout, and after SPLASH_DELAY milliseconds starts the activity class the
 * subclass returns from getRedirectActivity. It then finishes itself, so going back does not
 * return to the splash.
 */
package com.ralrevan.framwork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ralrevan.base.AbstractActivity;

/**
 * Shows the splash layout, then opens getRedirectActivity() and finishes.
 */
public abstract class SplashActivity extends AbstractActivity {

    /**
     * Milliseconds between showing the splash layout and the redirect.
     */
    private static final long SPLASH_DELAY = 1500;

    public abstract Class<? extends Context> getRedirectActivity();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Posting on the main looper runs the redirect on the UI thread, where starting activities
        // is expected.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, getRedirectActivity()));
                finish();
            }
        }, SPLASH_DELAY);
    }
}
