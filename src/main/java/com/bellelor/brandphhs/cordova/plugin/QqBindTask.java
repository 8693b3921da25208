/*
 * Runnable that looks up the service registered as "TENCENT_QQ_SERVICE" and starts a bind on it
 * with the Social plugin's Activity. The BindQqCallback it passes reports back through this task's
 * callback context.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.service.ISocialService;

import org.apache.cordova.CallbackContext;

// QQ绑定的线程
class QqBindTask implements Runnable {
    QqBindTask(Social that, IServiceLocator serviceLocator, CallbackContext callbackContext) {
        this.social = that;
        this.locator = serviceLocator;
        this.context = callbackContext;
    }
    final Social social;
    
    final IServiceLocator locator;
    
    final CallbackContext context;
    
    @Override
    public void run() {
        ISocialService service = (ISocialService) locator.lookupService("TENCENT_QQ_SERVICE");
        // If the locator has no such service, run returns without sending any result to the
        // callback context.
        if (null != service) {
            // 弹出绑定的页面
            service.bind(new BindQqCallback(this), social.cordova.getActivity());
        }
    }// end of run
}// end of QqBindTask
