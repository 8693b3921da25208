/*
 * Pull-down listener for MsgActivity that answers a refresh with notifyDidRefresh and a load-more
 * with notifyDidMore, closing each gesture at once without fetching data.
 */
package com.bellelor.android.phhs.ui;

import com.bellelor.android.phhs.widget.PullDownView;

class PullDownListener implements PullDownView.OnPullDownListener {

    final MsgActivity activity;

    PullDownListener(MsgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.pullDownView.notifyDidRefresh();
    }

    @Override
    public void onMore() {
        activity.pullDownView.notifyDidMore();
    }
}
