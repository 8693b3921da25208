/*
 * Created by QweiboUnbindTask.run and passed to the service's unbind call. Each listener method
 * answers the unbind request with one PluginResult, sent through the task's CallbackContext, using
 * the Activity from the task's Social plugin.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;

// 微博解绑后的回调函数 
class UnbindWeiboCallback implements ISocialService.CallbackListener {
    UnbindWeiboCallback(QweiboUnbindTask that) {
        this.owner = that;
    }
    final QweiboUnbindTask owner;
    
    /**
     * Plain success sends OK with a generated client result of code 0 and no message.
     */
    @Override
    public void onSuccess() { 
        PluginResult result = new PluginResult(PluginResult.Status.OK, 
                ClientResult.generateClientResult(owner.social.cordova.getActivity(), 0, null).toJSONObject());
        owner.context.sendPluginResult(result);
    }

    /**
     * Failure sends ERROR with a JSON object built from the service's error code, description and
     * result; the coded success below builds the same object and sends OK.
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
    
}// end of UnbindWeiboCallback
