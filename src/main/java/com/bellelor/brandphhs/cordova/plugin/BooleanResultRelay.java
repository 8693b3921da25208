/*
 * Adapts ISocialService callbacks into Cordova results whose payload is a boolean for plain
 * success and failure. A detailed success still forwards the service's own code, message and
 * object on the OK channel.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

class BooleanResultRelay implements ISocialService.CallbackListener {
    final Social social;
    final CallbackContext callbackContext;

    BooleanResultRelay(Social social, CallbackContext callbackContext) {
        this.social = social;
        this.callbackContext = callbackContext;
    }

    public void onSuccess() {
        JSONObject result = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), 0, "success", Boolean.valueOf(true));
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
    }

    /**
     * Failure is also reported on the OK channel, with code 0, message "error" and false, so the
     * JavaScript success handler must test the boolean; the service's code, message and object are
     * not passed on.
     */
    public void onFail(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), 0, "error", Boolean.valueOf(false));
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
    }

    public void onSuccess(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), errcode, errmsg, object);
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
    }
}
