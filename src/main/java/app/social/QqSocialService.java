/*
 * Implements QQ login, binding, binding checks and sharing on top of the shared Tencent instance
 * held in MainActivity. Each entry point stores its CallbackListener in the callback field, and
 * the listener classes read that field when the SDK answers, so only one operation should be in
 * flight at a time. Login and bind pass the SDK's token through saveAuth into the storage service,
 * and loadAuth and buildAuthJson read it back. isBound and the Weibo share take the same four
 * values from a caller-supplied auth object through parseAuth. Shares to friends and Qzone run on
 * new threads, while Weibo is sent directly.
 */
package app.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.service.SmartMobileService;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.open.t.Weibo;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.Tencent;
import com.bellelor.brandphhs.AppConfig;
import com.bellelor.brandphhs.MainActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QqSocialService extends SmartMobileService implements ISocialService {
    /*
    share参数：
    type: 1        //QQ好友
          2        //QQ空间
          3        //微博
     */

    boolean loggedIn = false;
    /**
     * Shared with the listener classes, which read it when the SDK answers; some of them set it to
     * null after reporting.
     */
    CallbackListener callback;

    public QqSocialService(IContextable context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // The QQ code reads MainActivity.tencent; the app's start creates it, as MainActivity would.
        if (MainActivity.tencent == null)
            MainActivity.tencent = Tencent.createInstance(AppConfig.getInstance().getTencentAppId(), (Context)getContext().getRawContext());
        SmartMobileService.OnStatusChangeListener listener = getInitializtionListener();
        if (listener != null) {
            listener.onReady(this);
        }
    }

    @Override
    public void login(CallbackListener callback, final Activity activity, JSONObject params) {
        this.callback = callback;
        loggedIn = false;
        // Logging out first discards any earlier session so the SDK starts a fresh login; the
        // listener then continues to fetchUserInfo.
        MainActivity.tencent.logout((Context)getContext().getRawContext());
        MainActivity.tencent.login(activity, "all", new QqLoginListener(this, activity));
    }

    void saveAuth(JSONObject o) throws JSONException {
        // getString throws JSONException on a missing key, which ends the save before anything is
        // stored; the login and bind listeners report that as a failure.
        String token = o.getString("access_token");
        String expires = o.getString("expires_in");
        String openId = o.getString("openid");
        if (token != null && expires != null && openId != null) {
            MainActivity.tencent.setAccessToken(token, expires);
            MainActivity.tencent.setOpenId(openId);
        }
        // The session is saved with the current time as its creation time, which isTokenFresh
        // later measures from.
        saveSession(openId, token, expires);
    }

    @Override
    public void unbind(CallbackListener callback, JSONObject params) {
        // Reports success without waiting on the SDK, after also clearing the stored token.
        MainActivity.tencent.logout((Context)getContext().getRawContext());
        clearAuth();
        callback.onSuccess();
    }

    @Override
    public void share(String summary, String imageUrl, final Integer type, final Activity activity, JSONObject params,
                      CallbackListener callback) {
        // type selects the target as the note above lists; for any other value the method does
        // nothing and the callback is not called.
        if (type == 1) {
            this.callback = callback;
            // optString returns an empty string for a missing key, so a missing or empty link or
            // title falls back to the fixed defaults.
            String targetUrl = params.optString("link");
            if (targetUrl == null || targetUrl.equals("")) {
                targetUrl = "http://m.shop.example/APP/";
            }
            String title = params.optString("title");
            if (title == null || title.equals("")) {
                title = "示例餐厅";
            }
            Bundle bundle = new Bundle();
            bundle.putString("title", title);
            bundle.putString("targetUrl", targetUrl);
            bundle.putString("summary", summary);
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("imageUrl", imageUrl);
            bundle.putString("appName", "示例餐厅");
            bundle.putInt("req_type", 1);
            bundle.putInt("cflag", 0);
            shareToQq(bundle, activity);


        } else if (type == 2) {
            this.callback = callback;
            String targetUrl = params.optString("link");
            if (targetUrl == null || targetUrl.equals("")) {
                targetUrl = "http://m.shop.example/APP/";
            }
            String title = params.optString("title");
            if (title == null || title.equals("")) {
                title = "示例餐厅";
            }
            Bundle bundle = new Bundle();
            bundle.putInt("req_type", 1);
            bundle.putString("title", title);
            bundle.putString("summary", summary);
            bundle.putString("targetUrl", targetUrl);
            ArrayList<String> imgs = new ArrayList<String>();
            imgs.add(imageUrl);
            // Qzone takes its images as a list, which here holds the single given URL.
            bundle.putStringArrayList("imageUrl", imgs);
            shareToQzone(bundle, activity);

        } else if (type == 3) {
            this.callback = callback;

            try {
                // getJSONObject throws JSONException when auth is missing, and the catch below
                // reports that as failure -1.
                JSONObject obj = params.getJSONObject("auth");

                if (obj != null) {
                    // The order is uid, token, expiry in seconds, creation time in milliseconds;
                    // null means one of the keys was missing.
                    String[] ret = parseAuth(obj);
                    if (ret != null) {
                        String uid = ret[0];
                        String token = ret[1];
                        String expired = ret[2];
                        MainActivity.tencent.setAccessToken(token, expired);
                        MainActivity.tencent.setOpenId(uid);

                        // Unlike the QQ targets, the Weibo post is sent on this thread with the
                        // token restored from the caller's auth object, and WeiboShareListener
                        // reports the outcome.
                        Weibo weibo = new Weibo(activity, MainActivity.tencent.getQQToken());
                        weibo.sendPicText(summary, imageUrl, new WeiboShareListener(this));
                    } else {
                        this.callback.onFail(-1, "error", null);
                    }
                } else {
                    this.callback.onFail(-1, "error", null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                this.callback.onFail(-1, "error", null);
            }
        }
    }

    private void shareToQq(Bundle bundle, Activity activity) {
        // Each share runs on a new thread, where its listener is created; the listener answers
        // later.
        Thread th = new Thread(new QqShareTask(this, activity, bundle));
        th.start();
    }

    private void shareToQzone(Bundle bundle, Activity activity) {
        Thread th = new Thread(new QzoneShareTask(this, activity, bundle));
        th.start();
    }

    @Override
    public void bind(CallbackListener callback, final Activity activity) {
        this.callback = callback;
        loggedIn = false;
        MainActivity.tencent.logout((Context)getContext().getRawContext());
        // Same flow as login, but QqBindListener answers with the stored auth data instead of the
        // user profile.
        MainActivity.tencent.login(activity, "all", new QqBindListener(this));
    }

    @Override
    public void isBound(CallbackListener callback, final Activity activity, JSONObject params) {
        this.callback = callback;
        try {
            JSONObject obj = params.getJSONObject("auth");

            if (obj != null) {
                String[] ret = parseAuth(obj);
                if (ret != null) {
                    // Besides a parsable auth object, mobile QQ must be installed; the token is
                    // then loaded into the SDK even if it later proves stale.
                    if (checkQqAvailable(activity)) {
                        String token = ret[1];
                        String expired = ret[2];
                        MainActivity.tencent.setAccessToken(token, expired);
                        MainActivity.tencent.setOpenId(ret[0]);
                        // Success only when the caller's token is still fresh according to
                        // isTokenFresh.
                        if (isTokenFresh(ret[2], ret[3])) {
                            this.callback.onSuccess();
                        } else {
                            this.callback.onFail(-1, "error", null);
                        }
                    } else {
                        this.callback.onFail(-1, "error", null);
                    }
                } else {
                    this.callback.onFail(-1, "error", null);
                }
            } else {
                this.callback.onFail(-1, "error", null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            this.callback.onFail(-1, "error", null);
        }
    }

    public boolean isQqInstalled(final Activity activity) {
        return checkQqAvailable(activity);
    }

    public boolean checkQqAvailable(final Activity activity) {
        // Both the lookup of a version name for the mobile QQ package and the SDK's own mobile QQ
        // check must pass.
        return SystemUtils.getAppVersionName(activity, "com.tencent.mobileqq") != null &&
                SystemUtils.checkMobileQQ(activity);
    }

    @Override
    public void follow(String userName, CallbackListener callback) {
        // Following is not offered for QQ and always fails with -1.
        callback.onFail(-1, "error", null);
    }

    // expires is in seconds, createTime in milliseconds; one hour of margin is kept
    public boolean isTokenFresh(String expires, String createTime) {
        // Example: expires "7200" and createTime "1000000" give an end of 1000000 + 7200000 =
        // 8200000 ms, so the check holds while the current time is below 11800000; non-numeric
        // strings throw NumberFormatException.
        return System.currentTimeMillis() - 3600000L < Long.valueOf(expires) * 1000L + Long.valueOf(createTime);
    }

    protected void saveSession(String openId, String token, String expire) {
        // All four values go to the storage service under fixed keys; tencent_qq_omas_token holds
        // the save time in milliseconds, not a token.
        IStorageManager storage = (IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
        storage.setProperty("tencent_qq_open_id", openId);
        storage.setProperty("tencent_qq_token", token);
        storage.setProperty("tencent_qq_expires_in", expire);
        storage.setProperty("tencent_qq_omas_token", String.valueOf(System.currentTimeMillis()));
    }

    public void fetchUserInfo(final Activity activity) {
        // Reads the stored session rather than the SDK's state, so saveAuth must have run first;
        // without a stored token the callback fails with -2.
        String[] auth = this.loadAuth();
        if (auth != null) {
            MainActivity.tencent.setAccessToken(auth[1], auth[2]);
            MainActivity.tencent.setOpenId(auth[0]);
            UserInfo info = new UserInfo(activity, MainActivity.tencent.getQQToken());
            // The auth array goes to the listener so that its reply can include the uid and token.
            info.getUserInfo(new QqUserInfoListener(this, auth));
        } else {
            callback.onFail(-2, "error", null);
        }
    }

    protected String[] parseAuth(JSONObject auth) {
        String[] ret = null;
        if (auth != null) {
            try {
                String uid = auth.getString("uid");
                String token = auth.getString("token");
                String expire = auth.getString("expires_in");
                String create = auth.getString("create_time");

                // Same layout that loadAuth returns, so callers can read either result by the same
                // indexes.
                ret = new String[]{uid, token, expire, create};
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Produces the keys parseAuth reads, so an auth object handed out by login or bind can be
     * passed back to isBound or share; the result is an empty object when nothing is stored.
     */
    protected JSONObject buildAuthJson() {
        JSONObject ret = null;
        String[] auth = loadAuth();
        if (auth != null) {
            try {
                ret = new JSONObject();
                ret.put("uid", auth[0]);
                ret.put("token", auth[1]);
                ret.put("expires_in", auth[2]);
                ret.put("create_time", auth[3]);
            } catch (JSONException e) {
                e.printStackTrace();
                ret = new JSONObject();
            }
        } else {
            ret = new JSONObject();
        }
        return ret;
    }

    protected String[] loadAuth() {
        String[] ret = null;
        IStorageManager storage = (IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
        String openId = storage.getProperty("tencent_qq_open_id");
        String token = storage.getProperty("tencent_qq_token");
        String expires = storage.getProperty("tencent_qq_expires_in");
        String now = storage.getProperty("tencent_qq_omas_token");
        // Only the token decides whether a session exists; the other three entries may still be
        // null.
        if (token != null) {
            ret = new String[] {openId, token, expires, now};
        }
        return ret;
    }

    protected void clearAuth() {
        Context context = (Context)getContext().getRawContext();
        IStorageManager storage = (IStorageManager)SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
        // Covers the same four keys saveSession writes, including the save time.
        storage.setProperty("tencent_qq_open_id", null);
        storage.setProperty("tencent_qq_token", null);
        storage.setProperty("tencent_qq_expires_in", null);
        storage.setProperty("tencent_qq_omas_token", null);
    }

    @Override
    protected void onExternalActivityResult(int requestCode, int resultCode, Intent data) {
        super.onExternalActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResp(BaseResp resp) {

    }

    public void startBackgroundTask() {
        Thread th = new Thread(new WeixinUnbindCallback(this));
        th.start();
    }
}
