/*
 * Cordova plugin that routes JavaScript social actions (bind, unbind, isBound, shareTo, login and
 * the site lists) to platform services fetched by key from the SmartMobile service locator.
 * execute matches the action name case-insensitively and calls one private handler. Each site
 * handler reads "site" from the first argument object and then, depending on the site, either
 * calls the ISocialService directly with a callback object built from this plugin and the
 * CallbackContext, or queues a task on the Cordova thread pool. Before the QQ bind and login tasks
 * are queued, the plugin registers itself for activity results, and onActivityResult then calls
 * the QQ service's startBackgroundTask. The site-list handlers answer directly with a JSON
 * envelope of content, message and result.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.content.Intent;

import app.social.QqSocialService;

import com.hp.smartmobile.IServiceLocator;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.ISocialService;
import com.hp.smartmobile.service.impl.TencentWeiXinService;
import com.hp.smartmobile.utils.SocialJsonUtil;
import com.bellelor.brandphhs.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 社交组件插件
 */
public class Social extends CordovaPlugin {
	/**
	 * 绑定社交关系
	 */
	public final static String CMD_BIND = "bind";
	/**
	 * 解绑定社交关系
	 */
	public final static String CMD_UNBIND = "unbind";
	/**
	 * 是否绑定
	 */
	public final static String CMD_IS_BOUND = "isBound";
	/**
	 * 分享到
	 */
	public final static String CMD_SHARE_TO = "shareTo";
	/**
	 * Routed by execute to doFollow.
	 */
	public final static String CMD_FOLLOW = "follow";
	/**
	 * Handled by doLogin, whose branches cover sina, qweibo, wechat, qq, renren and douban; there
	 * is no qzone branch.
	 */
	public final static String CMD_LOGIN = "login";
	/**
	 * 获取可用的平台
	 */
	public final static String CMD_AVAILABLESITE = "availableSite";
	/**
	 * The name is used as it stands; execute compares it case-insensitively, so JavaScript must
	 * send "availableLoginSite" in any letter case.
	 */
	public final static String CMD_AVAILABLELOGINSIT = "availableLoginSite";
	/**
	 * Answered by availableBindSite with a fixed list that includes qzone.
	 */
	public final static String CMD_AVAILABLEBINDSITE = "availableBindSite";
	/**
	 * Answered by availableShareSite, whose list names the two WeChat share targets separately
	 * instead of plain "wechat".
	 */
	public final static String CMD_AVAILABLESHARESITE = "availableShareSite";

	/**
	 * 新浪
	 */
	public final static String SNS_SINA = "sina";
	/**
	 * 腾讯 微信
	 */
	public final static String SNS_TENCENT_WEICHAT = "wechat";
	/**
	 * 腾讯 微信好友
	 */
	public final static String SNS_TENCENT_WEICHAT_1 = "wechat.session";
	/**
	 * 腾讯 微信朋友圈
	 */
	public final static String SNS_TENCENT_WEICHAT_2 = "wechat.moment";
	/**
	 * 腾讯QQ
	 */
	public final static String SNS_TENCENT_QQ = "qq";
	/**
	 * 腾讯QQ空间
	 */
	public final static String SNS_TENCENT_QZONE = "qzone";
	/**
	 * 腾讯微博
	 */
	public final static String SNS_TENCENT_QWEIBO = "qweibo";
	/**
	 * 人人
	 */
	public final static String SNS_RENREN = "renren";
	/**
	 * 豆瓣
	 */
	public final static String SNS_DOUBAN = "douban";

	private CallbackContext mCallbackContext;

