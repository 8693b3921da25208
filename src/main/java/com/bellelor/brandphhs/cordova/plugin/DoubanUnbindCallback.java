/*
 * Reports the outcome of a social-service call to JavaScript as one Cordova PluginResult. It holds
 * the Social plugin and the CallbackContext directly instead of reaching them through a task, and
 * each listener method sends its result through that context.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

// 社交服务操作后的回调函数 
class DoubanUnbindCallback implements ISocialService.CallbackListener {
    DoubanUnbindCallback(Social social, CallbackContext callback) {
    	this.social = social;
    	this.context = callback;
    }
    final Social social;
    
    final CallbackContext context;
    
    /**
     * With no details from the service, a client result is generated from the plugin's Activity
     * with code 0 and no message, and sent as OK.
     */
    @Override
    public void onSuccess() { 
        PluginResult result = new PluginResult(PluginResult.Status.OK, 
                ClientResult.generateClientResult(social.cordova.getActivity(), 0, null).toJSONObject());
        context.sendPluginResult(result);
    }

    /**
     * The error code, description and service JSON are merged by SocialJsonUtil and sent as ERROR;
     * the coded onSuccess below builds the same object but sends it as OK.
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
    
}// end of DoubanUnbindCallback
