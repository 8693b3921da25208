/*
 * Forwards ISocialService outcomes to a single Cordova callback. A success without details is
 * turned into a client result with code 0 and null data. A failure goes to the ERROR channel with
 * the service's code, message and object wrapped by SocialJsonUtil. A detailed success goes to the
 * OK channel the same way.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

class CompletionRelay implements ISocialService.CallbackListener {
    final Social social;
    final CallbackContext callbackContext;

    CompletionRelay(Social social, CallbackContext callbackContext) {
        this.social = social;
        this.callbackContext = callbackContext;
    }

    /**
     * Code 0 with null data gives JavaScript the same result shape on success even when the
     * service supplies no details.
     */
    public void onSuccess() {
        this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(social.cordova.getActivity(), 0, null).toJSONObject()));
    }

    public void onFail(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(social.cordova.getActivity(), errcode, errmsg, object);
        this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result));
    }

    public void onSuccess(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(this.social.cordova.getActivity(), errcode, errmsg, object);
        this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
    }
}
