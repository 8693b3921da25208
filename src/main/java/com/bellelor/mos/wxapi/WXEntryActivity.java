/*
 * Receives WeChat's answers. Each intent, whether the first or a later one, is handed to the
 * WeChat API object, which calls back onResp. The answer goes to the WeChat service found by name,
 * and the activity then closes.
 */
package com.bellelor.mos.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.impl.TencentWeiXinService;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** The entry activity WeChat answers through: sign-in and share answers, and payments, go to the WeChat service. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, TencentWeiXinService.APP_ID, false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// This reuses the api made in onCreate, which Android always runs before onNewIntent.
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// A PayResp is passed on as its error code in string form. Any other answer is passed on
		// whole.
		TencentWeiXinService service = (TencentWeiXinService) SmartMobile.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
		if (resp instanceof PayResp)
			service.onPayResp("" + resp.errCode);
		else
			service.onResp(resp);
		// finish runs after either branch, so the activity does not stay open once an answer has
		// been delivered.
		finish();
	}
}
