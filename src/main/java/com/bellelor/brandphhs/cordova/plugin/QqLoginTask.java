/*
 * Runnable that looks up the QQ social service and starts a login with the stored parameters and
 * the current activity. The outcome is routed through a QqLoginCallback that reads this task's
 * fields.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.service.ISocialService;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

class QqLoginTask implements Runnable {
    final Social social;
    final IServiceLocator locator;
    final CallbackContext callbackContext;
    final JSONObject params;

    QqLoginTask(Social social, IServiceLocator locator, CallbackContext callbackContext, JSONObject params) {
        this.social = social;
        this.locator = locator;
        this.callbackContext = callbackContext;
        this.params = params;
    }

    public void run() {
        ISocialService qqService = (ISocialService)locator.lookupService("TENCENT_QQ_SERVICE");
        // If no service is registered under this key, no login starts and no result is sent for
        // this call.
        if(qqService != null) {
            qqService.login(new QqLoginCallback(this), social.cordova.getActivity(), params);
        }
    }
}
