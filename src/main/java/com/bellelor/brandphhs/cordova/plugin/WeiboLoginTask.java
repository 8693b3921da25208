/*
 * Runnable that looks up the service registered as TENCENT_WEIBO_SERVICE and starts a login with
 * the stored parameters and the current activity. The outcome is routed through a
 * WeiboLoginCallback that reads this task's fields.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.service.ISocialService;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

class WeiboLoginTask implements Runnable {
    final Social social;
    final IServiceLocator locator;
    final CallbackContext callbackContext;
    final JSONObject params;

    WeiboLoginTask(Social social, IServiceLocator locator, CallbackContext callbackContext, JSONObject params) {
        this.social = social;
        this.locator = locator;
        this.callbackContext = callbackContext;
        this.params = params;
    }

    public void run() {
        ISocialService weiboService = (ISocialService)locator.lookupService("TENCENT_WEIBO_SERVICE");
        // If nothing is registered under this key, no login starts and no result is sent for this
        // call.
        if(weiboService != null) {
            weiboService.login(new WeiboLoginCallback(this), social.cordova.getActivity(), params);
        }
    }
}
