/*
 * Connects the app's social-service interface to Sina Weibo for binding, login, sharing text or an
 * image, following a user and checking a token's validity. When a valid token is at hand, the
 * Weibo request runs through WeiboUtil with a listener that reports to the caller. Otherwise the
 * request's arguments are parked in fields, currentAction is set and the WeiboWebAct authorization
 * screen is started. The screen's outcome arrives later as a Message in handleMessage, which
 * resumes the parked action with the new token or fails it. The callback, current action and
 * parked arguments are single fields, so a call made before an earlier one finishes overwrites
 * them.
 */
package com.hp.smartmobile.service.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.WeiboUtil;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.service.IStorageManager;
import com.hp.smartmobile.service.SmartMobileService;
import com.hp.smartmobile.ui.WeiboWebAct;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.sdk.modelbase.BaseResp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class SinaWeiboService extends SmartMobileService implements ISocialService 
{
	/**
	 * Records which request is waiting so handleMessage knows how to resume it; ACTION_UNKNOWN (0)
	 * means idle, and ACTION_LOGIN is -1 rather than the next number.
	 */
	private static final int ACTION_UNKNOWN = 0;
	private static final int ACTION_BIND = 1;
	private static final int ACTION_SHARE = 2;
	private static final int ACTION_FOLLOW = 3;
	private static final int ACTION_LOGIN = -1;

	/**
	 * Codes matched against msg.what in handleMessage; for AUTHORIZE_COMPLETE, msg.obj is a Bundle
	 * of token values, and for the *_EXCEPTION codes it is a String.
	 */
	public static final int AUTHORIZE_CANCEL = 1;
	public static final int AUTHORIZE_COMPLETE = 2;
	public static final int AUTHORIZE_EXCEPTION = 3;
	public static final int SHARE_CANCEL = 4;
	public static final int SHARE_COMPLETE = 5;
	public static final int SHARE_EXCEPTION = 6;
	public static final int FOLLOW_CANCEL = 7;
	public static final int FOLLOW_COMPLETE = 8;
	public static final int FOLLOW_EXCEPTION = 9;

	Logger logger = Logger.getLogger("WeiboServiceImpl");
	private IWeiboShareAPI weiboAPI;
	
	/**
	 * The one listener that every completion path reports to; login, follow and the authorization
	 * outcomes set it back to null once they have reported.
	 */
	ISocialService.CallbackListener currentCBListener;
	int currentAction = ACTION_UNKNOWN;
	/**
	 * sharedContent, sharedImagePath and followedUserName hold a share's or follow's arguments
	 * while the user authorizes, so handleMessage can replay the request with the new token.
	 */
	String sharedContent;
	String sharedImagePath;
	String followedUserName;
	
	public SinaWeiboService(IContextable context) 
	{
		super(context);
	}

	@Override
	protected void onCreate() {
		// No setup is needed, so readiness is signalled at once to whoever registered for
		// initialization.
		OnStatusChangeListener listener = this.getInitializtionListener();

		if(null != listener)
			listener.onReady(this);
	}

	@Override
	public void bind(CallbackListener listener, Activity activity) 
	{
		// Bind always opens authorization, even if a token is stored; handleMessage saves the new
		// token and returns it as the "auth" field of the success payload.
		this.currentCBListener = listener;
		currentAction = ACTION_BIND;
		authorize();
	}
	
	@Override
	public void unbind(CallbackListener listener, JSONObject auth)
	{
		// Only the locally stored token is removed; success is reported straight away, with no
		// request to Weibo.
		this.clearAccessToken();
		
		listener.onSuccess();		
	}

	@Override
	public void login(CallbackListener listener, Activity activity,
			JSONObject auth) 
	{
		// The public login always passes a null token, so the private overload always starts
		// authorization first; the profile fetch happens when handleMessage calls back with the
		// new token.
		this.currentCBListener = listener;
		login(listener, null);
	}
	
	/**
	 * With a valid token, fetches the user's profile and reports it; otherwise opens authorization
	 * and waits for AUTHORIZE_COMPLETE.
	 */
	private void login(CallbackListener listener, Oauth2AccessToken accessToken)
	{

		currentAction = ACTION_LOGIN;
		
		Context androidContext = (Context) this.getContext().getRawContext();
		
		if(null != accessToken && accessToken.isSessionValid()) 
		{
			Oauth2AccessToken token = accessToken;
			WeiboUtil.userShow(androidContext, token, new RequestListener()
			{
				@Override
				public void onComplete4binary(ByteArrayOutputStream stream) 
				{
					currentCBListener.onSuccess();
					currentCBListener = null;
					followedUserName = null;currentAction = ACTION_UNKNOWN;
				}

				@Override
				public void onComplete(String response) 
				{
					try 
					{
						// Maps the profile JSON's screen_name, name and profile_image_url to
						// username, nickname and icon; mobile and birthday are always blank, and
						// auth is read back from storage, which handleMessage fills just before
						// calling here.
						JSONObject obj = new JSONObject(response);
					
						JSONObject infoObj = new JSONObject();
						infoObj.put("token", token.getToken());
						infoObj.put("uid", token.getUid());
						infoObj.put("username", obj.get("screen_name"));
						infoObj.put("nickname", obj.get("name"));
						infoObj.put("mobile", "");
						infoObj.put("birthday", "");
						infoObj.put("icon", obj.get("profile_image_url"));
						infoObj.put("auth", getAuth());
						
						currentCBListener.onSuccess(0, "success", infoObj);
						currentCBListener = null;
						followedUserName = null;currentAction = ACTION_UNKNOWN;
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						currentCBListener.onFail(-1, "error", null);
						currentCBListener = null;
						followedUserName = null;currentAction = ACTION_UNKNOWN;
					}
				}

				@Override
				public void onError(WeiboException e) 
				{
					currentCBListener.onFail(-1, "error", null);
					logger.debug(e);
					currentCBListener = null;
					followedUserName = null;currentAction = ACTION_UNKNOWN;
				}

				@Override
				public void onIOException(IOException e) 
				{
					currentCBListener.onFail(-1, "error", null);
					logger.debug(e);
					currentCBListener = null;
					followedUserName = null;currentAction = ACTION_UNKNOWN;
				}
				
			});

		}
		else
			authorize();

		
		// The callbacks above read currentCBListener when they fire, so this assignment decides
		// who they report to; when handleMessage calls with null, the listener stored by the
		// public method stays in place.
		if(null != listener)
			this.currentCBListener = listener;
	}

	@Override
	public void share(String content, String imagePath, Integer imageType,
			Activity activity, JSONObject auth, CallbackListener listener) 
	{
		// The token must come from the caller's object under key "auth", holding uid, token and
		// expires_in; a missing "auth" key throws JSONException and is reported as failure with
		// -1.
		this.currentCBListener = listener;
		Oauth2AccessToken token;
		try 
		{
			// readToken returns null when any of the three inner fields is missing, which also
			// ends in failure.
			token = readToken(auth.getJSONObject("auth"));
			
			if(null == token)
				currentCBListener.onFail(-1, "error", null);
			else
				share(content, imagePath, listener, token);
			
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			currentCBListener.onFail(-1, "error", null);
		}
	}
	
	private void share(String content, String imagePath, final CallbackListener listener, Oauth2AccessToken accessToken)
	{		
		// Called directly with the caller's listener, or from handleMessage with listener null
		// after authorization, using the parked content and image path.
		currentAction = ACTION_SHARE;
		
		Context androidContext = (Context) this.getContext().getRawContext();
		
		// A null or expired token does not fail the share; it parks the arguments and asks the
		// user to authorize, and AUTHORIZE_COMPLETE replays this method.
		if(null != accessToken && accessToken.isSessionValid())
		{
			Oauth2AccessToken token = accessToken;
			
			// Text-only status when there is no image file to upload
			if(null != imagePath && new File(imagePath).exists())
			{
				WeiboUtil.uploadImage(androidContext, content, imagePath, token, new RequestListener()
				{
					@Override
					public void onComplete4binary(ByteArrayOutputStream stream) 
					{
						// These callbacks clear the parked arguments and reset the action, but
						// leave currentCBListener set.
						currentCBListener.onSuccess();				
						sharedContent = null;sharedImagePath = null;
						currentAction = ACTION_UNKNOWN;
					}
					
					@Override
					public void onComplete(String response) 
					{
						currentCBListener.onSuccess();
						sharedContent = null;sharedImagePath = null;
						currentAction = ACTION_UNKNOWN;
					}

					@Override
					public void onError(WeiboException e) 
					{
						currentCBListener.onFail(-1, "weibo exception!", null);
						logger.debug(e);
						
						sharedContent = null;sharedImagePath = null;
						currentAction = ACTION_UNKNOWN;
					}

					@Override
					public void onIOException(IOException e) 
					{
						currentCBListener.onFail(-1, "error", null);
						logger.debug(e);
						
						sharedContent = null;sharedImagePath = null;
						currentAction = ACTION_UNKNOWN;
					}						
				});
			}
			else
			{
				WeiboUtil.updateStatus(androidContext, content, token, new RequestListener()
				{
					@Override
					public void onComplete4binary(ByteArrayOutputStream stream) 
					{
						currentCBListener.onSuccess();				
						sharedContent = null;sharedImagePath = null;
						currentAction = ACTION_UNKNOWN;
					}
					
					@Override
					public void onComplete(String response) 
					{
						currentCBListener.onSuccess();
						sharedContent = null;sharedImagePath = null;
						currentAction = ACTION_UNKNOWN;
					}

					@Override
					public void onError(WeiboException e) 
					{
						currentCBListener.onFail(-1, "weibo exception!", null);
						logger.debug(e);
						
						sharedContent = null;sharedImagePath = null;
						currentAction = ACTION_UNKNOWN;
					}

					@Override
					public void onIOException(IOException e) 
					{
						currentCBListener.onFail(-1, "error", null);
						logger.debug(e);
						
						sharedContent = null;sharedImagePath = null;
						currentAction = ACTION_UNKNOWN;
					}						
				});
			}
		}
		else
		{
			// Parked until AUTHORIZE_COMPLETE, which reads them back, or until a cancel or error,
			// which clears them.
			sharedContent = content;
			sharedImagePath = imagePath;
			authorize();
		}
		
		if(null != listener)
			this.currentCBListener = listener;
	}

	@Override
	public void isBound(CallbackListener listener, Activity activity,
			JSONObject auth) 
	{
		// The check is local: it only looks at the caller's token fields and expiry, with no
		// request to Weibo.
		this.currentCBListener = listener;
		
		Oauth2AccessToken token;
		try 
		{
			token = readToken(auth.getJSONObject("auth"));
			
			if(null == token)
				currentCBListener.onFail(-1, "error", null);
			else
			{
				if(token.isSessionValid())
					currentCBListener.onSuccess();
				else
					currentCBListener.onFail(-1, "error", null);
			}
				
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
			currentCBListener.onFail(-1, "error", null);
		}
	}

	@Override
	public void follow(String who, CallbackListener listener) 
	{
		// The public overload passes a null token, so a follow always goes through authorization
		// first, and the friendship request is sent from handleMessage.
		follow(who, listener, null);
	}
	
	private void follow(String who, CallbackListener listener, Oauth2AccessToken accessToken)
	{
		currentAction = ACTION_FOLLOW;
		
		Context androidContext = (Context) this.getContext().getRawContext();
		if(null != accessToken && accessToken.isSessionValid())
		{
			// Asks Weibo to make the authorized user follow the account named by who; every
			// outcome clears the parked name, listener and action.
			WeiboUtil.createFriend(androidContext, who, accessToken, new RequestListener()
			{
				@Override
				public void onComplete4binary(ByteArrayOutputStream stream) 
				{		
					currentCBListener.onSuccess();				
					currentCBListener = null;
					followedUserName = null;currentAction = ACTION_UNKNOWN;
				}
				
				@Override
				public void onComplete(String response) 
				{
					currentCBListener.onSuccess();			
					currentCBListener = null;
					followedUserName = null;currentAction = ACTION_UNKNOWN;
				}

				@Override
				public void onError(WeiboException e) 
				{
					currentCBListener.onFail(-1, "error", null);
					logger.debug(e);

					currentCBListener = null;
					followedUserName = null;currentAction = ACTION_UNKNOWN;
				}

				@Override
				public void onIOException(IOException e) 
				{
					currentCBListener.onFail(-1, "error", null);
					logger.debug(e);

					currentCBListener = null;
					followedUserName = null;currentAction = ACTION_UNKNOWN;
				}				
			});
		}
		else
		{
			// Parked so that AUTHORIZE_COMPLETE can call follow again with the same name and the
			// new token.
			followedUserName = who;
			authorize();
		}
		
		if(null != listener)
			this.currentCBListener = listener;
	}	
	
	@Override
	protected void handleMessage(Message msg) 
	{
 		// Each case acts only when currentAction matches the request it belongs to;
 		// AUTHORIZE_CANCEL instead reports -2 in all four branches, which differ only in which
 		// parked fields they clear.
 		switch(msg.what)
		{
		case AUTHORIZE_CANCEL:
			if(currentAction == ACTION_BIND)
			{
				currentCBListener.onFail(-2, "User cancel!", null);
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			else if(currentAction == ACTION_SHARE)
			{
				sharedContent = null;sharedImagePath = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			else if(currentAction == ACTION_FOLLOW)
			{
				followedUserName = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			else
			{
				followedUserName = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			
			break;
		case AUTHORIZE_COMPLETE:
			// The authorization screen delivers its result as a Bundle, which the SDK parses into
			// a token.
			Bundle values = (Bundle)msg.obj;
			final Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
			
			// With a valid token, the pending request resumes, e.g. a parked share with content
			// "hi" and an existing image file becomes an image upload, and a parked follow sends
			// the friendship request for the saved name.
			if(token.isSessionValid())
			{
				if(currentAction == ACTION_BIND)
				{
					// Saved first because getAuth below reads the token back from storage rather
					// than from this object.
					writeAccessToken(token);	

					try 
					{					
						JSONObject infoObj = new JSONObject();
						infoObj.put("auth", getAuth());
						currentCBListener.onSuccess(0, "success", infoObj);					
						currentCBListener = null;
						currentAction = ACTION_UNKNOWN;
					} 
					catch (JSONException e) 
					{
						e.printStackTrace();
						currentCBListener.onFail(-1, "error", null);
						currentCBListener = null;
						followedUserName = null;currentAction = ACTION_UNKNOWN;
					}
				}	
				else if(currentAction == ACTION_SHARE)
				{					
					share(sharedContent, sharedImagePath, null, token);
				}
				else if(currentAction == ACTION_FOLLOW)
				{
					follow(followedUserName, null, token);
				}
				else if(currentAction == ACTION_LOGIN)
				{
					// Stored before login runs, so getAuth inside the profile callback returns
					// this token.
					this.writeAccessToken(token);
					login(this.currentCBListener, token);
				}
			}
			else
			{
				String code = values.getString("code");

				// ACTION_UNKNOWN gets no callback in this branch.
				if(currentAction == ACTION_BIND || currentAction == ACTION_SHARE || currentAction == ACTION_FOLLOW || currentAction == ACTION_LOGIN)
				{
					// Any pending request fails with -1, and all parked arguments are cleared
					// whichever action it was.
					sharedContent = null;sharedImagePath = null;
					followedUserName = null;
					currentCBListener.onFail(-1, "error", null);
					currentCBListener = null;
					currentAction = ACTION_UNKNOWN;
				}
			}

			break;
		case AUTHORIZE_EXCEPTION:
			// Any of the four pending actions fails with -1; the error text carried in msg.obj is
			// not passed to the listener.
			if(currentAction == ACTION_BIND || currentAction == ACTION_SHARE || currentAction == ACTION_FOLLOW || currentAction == ACTION_LOGIN)
			{
				sharedContent = null;sharedImagePath = null;
				followedUserName = null;
				String error = (String)msg.obj;
				currentCBListener.onFail(-1, "error", null);
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			
			break;
		// Share and follow outcome codes are ignored unless the matching action is pending, so a
		// late result cannot end a different request.
		case SHARE_CANCEL:
			if(currentAction == ACTION_SHARE)
			{
				sharedContent = null;sharedImagePath = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			break;
		case SHARE_COMPLETE:
			if(currentAction == ACTION_SHARE)
			{
				sharedContent = null;sharedImagePath = null;
				currentCBListener.onSuccess();
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			break;
		case SHARE_EXCEPTION:
			if(currentAction == ACTION_SHARE)
			{
				sharedContent = null;sharedImagePath = null;
				String msg2 = (String)msg.obj;
				currentCBListener.onFail(-1, "error", null);
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			break;
		case FOLLOW_CANCEL:
			if(currentAction == ACTION_FOLLOW)
			{
				followedUserName = null;
				currentCBListener.onFail(-2, "User cancel!", null);
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			break;
		case FOLLOW_COMPLETE:
			if(currentAction == ACTION_FOLLOW)
			{
				followedUserName = null;
				currentCBListener.onSuccess();
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			break;
		case FOLLOW_EXCEPTION:
			if(currentAction == ACTION_FOLLOW)
			{
				followedUserName = null;
				String msg3 = (String)msg.obj;
				currentCBListener.onFail(-1, "error", null);
				currentCBListener = null;
				currentAction = ACTION_UNKNOWN;
			}
			break;

		}
		
		
		// Runs for every message code, after the switch has handled it or not.
		super.handleMessage(msg);
		
	}

	
	/**
	 * Persists the token under the weibo_uid, weibo_token and weibo_expires_in keys of the storage
	 * service, with the expiry time as a decimal string.
	 */
	protected void writeAccessToken(Oauth2AccessToken token)
	{
		IStorageManager storage = 
				(IStorageManager) SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
				
		storage.setProperty("weibo_uid", token.getUid());		
		storage.setProperty("weibo_token", token.getToken());
		storage.setProperty("weibo_expires_in", Long.toString(token.getExpiresTime()));
	}
	
	/**
	 * Returns [uid, token, expiresIn] when a token is stored, else null; uid and expiresIn may
	 * still be null inside the array.
	 */
	protected String[] readAccessToken()
	{
		IStorageManager storage = 
				(IStorageManager) SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");
				
		String uid = storage.getProperty("weibo_uid");
		String token = storage.getProperty("weibo_token");
		String expiresIn = storage.getProperty("weibo_expires_in");
		
		String[] result = null;
		if (null != token) 
		{
			result = new String[3];
			result[0] = uid;
			result[1] = token;
			result[2] = expiresIn;
		}
		
		return result;
	}
	
	/**
	 * uid and token are set to null, but the expiry is written as the string "0", not null.
	 */
	protected void clearAccessToken()
	{
		IStorageManager storage = 
				(IStorageManager) SmartMobile.singleton().getServiceLocator().lookupService("STORAGE_SERVICE");	
		
		storage.setProperty("weibo_uid", null);		
		storage.setProperty("weibo_token", null);
		storage.setProperty("weibo_expires_in", Long.toString(0L));
	}
	
	/**
	 * Builds a token from the JSON fields uid, token and expires_in; the token object is created
	 * only after all three are read, so a null auth or a missing key gives null. An expires_in of
	 * "5000" becomes expiry time 5000, while a non-numeric value throws NumberFormatException,
	 * which is not caught here.
	 */
	protected Oauth2AccessToken readToken(JSONObject auth)
	{
		Oauth2AccessToken token = null;
		
		if(null != auth)
		try 
		{
			String uid = auth.getString("uid");
			String accessToken = auth.getString("token");
			String expiresIn = auth.getString("expires_in");
			
			long expiresTime = Long.parseLong(expiresIn);
			
			token = new Oauth2AccessToken();
			token.setExpiresTime(expiresTime);
			token.setUid(uid);
			token.setToken(accessToken);
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return token;
	}
	
	/**
	 * Produces the object that share and isBound later expect under "auth", using the same uid,
	 * token and expires_in keys plus an empty refresh_token; it is never null, and it is empty
	 * when no token is stored or building it fails.
	 */
	protected JSONObject getAuth()
	{
		JSONObject auth = null;
		
		String[] oauth = this.readAccessToken();
		if(null != oauth)
		{
			try 
			{
				auth = new JSONObject();
				auth.put("uid", oauth[0]);
				auth.put("token", oauth[1]);
				auth.put("expires_in", oauth[2]);
				auth.put("refresh_token", "");
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
				auth = new JSONObject();
			}
		}
		else
			auth = new JSONObject();
		
		return auth;
	}
	
	/**
	 * Opens the Weibo authorization screen, whose result comes back as an AUTHORIZE_* message to
	 * handleMessage.
	 */
	private void authorize(){
		
		Context context = (Context) this.getContext().getRawContext();
		
		Intent authorizePage = new Intent(context, WeiboWebAct.class);
		// Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
		// is not an Activity, and the raw context here may not be one.
		authorizePage.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(authorizePage);
	}	
	
	/**
	 * Responses of this type get no handling in this service.
	 */
	@Override
	public void onResp(BaseResp resp) 
	{
	}
	

}
