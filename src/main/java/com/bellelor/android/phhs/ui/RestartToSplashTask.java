/*
 * Starts SplashAct and then finishes the home activity, so the splash screen replaces the home
 * screen on the back stack.
 */
package com.bellelor.android.phhs.ui;

import android.content.Intent;

import com.bellelor.brandphhs.SplashAct;

class RestartToSplashTask implements Runnable {
    final HomeActivity activity;

    RestartToSplashTask(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.startActivity(new Intent(this.activity.activity, SplashAct.class));
        this.activity.finish();
    }
}
