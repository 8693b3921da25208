/*
 * Runnable that shows uiManager's busy dialog over RegistStep1Activity with a fixed loading text.
 */
package com.bellelor.android.phhs.ui;

class RegistBusyRunnable implements Runnable {

    final RegistStep1Activity activity;

    RegistBusyRunnable(RegistStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.uiManager.showBusyDialog(activity.activity, "数据加载中...", null);
    }
}
