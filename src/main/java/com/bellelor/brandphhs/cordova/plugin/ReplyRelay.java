/*
 * Maps ISocialService callbacks onto one Cordova callback context. A plain success becomes OK with
 * a client result of code 0 and null data. A failure becomes ERROR and a detailed success becomes
 * OK, both wrapping the service's code, message and object through SocialJsonUtil.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

class ReplyRelay implements ISocialService.CallbackListener {
    /**
     * Held to fetch the activity from its Cordova interface when a result is built.
     */
    final Social social;
    final CallbackContext callbackContext;

    ReplyRelay(Social social, CallbackContext callbackContext) {
        this.social = social;
        this.callbackContext = callbackContext;
    }

    public void onSuccess() {
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(social.cordova.getActivity(), 0, null).toJSONObject()));
    }

    public void onFail(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), errcode, errmsg, object);
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result));
    }

    public void onSuccess(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), errcode, errmsg, object);
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
    }
}