	/**
	 * The sites named in the lists are the SNS_ constants above; handlers compare them with
	 * equalsIgnoreCase, so "QQ" and "qq" pick the same branch.
	 */
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		// Every comparison ignores case, so an action such as "ShareTo" still reaches doShareTo.
		if (CMD_BIND.equalsIgnoreCase(action)) {
			doBind(args, callbackContext);
		} else if (CMD_UNBIND.equalsIgnoreCase(action)) {
			doUnBind(args, callbackContext);
		} else if (CMD_IS_BOUND.equalsIgnoreCase(action)) {
			isBound(args, callbackContext);
		} else if (CMD_SHARE_TO.equalsIgnoreCase(action)) {
			doShareTo(args, callbackContext);
		} else if (CMD_FOLLOW.equalsIgnoreCase(action)) {
			doFollow(args, callbackContext);
		} else if (CMD_LOGIN.equalsIgnoreCase(action)) {
			doLogin(args, callbackContext);
		}else if (CMD_AVAILABLELOGINSIT.equalsIgnoreCase(action)) {
			availableLoginSite(args, callbackContext);
		} else if (CMD_AVAILABLEBINDSITE.equalsIgnoreCase(action)) {
			availableBindSite(args, callbackContext);
		} else if (CMD_AVAILABLESHARESITE.equalsIgnoreCase(action)) {
			availableShareSite(args, callbackContext);
		}else if (CMD_AVAILABLESITE.equalsIgnoreCase(action)) {
			availableSite(args, callbackContext);
		} else {
			// An action name that matches none of the constants goes to the CordovaPlugin base
			// implementation, so its return value decides what Cordova reports for it.
			return super.execute(action, args, callbackContext);
		}
		// True only means the action was recognised; the actual outcome reaches JavaScript later
		// through callbackContext, often from a callback or a thread-pool task.
		return true;
	}

	/**
	 * 页面返回时通知 QQ 服务
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		((QqSocialService) SmartMobile.singleton().getServiceLocator().lookupService("TENCENT_QQ_SERVICE")).startBackgroundTask();
		// This runs for whatever request code arrives, because the plugin is registered as the
		// activity-result callback in the QQ branches of doBind and doLogin.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 关注
	 */
	private void doFollow(JSONArray args, CallbackContext callbackContext) {
	}

	/**
	 * 分享
	 */
	private void doShareTo(JSONArray args, CallbackContext callbackContext) {
		try {
			// args.getJSONObject(0) throws JSONException when args is empty or its first element
			// is not an object, which the catch below turns into a JSON_EXCEPTION result.
			JSONObject arg = args.getJSONObject(0);
			// "site" is required because getString throws when it is missing, while content and
			// imagePath use optString, which yields an empty string when absent.
			String site = arg.getString("site");
			String content = arg.optString("content");
			String iconUri = arg.optString("imagePath");
			IServiceLocator locator = SmartMobile.singleton().getServiceLocator();
			if (Social.SNS_SINA.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("SINA_WEIBO_SERVICE");
				if (socialService != null)
					socialService.share(content, iconUri, 1, Social.this.cordova.getActivity(), arg, new SinaShareCallback(Social.this, callbackContext));
			} else if (Social.SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				// Tencent Weibo sharing is queued on the Cordova thread pool, so this method
				// returns before that work starts.
				cordova.getThreadPool().execute(new QweiboShareTask(Social.this, locator, content, iconUri, arg, callbackContext));
			} else if (Social.SNS_TENCENT_WEICHAT_1.equalsIgnoreCase(site)) {
				// Both WeChat targets use the same TENCENT_WEIXIN_SERVICE and differ in the
				// integer passed to share: 0 for wechat.session here and 1 for wechat.moment
				// below.
				ISocialService socialService = (ISocialService) locator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (socialService != null)
					socialService.share(content, iconUri, 0, Social.this.cordova.getActivity(), arg, new OutcomeRelay(Social.this, callbackContext));
			} else if (Social.SNS_TENCENT_WEICHAT_2.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (socialService != null)
					socialService.share(content, iconUri, 1, Social.this.cordova.getActivity(), arg, new ResponseRelay(Social.this, callbackContext));
			} else if (Social.SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				// QQ and QZone sharing go to separate task classes, both on the thread pool, and
				// both receive the full arg object with the content and image path.
				cordova.getThreadPool().execute(new QqShareTask(Social.this, locator, content, iconUri, arg, callbackContext));
			} else if (Social.SNS_TENCENT_QZONE.equalsIgnoreCase(site)) {
				cordova.getThreadPool().execute(new QqShareAltTask(Social.this, locator, content, iconUri, arg, callbackContext));
			} else if (Social.SNS_RENREN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("RENREN_SERVICE");
				if (socialService != null)
					socialService.share(content, iconUri, 1, Social.this.cordova.getActivity(), arg, new ReturnRelay(Social.this, callbackContext));
			} else if (Social.SNS_DOUBAN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("DOUBAN_SERVICE");
				if (socialService != null)
					socialService.share(content, iconUri, 1, Social.this.cordova.getActivity(), arg, new CompletionRelay(Social.this, callbackContext));
			}
		} catch (JSONException e) {
			// The JSON_EXCEPTION status is sent without a payload, so JavaScript gets no envelope
			// with message or result in this case.
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	/**
	 * 查询是否已绑定
	 */
	private void isBound(JSONArray args, CallbackContext callbackContext) {
		try {
			// As in doShareTo, a missing first object or missing "site" throws and ends in the
			// JSON_EXCEPTION result below.
			JSONObject arg = args.getJSONObject(0);
			String site = arg.getString("site");
			IServiceLocator locator = SmartMobile.singleton().getServiceLocator();

			if (Social.SNS_SINA.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("SINA_WEIBO_SERVICE");
				if (socialService != null)
					socialService.isBound(new BooleanResultRelay(Social.this, callbackContext), cordova.getActivity(), arg);
			} else if (Social.SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (socialService != null)
					socialService.isBound(new WeixinIsBoundCallback(Social.this, callbackContext), cordova.getActivity(), arg);
			} else if (Social.SNS_TENCENT_QQ.equalsIgnoreCase(site) || Social.SNS_TENCENT_QZONE.equalsIgnoreCase(site)) {
				// QQ 以是否支持 SSO 登录作为绑定状态
				if (MainActivity.tencent.isSupportSSOLogin(cordova.getActivity())) {
					// The bound state travels in the payload built by SocialJsonUtil, with code 0,
					// message "success" and the flag true.
					JSONObject localResult = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "success", true);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, localResult));
				} else {
					// The unbound case is still sent with Status.OK, only with "error" and false
					// in the payload, so JavaScript must read the payload flag rather than rely on
					// the error callback.
					JSONObject localResult = SocialJsonUtil.toJSONObject(cordova.getActivity(), 0, "error", false);
					callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, localResult));
				}
			} else if (Social.SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				// Tencent Weibo uses TENCENT_WEIBO_SERVICE here, while the share branch hands the
				// locator to a task instead of looking the service up in this method.
				ISocialService socialService = (ISocialService) locator.lookupService("TENCENT_WEIBO_SERVICE");
				if (socialService != null)
					socialService.isBound(new QweiboIsBoundCallback(Social.this, callbackContext), cordova.getActivity(), arg);
			} else if (Social.SNS_RENREN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("RENREN_SERVICE");
				if (socialService != null)
					socialService.isBound(new RenrenIsBoundCallback(Social.this, callbackContext), cordova.getActivity(), arg);
			} else if (Social.SNS_DOUBAN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("DOUBAN_SERVICE");
				if (socialService != null)
					socialService.isBound(new DoubanIsBoundCallback(Social.this, callbackContext), cordova.getActivity(), arg);
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	/**
	 * 解绑
	 */
	private void doUnBind(JSONArray args, CallbackContext callbackContext) {
		try {
			// The unbind calls below pass the whole arg object on to the services and a task, not
			// just the site.
			JSONObject arg = args.getJSONObject(0);
			String site = arg.getString("site");
			IServiceLocator locator = SmartMobile.singleton().getServiceLocator();

			if (SNS_SINA.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("SINA_WEIBO_SERVICE");
				if (socialService != null)
					socialService.unbind(new SinaUnbindCallback(Social.this, callbackContext), arg);
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (socialService != null)
					socialService.unbind(new WeixinUnbindCallback(Social.this, callbackContext), arg);
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site) || SNS_TENCENT_QZONE.equalsIgnoreCase(site)) {
				// QQ and QZone share one unbind branch and one task type that runs on the thread
				// pool.
				cordova.getThreadPool().execute(new QqUnbindTask(Social.this, locator, callbackContext, arg));
			} else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				// Tencent Weibo unbinding is likewise queued, so the callbackContext is answered
				// from the pool thread or a later callback.
				cordova.getThreadPool().execute(new QweiboUnbindTask(Social.this, locator, callbackContext, arg));
			} else if (Social.SNS_RENREN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("RENREN_SERVICE");
				if (socialService != null)
					socialService.unbind(new RenrenUnbindCallback(Social.this, callbackContext), arg);
			} else if (Social.SNS_DOUBAN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("DOUBAN_SERVICE");
				if (socialService != null)
					socialService.unbind(new DoubanUnbindCallback(Social.this, callbackContext), arg);
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	/**
	 * 绑定
	 */
	private void doBind(JSONArray args, CallbackContext callbackContext) {
		try {
			// arg is read only to pick the site; none of the bind calls or tasks here receive it.
			JSONObject arg = args.getJSONObject(0);
			String site = arg.getString("site");
			IServiceLocator locator = SmartMobile.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("SINA_WEIBO_SERVICE");
				if (socialService != null)
					socialService.bind(new SinaBindCallback(Social.this, callbackContext), cordova.getActivity());
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (socialService != null)
					socialService.bind(new WeixinBindCallback(Social.this, callbackContext), cordova.getActivity());
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site) || SNS_TENCENT_QZONE.equalsIgnoreCase(site)) {
				// Registered before the task is queued, so any activity result that arrives while
				// the QQ task runs is delivered to this plugin's onActivityResult.
				cordova.setActivityResultCallback(this);
				cordova.getThreadPool().execute(new QqBindTask(Social.this, locator, callbackContext));
			} else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				// Tencent Weibo binding gets only the plugin, locator and callbackContext.
				cordova.getThreadPool().execute(new QweiboBindTask(Social.this, locator, callbackContext));
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("RENREN_SERVICE");
				if (socialService != null)
					socialService.bind(new RenrenBindCallback(Social.this, callbackContext), cordova.getActivity());
			} else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("DOUBAN_SERVICE");
				if (socialService != null)
					socialService.bind(new ResultRelay(Social.this, callbackContext), cordova.getActivity());
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}

	/**
	 * 登录
	 */
	private void doLogin(JSONArray args, CallbackContext callbackContext) {
		try {
			// Login services receive arg as well as the activity, so any extra fields JavaScript
			// sends reach them.
			JSONObject arg = args.getJSONObject(0);
			String site = arg.getString("site");
			IServiceLocator locator = SmartMobile.singleton().getServiceLocator();
			if (SNS_SINA.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("SINA_WEIBO_SERVICE");
				if (socialService != null)
					socialService.login(new ReplyRelay(Social.this, callbackContext), cordova.getActivity(), arg);
			} else if (SNS_TENCENT_QWEIBO.equalsIgnoreCase(site)) {
				// Tencent Weibo login is queued on the thread pool, unlike the Sina, WeChat,
				// Renren and Douban logins, which are called in place.
				cordova.getThreadPool().execute(new WeiboLoginTask(Social.this, locator, callbackContext, arg));
			} else if (SNS_TENCENT_WEICHAT.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("TENCENT_WEIXIN_SERVICE");
				if (socialService != null)
					socialService.login(new StatusRelay(Social.this, callbackContext), cordova.getActivity(), arg);
			} else if (SNS_TENCENT_QQ.equalsIgnoreCase(site)) {
				// Same registration as in doBind, so the QQ login's activity result reaches
				// onActivityResult and restarts the QQ service's background task.
				cordova.setActivityResultCallback(this);
				
				// Only "qq" reaches this branch; "qzone" matches no login branch.
				cordova.getThreadPool().execute(new QqLoginTask(Social.this, locator, callbackContext, arg));
			} else if (SNS_RENREN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("RENREN_SERVICE");
				if (socialService != null)
					socialService.login(new AnswerRelay(Social.this, callbackContext), cordova.getActivity(), arg);
			} else if (SNS_DOUBAN.equalsIgnoreCase(site)) {
				ISocialService socialService = (ISocialService) locator.lookupService("DOUBAN_SERVICE");
				if (socialService != null)
					socialService.login(new FeedbackRelay(Social.this, callbackContext), cordova.getActivity(), arg);
			}
		} catch (JSONException e) {
			callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
		}
	}


	/**
	 * 获取可用的平台，QQ 与微信仅在已安装时列出
	 */
	private void availableSite(JSONArray args, CallbackContext callbackContext) {
		// The services are looked up outside the try, so only the JSON building below is covered
		// by the catch.
		IServiceLocator locator = SmartMobile.singleton().getServiceLocator();
		JSONObject obj = new JSONObject();
		try {
			JSONArray jarray = new JSONArray();

			// The services are cast to the concrete classes whose isQqInstalled and isAvailable
			// methods decide which sites are listed.
			QqSocialService socialService_TC_QQ = (QqSocialService) locator.lookupService("TENCENT_QQ_SERVICE");
			TencentWeiXinService socialService_TC_WeChat = (TencentWeiXinService) locator.lookupService("TENCENT_WEIXIN_SERVICE");
			// QQ and QZone are added together or not at all. Example: a device with QQ installed
			// and WeChat unavailable yields ["qq","qzone","sina","douban","renren","qweibo"].
			if (socialService_TC_QQ.isQqInstalled(cordova.getActivity())) {
				jarray.put(Social.SNS_TENCENT_QQ);
				jarray.put(Social.SNS_TENCENT_QZONE);
			}
			// Sina, Douban, Renren and Tencent Weibo are added with no check, in this fixed order
			// after the optional entries.
			jarray.put(Social.SNS_SINA);
			if (socialService_TC_WeChat.isAvailable(cordova.getActivity())) {
				jarray.put(Social.SNS_TENCENT_WEICHAT);
			}

				jarray.put(Social.SNS_DOUBAN);
				jarray.put(Social.SNS_RENREN);
				jarray.put(Social.SNS_TENCENT_QWEIBO);
				// The envelope has an array under "content", an empty "message" and result 0, the
				// same shape the other list handlers send.
				obj.put("content", jarray);
				obj.put("message", "");
				obj.put("result", 0);

		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		// The reply is sent with Status.OK carrying obj.
		PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
		callbackContext.sendPluginResult(result);
	}

	/**
	 * 获取可登录的平台
	 */
	private void availableLoginSite(JSONArray args, CallbackContext callbackContext) {
		// Unlike availableSite, this list does not check which apps are installed.
		JSONObject obj = new JSONObject();
		try {
			JSONArray jarray = new JSONArray();

				// Literal strings that match the SNS_ constant values, so JavaScript can pass them
				// straight back as "site" to login.
				jarray.put("qq");
				jarray.put("sina");
				jarray.put("wechat");
				jarray.put("douban");
				jarray.put("renren");
				jarray.put("qweibo");
				obj.put("content", jarray);
				obj.put("message", "");
				obj.put("result", 0);

		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
		callbackContext.sendPluginResult(result);
	}
	
	/**
	 * 获取可绑定的平台
	 */
	private void availableBindSite(JSONArray args, CallbackContext callbackContext) {
		JSONObject obj = new JSONObject();
		try {
			JSONArray jarray = new JSONArray();

				// Besides the login sites, the bind list adds qzone, which doBind handles in the
				// same branch as qq.
				jarray.put("qq");
				jarray.put("sina");
				jarray.put("wechat");
				jarray.put("qzone");

				jarray.put("qweibo");
				jarray.put("douban");
				jarray.put("renren");
				obj.put("content", jarray);
				obj.put("message", "");
				obj.put("result", 0);
			

		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
		callbackContext.sendPluginResult(result);
	}
	
	/**
	 * 获取可分享的平台
	 */
	private void availableShareSite(JSONArray args, CallbackContext callbackContext) {
		JSONObject obj = new JSONObject();
		try {
			JSONArray jarray = new JSONArray();
			
			// The entries match doShareTo's branches: WeChat appears as wechat.session and
			// wechat.moment, because doShareTo has no branch for plain "wechat".
			jarray.put("qq");
			jarray.put("sina");
			jarray.put("wechat.session");
			jarray.put("wechat.moment");
			jarray.put("qzone");
			jarray.put("qweibo");
			jarray.put("douban");
			jarray.put("renren");
			obj.put("content", jarray);
			obj.put("message", "");
			obj.put("result", 0);

		} catch (JSONException e) {
			resultERROR(callbackContext, "error");
			e.printStackTrace();
		}
		PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
		callbackContext.sendPluginResult(result);
	}

	/**
	 * 返回处理成功
	 */
	private void doLoginOK(CallbackContext callbackContext) {
		// When callbackContext is null, nothing is built or sent.
		if (callbackContext != null) {
			JSONObject obj = new JSONObject();
			try {
				// The success envelope carries an empty object as content, an empty message and
				// result 0.
				obj.put("content", new JSONObject());
				obj.put("message", "");
				obj.put("result", 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			PluginResult result = new PluginResult(PluginResult.Status.OK, obj);
			callbackContext.sendPluginResult(result);
		}
	}

	/**
	 * 返回处理失败
	 */
	private void resultERROR(CallbackContext callbackContext, String msg) {
		// When callbackContext is null, nothing is sent.
		if (callbackContext != null) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("content", new JSONObject());
				obj.put("message", msg);
				// Failures use result -1 together with Status.ERROR, so the JavaScript error
				// callback receives the envelope with the given message.
				obj.put("result", -1);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			PluginResult result = new PluginResult(PluginResult.Status.ERROR, obj);
			callbackContext.sendPluginResult(result);
		}
	}

}
