// Stand-in for the Sina Weibo SDK 2.x WeiboShareSDK: shares go to the Weibo client ("com.sina.weibo"), absent here.
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class WeiboShareSDK {
	private static BaseResponse pending;

	public static IWeiboShareAPI createWeiboAPI(final Context context, String appKey) {
		return new IWeiboShareAPI() {
			PackageInfo client() {
				try {
					return context.getPackageManager().getPackageInfo("com.sina.weibo", 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			public boolean isWeiboAppInstalled() {
				return client() != null;
			}

			public boolean isWeiboAppSupportAPI() {
				return client() != null;
			}

			/** The installed client's version code stands for the API level it supports. */
			public int getWeiboAppSupportAPI() {
				PackageInfo p = client();
				return p == null ? -1 : p.versionCode;
			}

			public boolean registerApp() {
				return client() != null;
			}

			/** The client answers (errCode 1, cancelled) by bringing the sending activity back with a new intent. */
			public boolean sendRequest(BaseRequest request) {
				if (client() == null)
					return false;
				synchronized (WeiboShareSDK.class) {
					pending = new BaseResponse();
					pending.errCode = 1;
				}
				context.startActivity(new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
				return true;
			}

			public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
				BaseResponse r;
				synchronized (WeiboShareSDK.class) {
					r = pending;
					pending = null;
				}
				if (r == null)
					return false;
				handler.onResponse(r);
				return true;
			}
		};
	}
}
