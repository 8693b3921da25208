/*
 * Turns the QQ user-info reply that follows a login into the profile the login caller receives. It
 * combines the nickname and avatar with the stored uid, token and auth object. Failures report -2,
 * but only when a callback is still set.
 */
package app.social;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqUserInfoListener implements IUiListener {
    final QqSocialService owner;
    final String[] tokens;

    QqUserInfoListener(QqSocialService qqSocialService, String[] auth) {
        owner = qqSocialService;
        tokens = auth;
    }

    @Override
    public void onCancel() {
        if (owner.callback != null) {
            owner.callback.onFail(-2, "onCancel", null);
        }
    }

    @Override
    public void onComplete(Object response) {
        try {
            // The reply is re-parsed from its string form so the fields below can be read with
            // JSONObject.get, which throws when a field is missing.
            JSONObject userInfo = new JSONObject(response.toString());
            JSONObject res = new JSONObject();
            res.put("token", tokens[1]);
            res.put("uid", tokens[0]);
            // The nickname fills both username and nickname, and mobile and birthday are sent
            // empty.
            res.put("username", userInfo.get("nickname"));
            res.put("nickname", userInfo.get("nickname"));
            res.put("mobile", "");
            res.put("birthday", "");
            res.put("icon", userInfo.get("figureurl_qq_1"));
            res.put("auth", owner.buildAuthJson());
            if (owner.callback != null) {
                owner.callback.onSuccess(0, "success", res);
            }
            // The field is cleared only after success, so the same callback stays set after a
            // cancel or an error.
            owner.callback = null;
        } catch (JSONException e) {
            e.printStackTrace();
            if (owner.callback != null) {
                owner.callback.onFail(-2, "error", null);
            }
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (owner.callback != null) {
            owner.callback.onFail(-2, "error", null);
        }
    }
}
