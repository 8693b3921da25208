/*
 * Opens the detail action for the home banner's sidebar: it looks up an action object through
 * AppDataService and, if there is one, runs it with ActionParams(false, "详情", 2).
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.android.phhs.vo.ActionParams;

import org.json.JSONObject;

class BannerDetailClickListener implements View.OnClickListener {
    final HomeActivity activity;

    BannerDetailClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            // A null action object means nothing happens. Any exception, such as one raised while
            // bannerData is still null, is printed and the click has no effect.
            JSONObject tag = app.client.AppDataService.getInstance().getActionObject(this.activity.bannerData.getSidebar());
            if (tag != null) {
                app.client.AppDataService.getInstance().handleAction(this.activity.activity, tag, new ActionParams(false, "详情", Integer.valueOf(2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
