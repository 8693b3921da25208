/*
 * Sends the outcome of a social-service call to JavaScript as one Cordova PluginResult, holding
 * the Social plugin and the CallbackContext it reports to. All three listener methods build their
 * payload with the plugin's Activity and send it through that context.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

// 社交服务操作后的回调函数 
class RenrenBindCallback implements ISocialService.CallbackListener {
    RenrenBindCallback(Social social, CallbackContext callback) {
    	this.social = social;
    	this.context = callback;
    }
    final Social social;
    
    final CallbackContext context;
    
    /**
     * A success without details is answered as OK with a generated client result of code 0 and no
     * message.
     */
    @Override
    public void onSuccess() { 
        PluginResult result = new PluginResult(PluginResult.Status.OK, 
                ClientResult.generateClientResult(social.cordova.getActivity(), 0, null).toJSONObject());
        context.sendPluginResult(result);
    }

    /**
     * Failure turns the service's code, description and JSON into one object and sends it as
     * ERROR; the coded onSuccess below sends the same kind of object as OK.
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
    
}// end of RenrenBindCallback
