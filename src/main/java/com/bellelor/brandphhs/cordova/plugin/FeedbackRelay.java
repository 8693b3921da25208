/*
 * Turns ISocialService callbacks into plugin results for one JavaScript call. Each result is built
 * against the activity of the Social plugin at callback time. Plain success sends code 0 with no
 * data, failure sends ERROR, and detailed success sends OK, both with the service's code, message
 * and object.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

class FeedbackRelay implements ISocialService.CallbackListener {
    /**
     * Only used to reach the Cordova activity that the result builders need.
     */
    final Social social;
    final CallbackContext callbackContext;

    FeedbackRelay(Social social, CallbackContext callbackContext) {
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
