// Stand-in for the WeChat SDK's WXAPIFactory: requests go to the WeChat client ("com.tencent.mm"), absent here.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	private static BaseResp next;
	private static BaseResp pending;

	/**
	 * Test hook: WeChat answers the next request with resp (SendAuth.Resp for a sign-in, PayResp for
	 * a payment, BaseResp for a share); otherwise an installed WeChat answers ERR_USER_CANCEL.
	 */
	public static synchronized void nextResp(BaseResp resp) {
		next = resp;
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean isWXAppSupportAPI() {
				return isWXAppInstalled();
			}

			public boolean registerApp(String id) {
				return isWXAppInstalled();
			}

			public boolean openWXApp() {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
				if (launch == null)
					return false;
				context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			/** WeChat answers by starting the app's <package>.wxapi.WXEntryActivity, which calls handleIntent. */
			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled())
					return false;
				synchronized (WXAPIFactory.class) {
					pending = next;
					next = null;
					if (pending == null) {
						pending = req instanceof SendAuth.Req ? new SendAuth.Resp()
								: req instanceof PayReq ? new PayResp() : new BaseResp();
						pending.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
					}
				}
				context.startActivity(new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp r;
				synchronized (WXAPIFactory.class) {
					r = pending;
					pending = null;
				}
				if (r == null)
					return false;
				handler.onResp(r);
				return true;
			}
		};
	}
}
