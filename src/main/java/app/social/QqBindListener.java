/*
 * Receives the outcome of the QQ login started by QqSocialService.bind. It stores the returned
 * token and answers the service's current callback with the saved auth data, or with code -2 on
 * cancel or error.
 */
package app.social;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqBindListener implements IUiListener {
    final QqSocialService owner;

    QqBindListener(QqSocialService qqSocialService) {
        owner = qqSocialService;
    }

    @Override
    public void onCancel() {
        owner.callback.onFail(-2, "onCancel", null);
    }

    @Override
    public void onComplete(Object response) {

        owner.loggedIn = true;
        try {
            // saveAuth throws JSONException if access_token, expires_in or openid is missing, and
            // the catch turns that into a failure.
            owner.saveAuth((JSONObject) response);
            JSONObject ret = new JSONObject();
            ret.put("auth", owner.buildAuthJson());
            owner.callback.onSuccess(0, "success", ret);
        } catch (JSONException e) {
            e.printStackTrace();
            owner.callback.onFail(-2, "error", null);
        }
    }

    @Override
    public void onError(UiError uiError) {
        owner.callback.onFail(-2, "error", null);
    }
}
