/*
 * Created by QweiboBindTask.run and handed to the Tencent Weibo service's bind call. Each listener
 * method turns the service's answer into one PluginResult and sends it through the task's
 * CallbackContext, reading the Activity from the task's Social plugin.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;

// 微博绑定后的回调函数 
class BindWeiboCallback implements ISocialService.CallbackListener {
    BindWeiboCallback(QweiboBindTask that) {
        this.owner = that;
    }
    final QweiboBindTask owner;
    
    /**
     * A bare success is reported as status OK, carrying a generated client result with code 0 and
     * no message.
     */
    @Override
    public void onSuccess() { 
        PluginResult result = new PluginResult(PluginResult.Status.OK, 
                ClientResult.generateClientResult(owner.social.cordova.getActivity(), 0, null).toJSONObject());
        owner.context.sendPluginResult(result);
    }

    /**
     * Failure reports status ERROR with a JSON object built from the service's error code,
     * description and result; the coded success path builds the same shape but reports OK.
     */
    @Override
    public void onFail(int errorCode, String errorDesc, JSONObject result) {
        JSONObject resultObj = SocialJsonUtil.toJSONObject(owner.social.cordova.getActivity(), errorCode, errorDesc, result);
        PluginResult callbackResult = new PluginResult(PluginResult.Status.ERROR, resultObj);
        owner.context.sendPluginResult(callbackResult);
    }
    
    @Override
    public void onSuccess(int errorCode, String errorDesc, JSONObject result) {
        JSONObject json = SocialJsonUtil.toJSONObject(owner.social.cordova.getActivity(), errorCode, errorDesc, result);
        PluginResult callbackResult = new PluginResult(PluginResult.Status.OK, json);
        owner.context.sendPluginResult(callbackResult);   
    }
    
}// end of BindWeiboCallback
