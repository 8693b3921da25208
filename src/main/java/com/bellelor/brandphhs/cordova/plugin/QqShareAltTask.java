/*
 * Runnable that looks up the QQ social service and shares the stored title, content and parameters
 * with share type 2. The outcome is reported through a QqShareAltCallback that reads this task's
 * callback context and plugin.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.service.ISocialService;

import org.apache.cordova.CallbackContext;
import org.json.JSONObject;

class QqShareAltTask implements Runnable {
    final Social social;
    final IServiceLocator locator;
    final String title;
    final String content;
    final JSONObject params;
    final CallbackContext callbackContext;

    QqShareAltTask(Social social, IServiceLocator locator, String title, String content, JSONObject params, CallbackContext callbackContext) {
        this.social = social;
        this.locator = locator;
        this.title = title;
        this.content = content;
        this.params = params;
        this.callbackContext = callbackContext;
    }

    public void run() {
        ISocialService qqService = (ISocialService)locator.lookupService("TENCENT_QQ_SERVICE");
        // When the lookup yields null, nothing is shared and no result is sent.
        if(qqService != null) {
            // Differs from QqShareTask only in passing 2 rather than 1 as the share type.
            qqService.share(title, content, 2, social.cordova.getActivity(), params, new QqShareAltCallback(this));
        }
    }
}
