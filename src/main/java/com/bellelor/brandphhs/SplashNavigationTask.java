/*
 * Moves from the splash screen to the web container. It starts the activity's init thread, waits
 * for HomeUrlTask to return the home URL, then opens SysContainerActivity with that URL and no
 * title and finishes the splash.
 */
package com.bellelor.brandphhs;

import android.content.Intent;

import com.bellelor.android.phhs.ui.SysContainerActivity;
import com.bellelor.mos.R;

import java.util.concurrent.ExecutionException;

import app.upgrade2.HomeUrlTask;
import app.storage.PrefsStore;

@SuppressWarnings("rawtypes")
class SplashNavigationTask implements Runnable {
	final SplashAct activity;

	SplashNavigationTask(SplashAct activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startInitThread();
		
		HomeUrlTask homeurlthread = new HomeUrlTask(activity.self);
		try {
			String url;
			// get() blocks this runnable until the task finishes; if the wait is interrupted or
			// the task fails, nothing is launched and the splash stays open.
			url = (String) homeurlthread.execute("", "", "").get();
			// An empty result falls back to the stored accessHomeUrl, and if none is stored, to
			// the configured index URL with fixed channel and source query parameters.
			if("".equals(url)){
				url = PrefsStore.get("accessHomeUrl", activity.self);
				activity.logger().debug("localhomeurl:" + PrefsStore.get("accessHomeUrl", activity.self));

				if(url == null){
					url = AppConfig.getInstance().getIndexUrl() + "?channel=Delivery&utm_source=deliveryapp&utm_mediu=ownmedia";
				}
			}
			Intent i = new Intent(activity, SysContainerActivity.class);
			i.putExtra("url", url);
			i.putExtra("isShowTitle", false);
			activity.startActivity(i);
			activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
			activity.finish();
					
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
	}
	
}
