/*
 * Each method fills a WeiboParameters set with the token from the given Oauth2AccessToken plus its
 * own fields, joins a base URL from AppConfig with an endpoint path, and hands the URL, parameters
 * and HTTP method to AsyncWeiboRunner. All methods return void, so the response, success or error,
 * can only be read in the listener.
 */
package com.hp.smartmobile;

import android.content.Context;

import com.bellelor.brandphhs.AppConfig;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Wrappers around Weibo HTTP endpoints, on the hosts of the settings host.weibo and
 * host.weiboUpload. Each call is asynchronous through AsyncWeiboRunner and
 * reports its result to the given listener.
 */
public class WeiboUtil {
	private static final String USERS_SHOW = "/2/users/show.json";
	private static final String UPDATE = "/2/statuses/update.json";
	private static final String UPLOAD = "/2/statuses/upload.json";
	private static final String GET_TOKEN_INFO = "/oauth2/get_token_info ";
	private static final String CREATE_FRIEND = "/2/friendships/create.json";

	public static void createFriend(Context context, String screenName,
			Oauth2AccessToken accessToken, RequestListener listener) {
		 WeiboParameters params = new WeiboParameters();
		 params.add("screen_name", screenName);
		 // The token travels as a request parameter on every call; a null accessToken throws here
		 // before any request is made.
		 params.add("access_token", accessToken.getToken());
         AsyncWeiboRunner.request(context, AppConfig.getInstance().getServerUrl("weibo") + CREATE_FRIEND, params, "POST", listener);
	}
	
	public static void updateStatus(Context context, String status,	Oauth2AccessToken accessToken, RequestListener listener) {
		 WeiboParameters params = new WeiboParameters();
		 params.add("status", status);
		 params.add("access_token", accessToken.getToken());
         AsyncWeiboRunner.request(context, AppConfig.getInstance().getServerUrl("weibo") + UPDATE, params, "POST", listener);
	}
	
	public static void uploadImage(Context context, String status, String picPath, Oauth2AccessToken accessToken, RequestListener listener) {
		 WeiboParameters params = new WeiboParameters();
		 params.add("status", status);
		 params.add("pic", picPath);
		 params.add("access_token", accessToken.getToken());
         // Only this call uses the weiboUpload base URL; the others use weibo. The picture is
         // passed as its path string under the pic key.
         AsyncWeiboRunner.request(context, AppConfig.getInstance().getServerUrl("weiboUpload") + UPLOAD, params, "POST", listener);
	}
	
	public static void userShow(Context context,Oauth2AccessToken accessToken, RequestListener listener) {		
		WeiboParameters params = new WeiboParameters();
		// The user id comes from the token itself, so this looks up the account that owns the
		// token, and it is the only call sent with GET.
		params.add("uid", accessToken.getUid());
		params.add("access_token", accessToken.getToken());
        AsyncWeiboRunner.request(context, AppConfig.getInstance().getServerUrl("weibo") + USERS_SHOW, params, "GET", listener);
	}
}
