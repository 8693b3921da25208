/*
 * Forwards a social-service answer to JavaScript as one Cordova PluginResult, using the Social
 * plugin and the CallbackContext supplied at construction. The Activity for building each payload
 * is read from the plugin's cordova field when the callback fires.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

// 社交服务操作后的回调函数 
class SinaBindCallback implements ISocialService.CallbackListener {
    SinaBindCallback(Social social, CallbackContext callback) {
    	this.social = social;
    	this.context = callback;
    }
    final Social social;
    
    final CallbackContext context;
    
    /**
     * When the service reports success with no details, a client result with code 0 and no message
     * is generated and sent as OK.
     */
    @Override
    public void onSuccess() { 
        PluginResult result = new PluginResult(PluginResult.Status.OK, 
                ClientResult.generateClientResult(social.cordova.getActivity(), 0, null).toJSONObject());
        context.sendPluginResult(result);
    }

    /**
     * A failure sends ERROR with the service's code, description and JSON merged by
     * SocialJsonUtil; the coded onSuccess below sends that same shape as OK.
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
    
}// end of SinaBindCallback
