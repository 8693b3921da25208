/*
 * Receives the outcome of the QQ login started by QqSocialService.login. On success it stores the
 * token and moves on to fetchUserInfo, whose listener sends the final answer; a cancel or an error
 * fails the service's callback with -2.
 */
package app.social;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
    final QqSocialService owner;
    final Activity activity;

    QqLoginListener(QqSocialService qqSocialService, Activity activity1) {
        owner = qqSocialService;
        activity = activity1;
    }

    @Override
    public void onCancel() {
        owner.callback.onFail(-2, "onCancel", null);
    }

    @Override
    public void onComplete(Object response) {
        owner.loggedIn = true;
        try {
            owner.saveAuth((JSONObject) response);
            // The activity kept in the constructor is needed here to build the user-info request.
            owner.fetchUserInfo(this.activity);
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
