/*
 * Runnable that looks up the service registered as "TENCENT_WEIBO_SERVICE" and starts a bind with
 * the Social plugin's Activity. Its BindWeiboCallback reads this task's social and context fields
 * to report the outcome.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.service.ISocialService;

import org.apache.cordova.CallbackContext;

// QQ微博绑定的线程
class QweiboBindTask implements Runnable {
    QweiboBindTask(Social that, IServiceLocator serviceLocator, CallbackContext callbackContext) {
        this.social = that;
        this.locator = serviceLocator;
        this.context = callbackContext;
    }
    final Social social;
    
    final IServiceLocator locator;
    
    final CallbackContext context;
    
    @Override
    public void run() {
        ISocialService service = (ISocialService) locator.lookupService("TENCENT_WEIBO_SERVICE");
        // A missing service ends run quietly; the callback context then receives no result from
        // this task.
        if (null != service) {
            // 弹出绑定的页面
            service.bind(new BindWeiboCallback(this), social.cordova.getActivity());
        }
    }// end of run
}// end of QweiboBindTask
