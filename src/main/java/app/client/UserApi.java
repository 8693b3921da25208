/*
 * Builds and sends user-account requests (phone check, password, token and SMS login, SMS code,
 * phone verification, registration, password reset) and parses JSON replies into small String
 * arrays or Gson-mapped objects. Each request method packs a JSON body into RequestParams under
 * params-json with empty headers and a JSON content type, then hands it to ApiRequests with the
 * caller's callback. Parse methods take a reply body and an app error code and return a status in
 * element 0 and data or an error message in element 1. A shared nonce list grows through newNonce
 * and is sent whole by later login, verification, registration and reset requests until
 * resetNonces clears it. Login data saved under KEY_USER is read back by getCurrentUser.
 */
package app.client;

import android.content.Context;

import app.http.ApiRequests;
import app.http.AppUtils;

import com.google.gson.Gson;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ContainerInfo;
import com.hp.smartmobile.service.IResourceManager;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.UserPhoneVerifyResult;
import com.bellelor.android.phhs.vo.UserResetpwdResult;
import com.bellelor.android.phhs.vo.SmsCodeInfo;
import com.bellelor.android.phhs.vo.UserProfile;
import com.bellelor.android.phhs.vo.ToggleState;
import com.bellelor.brandphhs.AppConfig;

import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.RequestParams;
import app.storage.PrefsStore;

public class UserApi {
	private static UserApi instance = null;
	/**
	 * Push registration ID fetched from JPush and reused; if the lookup gives null, it is queried
	 * again on the next call.
	 */
	private static String pushRegId = null;
	/**
	 * Nonces gathered by newNonce; serialized as a JSON array string into the nonces field of the
	 * requests that send them.
	 */
	JSONArray nonces = new JSONArray();
	
	public synchronized static UserApi getInstance() {
		if (instance == null) {
			instance = new UserApi();
		}
		return instance;
	}
	
	/**
	 * Synchronized so concurrent callers share one lookup of the registration ID.
	 */
	public synchronized static String getPushRegId(Context context) {
		if (pushRegId == null) {
			pushRegId = cn.jpush.android.api.JPushInterface.getRegistrationID(context);
		}
		return pushRegId;
	}
	
