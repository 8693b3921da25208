/*
 * Reports a social-service outcome to JavaScript as one Cordova PluginResult, holding the Social
 * plugin and the CallbackContext directly. The status sent depends only on which listener method
 * the service calls, and the payload is built with the plugin's Activity.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

// 社交服务操作后的回调函数 
class WeixinBindCallback implements ISocialService.CallbackListener {
    WeixinBindCallback(Social social, CallbackContext callback) {
    	this.social = social;
    	this.context = callback;
    }
    final Social social;
    
    final CallbackContext context;
    
    /**
     * Success without details is sent as OK with a client result generated for code 0 and no
     * message.
     */
    @Override
    public void onSuccess() { 
        PluginResult result = new PluginResult(PluginResult.Status.OK, 
                ClientResult.generateClientResult(social.cordova.getActivity(), 0, null).toJSONObject());
        context.sendPluginResult(result);
    }

    /**
     * The error code, description and service JSON are combined into one object and sent as ERROR;
     * the coded onSuccess below reuses that conversion with status OK.
     */
    @Override
    public void onFail(int errorCode, String errorDesc, JSONObject result) {
        JSONObject resultObj = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), errorCode, errorDesc, result);
        PluginResult callbackResult = new PluginResult(PluginResult.Status.ERROR, resultObj);
        context.sendPluginResult(callbackResult);
    }
    
    @Override
    public void onSuccess(int errorCode, String errorDesc, JSONObject result) {
        JSONObject json = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), errorCode, errorDesc, result);
        PluginResult callbackResult = new PluginResult(PluginResult.Status.OK, json);
        context.sendPluginResult(callbackResult);   
    }
    
}// end of WeixinBindCallback
