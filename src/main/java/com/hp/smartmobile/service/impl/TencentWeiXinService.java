/*
 * Wraps the WeChat SDK as a social and payment service: sharing link or image messages, OAuth
 * login with profile lookup, and WeChat Pay. share and login record the pending action in
 * currentAction and the caller's listener in currentCBListener, then hand a request to the WeChat
 * app through the IWXAPI that getWeiboAPI lazily creates. The app's reply comes back through
 * onResp, which uses currentAction to decide how to answer that listener. A successful login is
 * followed by two HTTP calls to the configured "weixin" server: one exchanges the code for tokens,
 * which are stored, and one fetches the profile handed to the listener. Payment works the same
 * way, with pay storing payCallback and onPayResp answering it.
 */
package com.hp.smartmobile.service.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import com.bellelor.brandphhs.AppConfig;
import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IPayService;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.service.SmartMobileService;
import com.hp.smartmobile.utils.ImageUtil;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboParameters;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class TencentWeiXinService extends SmartMobileService implements ISocialService {

	/**
	 * Action codes for currentAction; onResp acts only on ACTION_SHARE and ACTION_LOGIN and
	 * ignores a response under any other value.
	 */
	private static final int ACTION_UNKNOWN = 0;
	private static final int ACTION_LOGIN = -1;
	private static final int ACTION_BIND = 1;
	private static final int ACTION_SHARE = 2;
	private static final int ACTION_FOLLOW = 3;
	public static final int AUTHORIZE_CANCEL = 1;
	public static final int AUTHORIZE_COMPLETE = 2;
	public static final int AUTHORIZE_EXCEPTION = 3;
	public static final int SHARE_CANCEL = 4;
	public static final int SHARE_COMPLETE = 5;
	public static final int SHARE_EXCEPTION = 6;
	public static final int FOLLOW_CANCEL = 7;
	public static final int FOLLOW_COMPLETE = 8;
	public static final int FOLLOW_EXCEPTION = 9;

	/**
	 * Set by share and login and not reset afterwards, so a response is read according to the most
	 * recent of those calls.
	 */
	private int currentAction = ACTION_UNKNOWN;
	private String sharedContent;
	private String sharedImagePath;
	private String followedUserName;
	private IWXAPI api;
	private static final int THUMB_SIZE = 150;
	private Logger logger = Logger.getLogger("TencentWeiXinService");
	/**
	 * Shared by share, isBound, login and the HTTP listeners; a new call replaces any listener
	 * still waiting for a response.
	 */
	CallbackListener currentCBListener;
	private String WX_STATUS = "wx_status";

	/**
	 * Status values that checkApp stores in its result map under the key held in WX_STATUS.
	 */
	private final int WX_UNINSTALL = 1001;
	private final int WX_UNSUPPORT_PAY = 1002;
	private final int WX_SUPPORT_PAY = 1003;
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String Pay_APP_ID_test = "YOUR_WECHAT_PAY_APP_ID";

	public TencentWeiXinService(IContextable context) {
		super(context);
	}

	/**
	 * Reports the service ready at once; no SDK object is created here, because getWeiboAPI builds
	 * it on first use.
	 */
	@Override
	protected void onCreate() {
		OnStatusChangeListener listener = getInitializtionListener();
		if (listener != null) {
			listener.onReady(this);
		}
	}

	/**
	 * Creates one IWXAPI for APP_ID from the raw Android context on first call and caches it in
	 * api, so every caller in this class shares the same instance.
	 */
	protected IWXAPI getWeiboAPI() {
		if (api == null) {
			Context context = (Context) this.getContext().getRawContext();
			api = WXAPIFactory.createWXAPI(context, APP_ID, false);
		}

		return api;
	}

	/**
	 * Registers the app id and reports success without looking at registerApp's result or asking
	 * the user for anything.
	 */
	@Override
	public void bind(final CallbackListener callback, final Activity authorizeActivity) {

		IWXAPI api = getWeiboAPI();
		api.registerApp(APP_ID);
		callback.onSuccess();
	}

	/**
	 * Keeps no bound state, so it succeeds immediately.
	 */
	@Override
	public void unbind(CallbackListener callback, JSONObject option) {

		callback.onSuccess();
	}

	/**
	 * A non-empty "link" in message sends a webpage card; otherwise an image from imgPath is sent.
	 * target 0 goes to a chat session, null or any other value to the timeline. Failures before or
	 * during sending fail the callback at once; only a request WeChat accepts keeps the callback
	 * for onResp.
	 */
	@Override
	public void share(final String text, final String imgPath, final Integer target, final Activity authorizeActivity, final JSONObject message, final CallbackListener callback) {
		currentAction = ACTION_SHARE;
		IWXAPI api = getWeiboAPI();
		if (!api.registerApp(APP_ID)) {
			callback.onFail(-1, "error", null);
			return;
		}
		Integer type = 3;
		String url = message.optString("link");
		if (url == null || url.equals("")) {
			type = 2;
		}
		String title = message.optString("title");
		if (type != null && type.intValue() == 2) {
			// An image share needs imgPath to name an existing file that decodes to a bitmap;
			// otherwise nothing is sent.
			if (!new File(imgPath).exists()) {
				callback.onFail(-1, "image not exist", null);
				return;
			}

			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(imgPath);

			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			msg.description = text;
			msg.title = title;

			Bitmap bmp = BitmapFactory.decodeFile(imgPath);
			if (bmp == null) {
				callback.onFail(-1, "error", null);
				return;
			}
			// The thumbnail is always 150x150, so images that are not square get stretched; the
			// full bitmap is recycled once a separate thumbnail exists.
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
			// createScaledBitmap can return the source object itself when no scaling is needed,
			// and recycling it then would destroy the thumbnail.
			if (thumbBmp != bmp) {
				bmp.recycle();
			}
			msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// The tag is the kind plus the current time in milliseconds, for example "img" at 1234
			// ms gives "img1234".
			req.transaction = buildTransaction("img");
			req.message = msg;
			if (target != null && target.intValue() == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			// sendReq returning false means WeChat did not take the request, so no response will
			// come and the callback is failed here.
			Boolean result = api.sendReq(req);
			if (!result) {
				callback.onFail(-1, "share unSuccess", null);
				return;
			}
		} else if (type != null && type.intValue() == 3) {
			WXWebpageObject webOJ = new WXWebpageObject();
			webOJ.webpageUrl = url;
			WXMediaMessage msg = new WXMediaMessage(webOJ);
			msg.description = text;
			msg.title = title;
			// Unlike the image share, a missing or unreadable file here only drops the thumbnail
			// and still sends the link.
			Bitmap bmp = new File(imgPath).exists() ? BitmapFactory.decodeFile(imgPath) : null;
			if (bmp != null) {
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE, THUMB_SIZE, true);
				if (thumbBmp != bmp) {
					bmp.recycle();
				}
				msg.thumbData = ImageUtil.bmpToByteArray(thumbBmp, true);
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if (target != null && target.intValue() == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			Boolean result = api.sendReq(req);
			if (!result) {
				callback.onFail(-1, "share unSuccess", null);
				return;
			}
		} else {
			// 初始化一个WXTextObject对象
			WXTextObject textObj = new WXTextObject();
			textObj.text = text;

			// 用WXTextObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = textObj;
			msg.description = text;

			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("text");
			req.message = msg;
			if (target != null && target.intValue() == 0) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			}
			Boolean result = getWeiboAPI().sendReq(req);
			if (!result) {
				callback.onFail(-1, "share unSuccess", null);
				return;
			}
		}
		// Stored only after a successful send, so onResp reports the outcome of this share.
		currentCBListener = callback;
	}

	/**
	 * Downloads the URL into memory in 1024-byte reads with a 5-second connect timeout, returning
	 * the bytes, or null after any IOException.
	 */
	private byte[] getimgbyte(String path) {

		try {

			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			conn.getContentLength();
			InputStream inSream = conn.getInputStream();
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = -1;
			while ((len = inSream.read(buffer)) != -1) {
				outStream.write(buffer, 0, len);
			}
			return outStream.toByteArray();

		} catch (IOException e) {

			e.printStackTrace();

		}
		return null;

	}

	private void share(final String text, final String imgPath, final CallbackListener callback, Oauth2AccessToken token) {

	}

	/**
	 * Reports whether the WeChat app is installed rather than any stored authorization; an
	 * exception from the SDK also fails the callback.
	 */
	@Override
	public void isBound(final CallbackListener callback, Activity authorizeActivity, JSONObject data) {
		currentCBListener = callback;
		try {
			IWXAPI api = getWeiboAPI();
			if (api.isWXAppInstalled()) {
				this.currentCBListener.onSuccess();
			} else {
				this.currentCBListener.onFail(-1, "un Installed", null);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.currentCBListener.onFail(-1, "error", null);
		}
	}

	/**
	 * The activity is not used; only the installed check on the shared API decides the result.
	 */
	public boolean isAvailable(Activity authorizeActivity) {
		IWXAPI api = getWeiboAPI();
		return api.isWXAppInstalled();
	}

	/**
	 * No request is made; the callback succeeds directly.
	 */
	@Override
	public void follow(final String userName, final CallbackListener callback) {
		callback.onSuccess();
	}

	private void follow(final String userName, final CallbackListener callback, Oauth2AccessToken token) {

	}

	@Override
	protected void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

	/**
	 * Persists the login result under four storage keys that readAccessToken() and
	 * clearAccessToken also use.
	 */
	protected void writeAccessToken(String uid, String token, String expires_in, String refresh_token) {
		IStorageManager storageManager = (IStorageManager) SmartMobile.singleton().getServiceLocator()
				.lookupService(SmartMobile.STORAGE_SERVICE);
		storageManager.setProperty("tencent_weixin_open_id", uid);
		storageManager.setProperty("tencent_weixin_token", token);
		storageManager.setProperty("tencent_weixin_expires_in", expires_in);
		storageManager.setProperty("tencent_weixin_refresh_token", refresh_token);
	}

	/**
	 * Returns uid, token and expires_in from the given JSON, without the refresh token; null when
	 * authInfo is null or any of the three keys is missing.
	 */
	protected String[] readAccessToken(JSONObject authInfo) {

		String[] result = null;
		if (authInfo != null) {
			try {
				result = new String[] {
						authInfo.getString("uid"),
						authInfo.getString("token"),
						authInfo.getString("expires_in")
				};
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns a non-null object in each case: the stored uid, token and expires_in, or an empty
	 * object when no token is stored.
	 */
	protected JSONObject getAuth() {
		String[] token = readAccessToken();
		JSONObject auth = null;
		if (token != null) {
			try {
				auth = new JSONObject();
				auth.put("uid", token[0]);
				auth.put("token", token[1]);
				auth.put("expires_in", token[2]);
			} catch (JSONException e) {
				e.printStackTrace();
				auth = new JSONObject();
			}
		} else {
			auth = new JSONObject();
		}
		return auth;
	}

	/**
	 * Only the token decides presence: if it is missing the result is null even when other keys
	 * exist, otherwise four entries are returned and the others may be null.
	 */
	protected String[] readAccessToken() {
		IStorageManager storageManager = (IStorageManager) SmartMobile.singleton().getServiceLocator()
				.lookupService(SmartMobile.STORAGE_SERVICE);
		String uid = storageManager.getProperty("tencent_weixin_open_id");
		String token = storageManager.getProperty("tencent_weixin_token");
		String expires_in = storageManager.getProperty("tencent_weixin_expires_in");
		String refresh_token = storageManager.getProperty("tencent_weixin_refresh_token");
		return token == null ? null : new String[] { uid, token, expires_in, refresh_token };
	}

	/**
	 * Sets the same four keys that writeAccessToken fills to null.
	 */
	protected void clearAccessToken() {
		IStorageManager storageManager = (IStorageManager) SmartMobile.singleton().getServiceLocator()
				.lookupService(SmartMobile.STORAGE_SERVICE);
		storageManager.setProperty("tencent_weixin_open_id", null);
		storageManager.setProperty("tencent_weixin_token", null);
		storageManager.setProperty("tencent_weixin_expires_in", null);
		storageManager.setProperty("tencent_weixin_refresh_token", null);
	}

	// 构造分享
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * Activity from the last login, passed as the context of each HTTP request in onResp,
	 * getUserInfo and checkInvalid.
	 */
	Activity mactivity;

	@Override
	public void login(CallbackListener callback, Activity authorizeActivity, JSONObject data) {
		currentAction = ACTION_LOGIN;
		this.currentCBListener = callback;
		this.mactivity = authorizeActivity;
		relogin();

	}

	/**
	 * Asks WeChat for the user-info scope; it reports a failed send to the current listener, and
	 * checkInvalid also calls it when a stored token is rejected.
	 */
	public void relogin() {
		SendAuth.Req resp = new SendAuth.Req();
		resp.scope = "snsapi_userinfo";
		resp.state = "wechat_sdk_example_brand";
		Boolean result = getWeiboAPI().sendReq(resp);
		if (!result) {
			currentCBListener.onFail(-1, "login unSuccess", null);
			return;
		}
	}

	@Override
	public void onResp(BaseResp br) {
		if (currentAction == ACTION_SHARE) {
			if (currentCBListener != null) {
				// ERR_OK succeeds, a user cancel fails with -2, and auth denial or any other code
				// fails with -1; the listener is then cleared so a repeated response is ignored.
				switch (Integer.valueOf(br.errCode)) {
				case BaseResp.ErrCode.ERR_OK:
					currentCBListener.onSuccess();
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					currentCBListener.onFail(-2, "取消分享", null);
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
				default:
					currentCBListener.onFail(-1, "error", null);
					break;
				}
				currentCBListener = null;
			}

		} else if (currentAction == ACTION_LOGIN) {
			// In login mode the response is taken to be an authorization reply, since its code is
			// read below.
			SendAuth.Resp resp = (SendAuth.Resp) br;
			switch (Integer.valueOf(br.errCode)) {
			case BaseResp.ErrCode.ERR_OK:
				WeiboParameters params = new WeiboParameters();
				// Token exchange URL built from the configured "weixin" server base, the app id
				// and the code WeChat returned.
				String url = AppConfig.getInstance().getServerUrl("weixin") + "/sns/oauth2/access_token?appid=" + APP_ID + "&secret=" + "" + "&code=" + resp.code + "&grant_type=authorization_code";
				AsyncWeiboRunner.request(mactivity, url, params, "POST", new RequestListener() {
					@Override
					public void onIOException(IOException e) {
						currentCBListener.onFail(-1, "error", null);
					}

					@Override
					public void onError(WeiboException e) {
						currentCBListener.onFail(-1, "error", null);
					}

					@Override
					public void onComplete4binary(ByteArrayOutputStream responseOS) {
						currentCBListener.onFail(-1, "error", null);
					}

					@Override
					public void onComplete(String response) {
						try {
							JSONObject jsonObj = new JSONObject(response.toString());
							String uid = (String) jsonObj.get("openid");
							String token = (String) jsonObj.get("access_token");
							String expires_in = String.valueOf(jsonObj.getInt("expires_in"));
							String refresh_token = (String) jsonObj.get("refresh_token");
							writeAccessToken(uid, token, expires_in, refresh_token);
							getUserInfo(token, uid);
						} catch (JSONException e) {
							e.printStackTrace();
							currentCBListener.onFail(-1, "error", null);
						}

					}
				});
				break;
			// Denial fails with -1 and cancel with -2, matching the share codes; unlike the share
			// path, the listener is not cleared here.
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				currentCBListener.onFail(-1, "用户拒绝授权", null);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				currentCBListener.onFail(-2, "用户取消", null);
				break;
			default:
				currentCBListener.onFail(-1, "error", null);
				break;
			}

		}
	}

	/**
	 * Fetches the profile for the token and openid, then gives the listener a JSON object with
	 * token, uid, username and nickname (both the nickname), empty mobile and birthday, and icon
	 * from headimgurl; the listener is cleared only after this success.
	 */
	public void getUserInfo(final String token, final String uid) {
		WeiboParameters params = new WeiboParameters();
		String url = AppConfig.getInstance().getServerUrl("weixin") + "/sns/userinfo?access_token=" + token + "&openid=" + uid;

		AsyncWeiboRunner.request(mactivity, url, params, "POST", new RequestListener() {
			@Override
			public void onIOException(IOException e) {
				currentCBListener.onFail(-1, "error", null);
			}

			@Override
			public void onError(WeiboException e) {
				currentCBListener.onFail(-1, "error", null);
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
				currentCBListener.onFail(-1, "error", null);
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject jsonObj = new JSONObject(response.toString());
					JSONObject auth = new JSONObject();
					auth.put("token", token);
					auth.put("uid", uid);
					auth.put("username", jsonObj.get("nickname"));

					auth.put("nickname", jsonObj.get("nickname"));
					auth.put("mobile", "");
					auth.put("birthday", "");
					auth.put("icon", jsonObj.get("headimgurl"));

					if (currentCBListener != null)
						currentCBListener.onSuccess(0, "success", auth);
					currentCBListener = null;
				} catch (JSONException e) {
					e.printStackTrace();
					currentCBListener.onFail(-1, "error", null);
				}

			}
		});

	}

	/**
	 * Asks the server whether the token is still valid: errcode 0 goes on to getUserInfo, any
	 * other code starts a new login through relogin, and a reply without errcode fails the
	 * listener. It relies on mactivity and currentCBListener set by an earlier login.
	 */
	public void checkInvalid(final String token, final String uid) {
		WeiboParameters params = new WeiboParameters();
		String url = AppConfig.getInstance().getServerUrl("weixin") + "/sns/auth?access_token=" + token + "&openid=" + uid;
		AsyncWeiboRunner.request(mactivity, url, params, "POST", new RequestListener() {
			@Override
			public void onIOException(IOException e) {
				currentCBListener.onFail(-1, "error", null);
			}

			@Override
			public void onError(WeiboException e) {
				currentCBListener.onFail(-1, "error", null);
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
				currentCBListener.onFail(-1, "error", null);
			}

			@Override
			public void onComplete(String response) {
				try {
					JSONObject jsonObj = new JSONObject(response.toString());
					Integer code = jsonObj.getInt("errcode");
					if (code != null && code.intValue() == 0) {
						getUserInfo(token, uid);
					} else {
						relogin();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					currentCBListener.onFail(-1, "error", null);
				}
			}
		});
	}

	IWXAPI wxPay;
	private IPayService.CallbackListener payCallback;

	/**
	 * Lazily creates and caches a second IWXAPI bound to Pay_APP_ID_test, separate from the one
	 * getWeiboAPI returns.
	 */
	protected IWXAPI getWXPay() {
		if (wxPay == null) {
			Context context = (Context) this.getContext().getRawContext();
			wxPay = WXAPIFactory.createWXAPI(context, Pay_APP_ID_test, false);
		}
		return wxPay;
	}

	/**
	 * Expects JSON such as {"payId":"p1","encryptedInfo":"{...}"}, where encryptedInfo is itself
	 * JSON holding appId, partnerId, nonceStr, timeStamp and sign; payId becomes the prepay id.
	 * Any parse error fails the listener with the exception message, and the final result arrives
	 * through onPayResp.
	 */
	public void pay(String _paymentInfo, IPayService.CallbackListener listener) {
		payCallback = listener;
		try {
			IWXAPI api = getWeiboAPI();
			JSONObject paymentInfo = new JSONObject(_paymentInfo);
			String payId = paymentInfo.getString("payId");
			String encryptedInfo = paymentInfo.getString("encryptedInfo");
			// An empty encryptedInfo sends nothing and calls no callback, so the listener stays
			// stored until onPayResp.
			if (encryptedInfo != null && !"".equals(encryptedInfo) && encryptedInfo.length() > 0) {
				JSONObject jsonObject = new JSONObject(encryptedInfo);
				PayReq request = new PayReq();
				request.appId = jsonObject.getString("appId");
				request.partnerId = jsonObject.getString("partnerId");
				request.prepayId = payId;
				request.packageValue = "Sign=WXPay";
				request.nonceStr = jsonObject.getString("nonceStr");
				request.timeStamp = jsonObject.getString("timeStamp");
				request.sign = jsonObject.getString("sign");
				boolean sendResult = api.sendReq(request);
				if (!sendResult) {
					this.payCallback.onFail("Failed to register app or faled to send pay request to wechat!");
				}
			}
		} catch (Exception e) {
			payCallback.onFail(e.getMessage());
		}

	}

	/**
	 * br is a decimal result code: "0" succeeds and any other number, such as "-2", fails with
	 * that text; text that is not a number throws NumberFormatException. The callback is cleared
	 * afterwards.
	 */
	public void onPayResp(String br) {
		if (payCallback != null) {
			int code = Integer.parseInt(br);
			switch (code) {
			case 0:
				payCallback.onSuccess(br);
				break;
			default:
				payCallback.onFail(br);
				break;
			}
			payCallback = null;
		}
	}

	/**
	 * Reports one of three states: not installed gives 1001 and an unsupported API gives 1002,
	 * both as failures, while 1003 is the only success.
	 */
	public void checkApp(IPayService.CallbackListener listener) {
		IWXAPI api = getWeiboAPI();
		Map<String, Object> result = new HashMap<String, Object>();
		boolean isSuccess = true;
		if (!api.isWXAppInstalled()) {
			isSuccess = false;
			result.put(WX_STATUS, this.WX_UNINSTALL);

		} else if (!api.isWXAppSupportAPI()) {
			isSuccess = false;
			result.put(WX_STATUS, this.WX_UNSUPPORT_PAY);
		} else {
			result.put(WX_STATUS, this.WX_SUPPORT_PAY);
		}
		if (isSuccess)
			listener.onSuccess(result);
		else
			listener.onFail(result);

	}

	/**
	 * Opens the WeChat app with the shared API and ignores whether that worked.
	 */
	public void startApp() {
		IWXAPI api = getWeiboAPI();
		api.openWXApp();
	}

}
