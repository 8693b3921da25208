/*
 * Passes the outcome of an ISocialService call back to JavaScript through one callback context. A
 * plain success is reported as OK with code 0 and no data. A failure is reported as ERROR and a
 * detailed success as OK, each wrapping the service's code, message and object.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

class OutcomeRelay implements ISocialService.CallbackListener {
    final Social social;
    final CallbackContext callbackContext;

    OutcomeRelay(Social social, CallbackContext callbackContext) {
        this.social = social;
        this.callbackContext = callbackContext;
    }

    public void onSuccess() {
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(social.cordova.getActivity(), 0, null).toJSONObject()));
    }

    public void onFail(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), errcode, errmsg, object);
        // Whatever error code the service reports is forwarded unchanged inside the payload; the
        // ERROR status alone marks the failure.
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result));
    }

    public void onSuccess(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), errcode, errmsg, object);
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
    }
}
