/*
 * Sends the outcome of a social-service call to JavaScript as one Cordova PluginResult, through
 * the callback field of the QqUnbindTask it was built with. The Activity given to the result
 * converters is also reached through that task's Social plugin, so the task must hold both before
 * the service calls back.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;

// QQ解除绑定后的回调函数 
class BindChainCallback implements ISocialService.CallbackListener {
    BindChainCallback(QqUnbindTask that) {
        this.owner = that;
    }
    final QqUnbindTask owner;
    
    /**
     * Plain success has no details, so a client result is generated with code 0 and no message and
     * sent with status OK.
     */
    @Override
    public void onSuccess() { 
        PluginResult result = new PluginResult(PluginResult.Status.OK, 
                ClientResult.generateClientResult(owner.social.cordova.getActivity(), 0, null).toJSONObject());
        owner.callback.sendPluginResult(result);
    }

    /**
     * Failure merges the service's code, description and JSON into one object and sends it with
     * status ERROR, so it reaches the JavaScript error handler.
     */
    @Override
    public void onFail(int errorCode, String errorDesc, JSONObject result) {
        JSONObject resultObj = SocialJsonUtil.toJSONObject(owner.social.cordova.getActivity(), errorCode, errorDesc, result);
        PluginResult callbackResult = new PluginResult(PluginResult.Status.ERROR, resultObj);
        owner.callback.sendPluginResult(callbackResult);
    }
    
    @Override
    public void onSuccess(int errorCode, String errorDesc, JSONObject result) {
        JSONObject json = SocialJsonUtil.toJSONObject(owner.social.cordova.getActivity(), errorCode, errorDesc, result);
        PluginResult callbackResult = new PluginResult(PluginResult.Status.OK, json);
        owner.callback.sendPluginResult(callbackResult);   
    }
    
}// end of BindChainCallback
