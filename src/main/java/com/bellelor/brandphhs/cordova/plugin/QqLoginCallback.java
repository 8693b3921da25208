/*
 * Receives the outcome of the QQ login started by QqLoginTask and sends it to the JavaScript
 * callback held by that task. A plain success is sent as code 0 with no data, a failure as ERROR,
 * and a detailed success as OK with the service's code, message and object.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.utils.SocialJsonUtil;

import org.apache.cordova.PluginResult;
import org.json.JSONObject;

class QqLoginCallback implements ISocialService.CallbackListener {
    /**
     * The owning task supplies both the callback context and the Social plugin used to reach the
     * activity.
     */
    final QqLoginTask task;

    QqLoginCallback(QqLoginTask task) {
        this.task = task;
    }

    public void onSuccess() {
        task.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ClientResult.generateClientResult(task.social.cordova.getActivity(), 0, null).toJSONObject()));
    }

    public void onFail(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(task.social.cordova.getActivity(), errcode, errmsg, object);
        task.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, result));
    }

    public void onSuccess(int errcode, String errmsg, JSONObject object) {
        JSONObject result = SocialJsonUtil.toJSONObject(task.social.cordova.getActivity(), errcode, errmsg, object);
        task.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, result));
    }
}
