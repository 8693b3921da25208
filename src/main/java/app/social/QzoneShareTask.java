/*
 * Runnable that sends a prepared Qzone share bundle through the shared Tencent instance on
 * whichever thread runs it, handing the outcome to a QzoneShareListener.
 */
package app.social;

import android.app.Activity;
import android.os.Bundle;

import com.bellelor.brandphhs.MainActivity;

class QzoneShareTask implements Runnable {
    final QqSocialService owner;
    final Activity activity;
    final Bundle bundle;

    QzoneShareTask(QqSocialService qqSocialService, Activity activity1, Bundle bundle1) {
        owner = qqSocialService;
        activity = activity1;
        bundle = bundle1;
    }

    @Override
    public void run() {
        MainActivity.tencent.shareToQzone(activity, bundle, new QzoneShareListener(this));
    }
}
