/*
 * Runs the action of the banner at a fixed position in the home activity's banner list, passing
 * the banner's extra data and using its name as the title.
 */
package com.bellelor.android.phhs.ui;

import android.view.View;

import com.bellelor.android.phhs.vo.ActionParams;
import com.bellelor.android.phhs.vo.Banner;

class BannerItemClickListener implements View.OnClickListener {
    final HomeActivity.PullDownAdapter holder;
    final int position;

    BannerItemClickListener(HomeActivity.PullDownAdapter pullDownAdapter, int i) {
        this.holder = pullDownAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        // The body is skipped only when the list exists and its size equals position. Any
        // exception raised inside it, such as a null list or an index past the end, is caught and
        // printed, so a bad position leaves the click with no effect.
        if (this.holder.homeActivity.bannerData == null || this.holder.homeActivity.bannerData.getBanners() == null || this.holder.homeActivity.bannerData.getBanners().size() != this.position) {
            try {
                Banner banner = (Banner) this.holder.homeActivity.bannerData.getBanners().get(this.position);
                app.client.AppDataService.getInstance().handleAction(this.holder.homeActivity.activity, banner.getExtra(), new ActionParams(true, banner.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