	/**
	 * Posts the phone number with device ID and push ID to /user/phone/registered; the reply goes
	 * only to resp. If building the JSON fails, the request still goes out with an empty body.
	 */
	public void checkPhoneRegistered(Context context, String phoneNum, HttpResponseCallback resp) {
		RequestParams params = new RequestParams();
		String body = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("phone", phoneNum);
			jo.put("ndi", true);
			// The device ID comes from the container info of the SmartMobile resource service;
			// each request that reports the device repeats this lookup.
			ContainerInfo ci = ((IResourceManager)(SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE"))).getContainerInfo();
			jo.put("deviceType", "android");
			jo.put("deviceId", ci.getDeviceId());
			jo.put("jPushRegId", getPushRegId(context));
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params-json", body);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		String url = AppConfig.getInstance().getLocalApiUrl() + "/user/phone/registered";
		ApiRequests.sendJsonParams(context, url, params, new HashMap<String, String>(), "POST", resp);
	}
	
	/**
	 * Turns a reply whose data is a JSON array into {"0", array JSON} on success and {errCode,
	 * message} on a server error. It gives {"100000", ""} for AppErrCode 1, unreadable JSON, or
	 * missing errCode or data. Example: {"errCode":0,"data":[1,2]} gives {"0", "[1,2]"}.
	 */
	public String[] parseDataArrayResponse(Context context, String responseBody, int AppErrCode) {
		String[] result = null;
		if (AppErrCode == 1) {
			result = new String[2];
			result[0] = "100000";
			result[1] = "";
			return result;
		}
		try {
			JSONObject jsonObjectRoot = new JSONObject(responseBody);
			int errCode = jsonObjectRoot.getInt("errCode");
            if (errCode != 0) {
                result = new String[2];
                result[0] = errCode + "";
                // AppDataService builds the message from the code and the whole reply object.
                String errMsg = AppDataService.getInstance().buildErrorMessage(errCode, jsonObjectRoot);
                result[1] = errMsg;
                return result;
            } else {
            	String data = jsonObjectRoot.getJSONArray("data").toString();
            	if (data != null && data != "") {	
        			result = new String[2];
        			result[0] = "0";
        			result[1] = data;
        			return result;
            	}
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
		result = new String[2];
		result[0] = "100000";
		result[1] = "";
		return result;
	}
	
	/**
	 * Reads a JSON array of three booleans into a ToggleState in the order enabled, visible,
	 * checked. Unreadable JSON gives null. A short array such as [true,false] gives an object with
	 * only the first two set, since those setters ran before getBoolean(2) threw.
	 */
	public ToggleState parseBooleanFlags(String result) {
		ToggleState ts = null;
    	try {
    		JSONArray ja = new JSONArray(result);
    		ts = new ToggleState();
    		ts.setEnabled(ja.getBoolean(0));
    		ts.setVisible(ja.getBoolean(1));
    		ts.setChecked(ja.getBoolean(2));
        } catch (Exception e) {
        	e.printStackTrace();
    	}
    	return ts;
	}
	
	/**
	 * Password login to /user/login. smsCode is added only when non-empty; the city ID, pending
	 * nonces, device ID and push ID go with every call.
	 */
	public void loginByPassword(Context context, String phoneNum, String pwd, String smsCode, String sms, HttpResponseCallback resp) {
		RequestParams params = new RequestParams();
		String body = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("phone", phoneNum);
			jo.put("pwd", pwd);
			if (AppUtils.isNotEmpty(smsCode)) jo.put("smsCode", smsCode);
			// The city code is sent as a number, so it must parse as an integer; only
			// JSONException is caught here.
			String cityId = AppDataService.getInstance().getCityCode(context, null, Integer.valueOf(1));
			if (cityId != null && !cityId.equals("")) jo.put("cityId", Integer.valueOf(cityId));
			jo.put("nonces", getNonces());
			ContainerInfo ci = ((IResourceManager)(SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE"))).getContainerInfo();
			jo.put("deviceType", "android");
			jo.put("deviceId", ci.getDeviceId());
			jo.put("jPushRegId", getPushRegId(context));
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params-json", body);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		String url = AppConfig.getInstance().getLocalApiUrl() + "/user/login";
		ApiRequests.sendJsonParams(context, url, params, new HashMap<String, String>(), "POST", resp);
	}
	
	/**
	 * Parses the login reply and saves the user data under KEY_USER on success. AppErrCode 1
	 * instead returns {"0", stored KEY_USER}, which lets getCurrentUser read the saved user
	 * without a request.
	 */
	public String[] parseLoginResult(Context context, String responseBody, int AppErrCode, String pwd) {
		String[] result = null;
		if (AppErrCode == 1) {
			result = new String[2];
			result[0] = "0";
			result[1] = PrefsStore.getString("KEY_USER", context);
			return result;
		}
		try {
			JSONObject jsonObjectRoot = new JSONObject(responseBody);
			int errCode = jsonObjectRoot.getInt("errCode");
            if (errCode != 0) {
                result = new String[2];
                result[0] = errCode + "";
                String errMsg = AppDataService.getInstance().buildErrorMessage(errCode, jsonObjectRoot);
                result[1] = errMsg;
            } else {
            	JSONObject jsonObject = jsonObjectRoot.getJSONObject("data");
            	// Taken before pwd is added, so preferences keep the user data without the
            	// password, while the returned data carries it when pwd is non-empty.
            	String stored = jsonObject.toString();
            	if (AppUtils.isNotEmpty(pwd)) jsonObject.put("pwd", pwd);
            	String data = jsonObject.toString();
            	if (data != null && data != "") {	
            		PrefsStore.putString("KEY_USER", stored, context);
        			result = new String[2];
        			result[0] = "0";
        			result[1] = data;
            	} else {
        			result = new String[2];
        			result[0] = "100000";
        			result[1] = "";
            	}
            }
        } catch (Exception e) {
        	e.printStackTrace();
        	result = new String[2];
			result[0] = "100000";
			result[1] = "";
        }
		return result;
	}
	
	/**
	 * Maps user JSON to UserProfile with Gson; returns null when parsing throws.
	 */
	public UserProfile parseUserInfo(String json) {
		UserProfile userInfo = null;
		try {
			userInfo = (UserProfile)(new Gson().fromJson(json, UserProfile.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userInfo;
	}
	
	/**
	 * Unlike the other requests, this one goes through sendParams as a GET; with an empty token
	 * the body is just {}.
	 */
	public void loginByToken(Context context, String token, HttpResponseCallback resp) {
		RequestParams params = new RequestParams();
		String body = "";
		try {
			JSONObject jo = new JSONObject();
			if (AppUtils.isNotEmpty(token)) jo.put("token", token);			
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params-json", body);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		String url = AppConfig.getInstance().getLocalApiUrl() + "/user/token";
		ApiRequests.sendParams(context, url, params, new HashMap<String, String>(), "GET", resp);
	}
	
	/**
	 * Asks /smscode to send a code. Each call appends a new timestamp nonce, so later login,
	 * verification, registration or reset calls send every nonce gathered since the last
	 * resetNonces.
	 */
	public void requestSmsCode(Context context, String phoneNum, String captcha, HttpResponseCallback resp) {
		RequestParams params = new RequestParams();
		String body = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("phone", phoneNum);
			ContainerInfo ci = ((IResourceManager)(SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE"))).getContainerInfo();
			jo.put("deviceType", "android");
			jo.put("deviceId", ci.getDeviceId());
			jo.put("jPushRegId", getPushRegId(context));
			if (AppUtils.isNotEmpty(captcha)) jo.put("captcha", captcha);
			jo.put("nonce", newNonce());
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params-json", body);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		String url = AppConfig.getInstance().getLocalApiUrl() + "/smscode";
		ApiRequests.sendJsonParams(context, url, params, new HashMap<String, String>(), "POST", resp);
	}
	
	/**
	 * On success, saves the data object under KEY_SMSCODE_RESP and returns three elements, the
	 * third empty. Errors and failures return two elements, with the same codes as the other
	 * parsers.
	 */
	public String[] parseSmsCodeResult(Context context, String responseBody, int AppErrCode) {
		String[] result = null;
		if (AppErrCode == 1) {
			result = new String[2];
			result[0] = "100000";
			result[1] = "";
			return result;
		}
		try {
			JSONObject jsonObjectRoot = new JSONObject(responseBody);
			int errCode = jsonObjectRoot.getInt("errCode");
            if (errCode == 0) {
            	String data = jsonObjectRoot.getJSONObject("data").toString();
            	PrefsStore.putString("KEY_SMSCODE_RESP", data, context);
            	result = new String[3];
    			result[0] = "0";
    			result[1] = data;
    			result[2] = "";
            	return result;
            } else {
            	jsonObjectRoot.optString("errData");
            	result = new String[2];
                result[0] = errCode + "";
                String errMsg = AppDataService.getInstance().buildErrorMessage(errCode, jsonObjectRoot);
                result[1] = errMsg;
                return result;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
		result = new String[2];
		result[0] = "100000";
		result[1] = "";
		return result;
	}
	
	/**
	 * Gson mapping of SMS code data into SmsCodeInfo; null if parsing throws.
	 */
	public SmsCodeInfo parseSmsCodeInfo(String json) {
		SmsCodeInfo smsCodeInfo = null;
		try {
			smsCodeInfo = (SmsCodeInfo)(new Gson().fromJson(json, SmsCodeInfo.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smsCodeInfo;
	}

	/**
	 * Posts phone and code to /user/phone/verify with the same city, nonce and device fields as
	 * the login requests.
	 */
	public void verifyPhone(Context context, String phoneNum, String smsCode, HttpResponseCallback resp) {
		RequestParams params = new RequestParams();
		String body = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("phone", phoneNum);
			if (AppUtils.isNotEmpty(smsCode)) jo.put("smsCode", smsCode);
			String cityId = AppDataService.getInstance().getCityCode(context, null, Integer.valueOf(1));
			if (cityId != null && !cityId.equals("")) jo.put("cityId", Integer.valueOf(cityId));
			jo.put("nonces", getNonces());
			ContainerInfo ci = ((IResourceManager)(SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE"))).getContainerInfo();
			jo.put("deviceType", "android");
			jo.put("deviceId", ci.getDeviceId());
			jo.put("jPushRegId", getPushRegId(context));
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params-json", body);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		String url = AppConfig.getInstance().getLocalApiUrl() + "/user/phone/verify";
		ApiRequests.sendJsonParams(context, url, params, new HashMap<String, String>(), "POST", resp);
	}

	/**
	 * Same result shape as parseDataObjectResponse, but a successful data object is also saved
	 * under KEY_USERPHONEVERIFY_RESP.
	 */
	public String[] parseVerifyPhoneResult(Context context, String responseBody, int AppErrCode) {
		String[] result = null;
		if (AppErrCode == 1) {
			result = new String[2];
			result[0] = "100000";
			result[1] = "";
			return result;
		}
		try {
			JSONObject jsonObjectRoot = new JSONObject(responseBody);
			int errCode = jsonObjectRoot.getInt("errCode");
            if (errCode == 0) {
            	String data = jsonObjectRoot.getJSONObject("data").toString();
            	PrefsStore.putString("KEY_USERPHONEVERIFY_RESP", data, context);
            	result = new String[2];
    			result[0] = "0";
    			result[1] = data;
            	return result;
            } else {
            	result = new String[2];
                result[0] = errCode + "";
                String errMsg = AppDataService.getInstance().buildErrorMessage(errCode, jsonObjectRoot);
                result[1] = errMsg;
                return result;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
		result = new String[2];
		result[0] = "100000";
		result[1] = "";
		return result;
	}
	
	/**
	 * Gson mapping of phone-verification data into UserPhoneVerifyResult; null if parsing throws.
	 */
	public UserPhoneVerifyResult parseSessionInfo(String json) {
		UserPhoneVerifyResult sessionInfo = null;
		try {
			sessionInfo = (UserPhoneVerifyResult)(new Gson().fromJson(json, UserPhoneVerifyResult.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sessionInfo;
	}
	
	/**
	 * Posts the token to /user/token/valid. Unlike loginByToken, the token is put without an
	 * emptiness check.
	 */
	public void validateToken(Context context, String token, HttpResponseCallback resp) {
		RequestParams params = new RequestParams();
		String body = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("token", token);			
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params-json", body);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		String url = AppConfig.getInstance().getLocalApiUrl() + "/user/token/valid";
		ApiRequests.sendJsonParams(context, url, params, new HashMap<String, String>(), "POST", resp);
	}
	
	/**
	 * Only errCode matters here: 0 gives {"0", ""} and any other code gives {errCode, message}.
	 * AppErrCode 1 or an unreadable reply gives {"100000", ""}.
	 */
	public String[] parseTokenValidResult(Context context, String responseBody, int AppErrCode) {
		String[] result = null;
		if (AppErrCode == 1) {
			result = new String[2];
			result[0] = "100000";
			result[1] = "";
			return result;
		}
		try {
			JSONObject jsonObjectRoot = new JSONObject(responseBody);
			int errCode = jsonObjectRoot.getInt("errCode");
            if (errCode == 0) {
            	result = new String[2];
    			result[0] = "0";
    			result[1] = "";
            	return result;
            } else {
            	result = new String[2];
                result[0] = errCode + "";
                String errMsg = AppDataService.getInstance().buildErrorMessage(errCode, jsonObjectRoot);
                result[1] = errMsg;
                return result;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
		result = new String[2];
		result[0] = "100000";
		result[1] = "";
		return result;
	}

	/**
	 * SMS-code login to /user/smsLogin; the body fields match verifyPhone, and the reply goes to
	 * resp unparsed.
	 */
	public void smsLogin(Context context, String phoneNum, String smsCode, HttpResponseCallback resp) {
		RequestParams params = new RequestParams();
		String body = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("phone", phoneNum);
			if (AppUtils.isNotEmpty(smsCode)) jo.put("smsCode", smsCode);
			String cityId = AppDataService.getInstance().getCityCode(context, null, Integer.valueOf(1));
			if (cityId != null && !cityId.equals("")) jo.put("cityId", Integer.valueOf(cityId));
			jo.put("nonces", getNonces());
			ContainerInfo ci = ((IResourceManager)(SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE"))).getContainerInfo();
			jo.put("deviceType", "android");
			jo.put("deviceId", ci.getDeviceId());
			jo.put("jPushRegId", getPushRegId(context));
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params-json", body);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		String url = AppConfig.getInstance().getLocalApiUrl() + "/user/smsLogin";
		ApiRequests.sendJsonParams(context, url, params, new HashMap<String, String>(), "POST", resp);
	}

	/**
	 * The registration body includes only the optional fields that are non-empty. smsCode is
	 * always put, together with city, nonces and device fields.
	 */
	public void registerUser(Context context, String phoneNum, String smsCode, String email, String nickname, 
			String gender, String bYear, String birthday, String pwd,
			String photo, String photoPath, String sns, String snsUID, String snsToken,
			HttpResponseCallback resp) {
		RequestParams params = new RequestParams();
		String body = "";
		try {
			JSONObject jo = new JSONObject();
			if (AppUtils.isNotEmpty(phoneNum)) jo.put("phone", phoneNum);
			if (AppUtils.isNotEmpty(email)) jo.put("email", email);
			jo.put("smsCode", smsCode);
			if (AppUtils.isNotEmpty(pwd)) jo.put("pwd", pwd);
			if (AppUtils.isNotEmpty(nickname)) jo.put("nickname", nickname);
			if (AppUtils.isNotEmpty(gender)) jo.put("gender", gender);
			if (AppUtils.isNotEmpty(bYear)) jo.put("bYear", bYear);
			if (AppUtils.isNotEmpty(birthday)) jo.put("birthday", birthday);
			if (AppUtils.isNotEmpty(sns)) jo.put("sns", sns);
			if (AppUtils.isNotEmpty(snsUID)) jo.put("snsUID", snsUID);
			if (AppUtils.isNotEmpty(snsToken)) jo.put("snsToken", snsToken);
			if (AppUtils.isNotEmpty(photo)) jo.put("photo", photo);
			if (AppUtils.isNotEmpty(photoPath)) jo.put("photoPath", photoPath);
			String cityId = AppDataService.getInstance().getCityCode(context, null, Integer.valueOf(1));
			if (cityId != null && !cityId.equals("")) jo.put("cityId", Integer.valueOf(cityId));
			jo.put("nonces", getNonces());
			ContainerInfo ci = ((IResourceManager)(SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE"))).getContainerInfo();
			jo.put("deviceType", "android");
			jo.put("deviceId", ci.getDeviceId());
			jo.put("jPushRegId", getPushRegId(context));
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params-json", body);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		String url = AppConfig.getInstance().getLocalApiUrl() + "/user/register";
		ApiRequests.sendJsonParams(context, url, params, new HashMap<String, String>(), "POST", resp);
	}
	
	/**
	 * Password reset to /user/resetpwd. It sends nonces but no device or city fields, and the new
	 * password goes under newPwd.
	 */
	public void resetPassword(Context context, String phone, String smsCode, String newpwd, HttpResponseCallback resp) {
		RequestParams params = new RequestParams();
		String body = "";
		try {
			JSONObject jo = new JSONObject();
			jo.put("phone", phone);
			if (AppUtils.isNotEmpty(smsCode)) jo.put("smsCode", smsCode);
			if (AppUtils.isNotEmpty(newpwd)) jo.put("newPwd", newpwd);
			jo.put("nonces", getNonces());
			body = jo.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("params-json", body);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		String url = AppConfig.getInstance().getLocalApiUrl() + "/user/resetpwd";
		ApiRequests.sendJsonParams(context, url, params, new HashMap<String, String>(), "POST", resp);
	}
	
	/**
	 * Parser for replies whose data is a JSON object: {"0", object JSON} or {errCode, message}. It
	 * gives {"100000", ""} when AppErrCode is 1, the JSON is unreadable, or data is not an object.
	 */
	public String[] parseDataObjectResponse(Context context, String responseBody, int AppErrCode) {
		String[] result = null;
		if (AppErrCode == 1) {
			result = new String[2];
			result[0] = "100000";
			result[1] = "";
			return result;
		}
		try {
			JSONObject jsonObjectRoot = new JSONObject(responseBody);
			int errCode = jsonObjectRoot.getInt("errCode");
            if (errCode == 0) {
            	String data = jsonObjectRoot.getJSONObject("data").toString();
            	result = new String[2];
    			result[0] = "0";
    			result[1] = data;
            	return result;
            } else {
            	result = new String[2];
                result[0] = errCode + "";
                String errMsg = AppDataService.getInstance().buildErrorMessage(errCode, jsonObjectRoot);
                result[1] = errMsg;
                return result;
            }
        } catch (Exception e) {
        	e.printStackTrace();
        }
		result = new String[2];
		result[0] = "100000";
		result[1] = "";
		return result;
	}
	
	/**
	 * Gson mapping into UserResetpwdResult; null if parsing throws.
	 */
	public UserResetpwdResult parseProfileInfo(String json) {
		UserResetpwdResult userProfile = null;
		try {
			userProfile = (UserResetpwdResult)(new Gson().fromJson(json, UserResetpwdResult.class));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userProfile;
	}
	
	public void resetNonces() {
		nonces = new JSONArray();
	}
	
	/**
	 * Nonces are millisecond timestamps, so two calls in the same millisecond add the same value
	 * twice.
	 */
	public String newNonce() {
		String nonce = "" + new Date().getTime();
		nonces.put(nonce);
		return nonce;
	}
	
	public String getNonces() {
		return nonces.toString();
	}
	
	public UserProfile getCurrentUser(Context context) {
		UserProfile user = null;
		try {
			// AppErrCode 1 makes parseLoginResult read KEY_USER instead of parsing a reply, so no
			// response body is needed.
			String[] result = parseLoginResult(context, null, 1, null);
			// If the stored text fails to parse, parseUserInfo gives null and so does this method;
			// other exceptions also leave user null.
			if (Integer.valueOf(result[0]) == 0) user = UserApi.getInstance().parseUserInfo(result[1]);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	/**
	 * Removes the user saved by parseLoginResult under KEY_USER; exceptions from the store are
	 * only printed.
	 */
	public void clearUser(Context context) {
		try {
			PrefsStore.remove("KEY_USER", context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
