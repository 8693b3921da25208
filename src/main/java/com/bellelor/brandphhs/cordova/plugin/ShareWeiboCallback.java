/*
 * Created by QweiboShareTask.run and passed to the service's share call. Each listener method
 * answers that share request with one PluginResult, sent through the task's CallbackContext and
 * built using the Activity from the task's Social plugin.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;

// 微博分享后的回调函数 
class ShareWeiboCallback implements ISocialService.CallbackListener {
    ShareWeiboCallback(QweiboShareTask that) {
        this.owner = that;
    }
    final QweiboShareTask owner;
    
    /**
     * A bare success is reported as OK, with a generated client result of code 0 and no message as
     * payload.
     */
    @Override
    public void onSuccess() { 
        PluginResult result = new PluginResult(PluginResult.Status.OK, 
                ClientResult.generateClientResult(owner.social.cordova.getActivity(), 0, null).toJSONObject());
        owner.context.sendPluginResult(result);
    }

    /**
     * Failure is reported as ERROR with JSON built from the service's code, description and
     * result; the coded success below uses the same conversion with status OK.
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
    
}// end of ShareWeiboCallback
