/*
 * Client-side data layer that fetches app content from the local API, caches it in preferences and
 * routes configurable "actions" to screens. Most content endpoints follow the same cycle: a
 * request method sends the timestamp saved from the last response, and the matching resolve method
 * compares the returned data.ts with that saved value, serving the cached copy on a match or
 * saving the new timestamp and payload otherwise. Resolve methods return a two-element array of a
 * code ("0" for success) and a JSON string, which the parse methods then map onto value objects.
 * City selection is stored as a JSON array and read back through loadCityInfo, and handleAction
 * dispatches an action object by its "type" to a web container, an image viewer, another installed
 * app, a browser or the login screen.
 */
package app.client;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.gson.Gson;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.config.ServiceConfig;
import com.hp.smartmobile.service.IResourceManager;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.ui.LoginVerify1Activity;
import com.bellelor.android.phhs.ui.SysContainer2Activity;
import com.bellelor.android.phhs.ui.SysContainerActivity;
import com.bellelor.android.phhs.ui.SysImageShowActivity;
import com.bellelor.android.phhs.vo.ActionParams;
import com.bellelor.android.phhs.vo.Banner;
import com.bellelor.android.phhs.vo.BarcodeScanResult;
import com.bellelor.android.phhs.vo.CrmGoldInfo;
import com.bellelor.android.phhs.vo.CrmPrivilege;
import com.bellelor.android.phhs.vo.HomeCounts;
import com.bellelor.android.phhs.vo.LegalNotice;
import com.bellelor.android.phhs.vo.RankedItem;
import com.bellelor.android.phhs.vo.HomeResponse;
import com.bellelor.android.phhs.vo.HomeConfig;
import com.bellelor.android.phhs.vo.PageIcon;
import com.bellelor.android.phhs.vo.ProductItem;
import com.bellelor.android.phhs.vo.StoreDetail;
import com.bellelor.android.phhs.vo.UserBrief;
import com.bellelor.android.phhs.vo.UserProfile;
import com.bellelor.brandphhs.AppConfig;
import app.http.ApiRequests;
import app.http.AppUtils;
import app.request.RequestParams;
import app.storage.PrefsStore;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataService {

	private static AppDataService instance;
	public HomeConfig home;//首页内容
	
	/**
	 * Lazily created shared instance; the method is synchronized so concurrent first calls cannot
	 * create two instances.
	 */
	public static synchronized AppDataService getInstance(){  
        if (instance == null) {  
        	instance = new AppDataService();  
        }  
        return instance;  
    }
	
	//---加载首页
	public void requestHome(Context context,HttpResponseCallback callback){
	
		// The query is passed as a JSON string under "params-json", with an empty JSON object for
		// extra headers, and sent as a GET to "/home".
		RequestParams params = new RequestParams();
		
		// get parameters
		String params_json_value = "";
		try {
			JSONObject param_obj = new JSONObject();
			
			// Sending the last saved timestamp lets resolveHomeJson recognise an unchanged
			// response by its returned ts; on first launch no ts is sent.
			String old_ts_str = PrefsStore.getValue("KEY_HOME_TS", context);
			if(old_ts_str != null && !old_ts_str.equals(""))
				param_obj.put("ts", Long.valueOf(old_ts_str));
			
			// Mode 1 reads the saved city, so cityId is added only once the user has chosen a
			// city; the code is sent as a number.
			String cityCode = this.getCityCode(context, null , 1 );
			if(cityCode != null && !cityCode.equals(""))
				param_obj.put("cityId",Integer.valueOf(cityCode));
			
			params_json_value = param_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		params.put("params-json", params_json_value);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		
		String api_url = AppConfig.getInstance().getLocalApiUrl() + "/home";
		Map<String, String> request_headers = new HashMap<String, String>();
		ApiRequests.sendParams(context,api_url, params, request_headers, "GET", callback);
	}
	
	/**
	 * Returns the home JSON to parse: resp_code 1 means read the cache only, otherwise the
	 * response's "data" object is used or compared against the cache by its ts.
	 */
	public String resolveHomeJson(Context context,String resp , int resp_code){

		String retJson = "";
		if(resp_code == 1){	
			//读取缓存
			retJson = PrefsStore.getValue("KEY_HOME",context);
		}else{
			try {
				JSONObject wrapper = new JSONObject(resp);
				JSONObject data = wrapper.getJSONObject("data");
			   
			   Long ts = data.getLong("ts");
			   
			   //判断是否和缓存一致
			   String old_ts_str = PrefsStore.getValue("KEY_HOME_TS",context);
				// Timestamps are compared as strings, e.g. a saved "1700" and a returned ts of
				// 1700 give "1700".equals("1700"), so the cached KEY_HOME copy is returned and
				// nothing is rewritten.
				if( old_ts_str != null && !old_ts_str.equals("") && old_ts_str.equals(ts+"") ){
					//读取缓存
					retJson = PrefsStore.getValue("KEY_HOME",context);
				}else{
					//保存最新的时间戳和数据
					PrefsStore.putValue("KEY_HOME_TS",ts+"", context);
					PrefsStore.putValue("KEY_HOME",data.toString(), context);
					retJson = data.toString();
				}
			}catch (Exception e) {
				e.printStackTrace();
				// Any parse failure, including a missing "data" or "ts", falls back to whatever
				// was cached last, which may be null before the first successful load.
				retJson = PrefsStore.getValue("KEY_HOME",context);
			}	
		}
		return retJson;
	}
	//JosnObject解析成HomeConfig对象
	public HomeConfig parseHome( Context context, String json ){
		// Always returns a HomeConfig; on a parse failure it is returned with whatever was set
		// before the exception.
		HomeConfig cfg = new HomeConfig();
		
		try {
			JSONObject data = new JSONObject(json);
		   //json内容转成对象
			List<Banner> banners = new ArrayList<Banner>();
			// Each banner needs every field read with get*; one banner missing any of them throws,
			// which skips setBanners below and every optional section after it.
			JSONArray bannersJson = data.getJSONArray("banners");
			for(int i=0;i<bannersJson.length();i++){   
				JSONObject bnJson = bannersJson.getJSONObject(i);
				Banner banner = new Banner();
				banner.setBannerId(bnJson.getLong("id"));
				banner.setPicUrl(bnJson.getString("pic"));
				// The optional "sAppPic" value is stored as the link URL, and the "desc" value two
				// lines down becomes the jump URL.
				if(AppUtils.hasJsonValue(bnJson, "sAppPic"))banner.setLinkUrl(bnJson.getString("sAppPic"));
				banner.setName(bnJson.getString("name"));
				banner.setJumpUrl( bnJson.getString("desc") );
				banner.setStartTime(bnJson.getLong("start"));
				banner.setEndTime(bnJson.getLong("end"));
				banner.setShareCopy(bnJson.getString("shareCopy"));
				banner.setAllowPraise(bnJson.getBoolean("allowPraise"));
				banner.setAllowShare(bnJson.getBoolean("allowShare"));
				banner.setAllowSign(bnJson.getBoolean("allowSign"));
				banner.setDrawAfterPraise(bnJson.getBoolean("drawAfterPraise"));
				banner.setDrawAfterShare(bnJson.getBoolean("drawAfterShare"));
				banner.setDrawAfterSign(bnJson.getBoolean("drawAfterSign"));
				
				// The banner's "action" object is kept as-is so it can later be passed to
				// handleAction.
				banner.setExtra( bnJson.getJSONObject("action") );
				
				banners.add(banner);
			}
			// The list is only attached after every banner has parsed, so a partial list is never
			// set.
			cfg.setBanners(banners);
			
			// Each optional section is copied as a raw JSONObject only when hasJsonValue reports
			// it present; absent keys leave the matching setter uncalled.
			if(AppUtils.hasJsonValue(data, "mwos")) cfg.setSplash( data.getJSONObject("mwos")  );
			if(AppUtils.hasJsonValue(data, "preorder")) cfg.setSidebar( data.getJSONObject("preorder")  );
			if(AppUtils.hasJsonValue(data, "sAppPreorder")) cfg.setTopBar( data.getJSONObject("sAppPreorder")  );
			if(AppUtils.hasJsonValue(data, "kgold")) cfg.setFooter( data.getJSONObject("kgold")  );
			if(AppUtils.hasJsonValue(data, "balance")) cfg.setMenu( data.getJSONObject("balance")  );
			if(AppUtils.hasJsonValue(data, "mwosExpress")) cfg.setBanner( data.getJSONObject("mwosExpress")  );
			if(AppUtils.hasJsonValue(data, "preorderExpress")) cfg.setPopup( data.getJSONObject("preorderExpress")  );
			if(AppUtils.hasJsonValue(data, "preOrder_Store")) cfg.setConfig( data.getJSONObject("preOrder_Store")  );
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return cfg;
	}
	
	/**
	 * Returns the "action" object of the given JSON, or null when it is missing or not an object.
	 */
	public JSONObject getActionObject( JSONObject obj ){
		JSONObject action = null;
		try {
			action = obj.getJSONObject("action");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return action;
	}
	
	//---加载城市列表-----------------------------------------------------------------------------------------------------------------
	public void requestCommonCities(Context context,HttpResponseCallback callback){
		// Same request shape as requestHome, sending only the saved cities timestamp to
		// "/common/cities".
		RequestParams params = new RequestParams();
		
		// get parameters
		String params_json_value = "";
		try {
			JSONObject param_obj = new JSONObject();
			
			String old_ts_str = PrefsStore.getValue("KEY_COMMONCITIES_TS", context);
			if(old_ts_str != null && !old_ts_str.equals(""))
				param_obj.put("ts", Long.valueOf(old_ts_str));			
			
			params_json_value = param_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		params.put("params-json", params_json_value);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		
		String api_url = AppConfig.getInstance().getLocalApiUrl() + "/common/cities";
		Map<String, String> request_headers = new HashMap<String, String>();
		ApiRequests.sendParams(context,api_url, params, request_headers, "GET", callback);
	}
	
	/**
	 * Unlike resolveHomeJson, this checks errCode first; a non-zero code returns that code with a
	 * message from buildErrorMessage instead of data.
	 */
	public String[] resolveCommonCities(Context context,String resp , int resp_code){
		String[] retArray = null;
		if(resp_code == 1){	
			//直接读取缓存
			retArray = new String[]{"0" , PrefsStore.getValue("KEY_CITIES",context)};
		}else{
			try {
				JSONObject wrapper = new JSONObject(resp);
				//错误编码 0:正常 非0:错误
				int errCode = wrapper.getInt("errCode");
				if(errCode == 0){
					JSONObject data = wrapper.getJSONObject("data");
					Long ts = data.getLong("ts");
				   
					//判断是否和缓存一致
					String old_ts_str = PrefsStore.getValue("KEY_COMMONCITIES_TS",context);
					// A matching timestamp returns the cached KEY_CITIES text; a new one replaces
					// both the cached timestamp and the data.
					if( old_ts_str != null && !old_ts_str.equals("") && old_ts_str.equals(ts+"") ){
						//读取缓存
						retArray = new String[]{"0" , PrefsStore.getValue("KEY_CITIES",context)};
					}else{
						//保存最新的时间戳和数据
						PrefsStore.putValue("KEY_COMMONCITIES_TS",ts+"", context);
						PrefsStore.putValue("KEY_CITIES",data.toString(), context);
						retArray = new String[]{"0" , data.toString()};
					}
				}else{	//错误
					retArray = new String[]{ errCode+"" , getInstance().buildErrorMessage(errCode, wrapper) };
				}
			}catch (Exception e) {
				// On an exception retArray stays null, so callers must handle a null result here,
				// unlike the cache fallback of resolveHomeJson.
				e.printStackTrace();
			}
			
		}

		return retArray;
	}
	/**
	 * Converts cached city data into the picker's JSON: a title, whether it can be cancelled, and
	 * "hotCity" and "items" lists of objects.
	 */
	public String buildCityPickerJson( Context context, String citiesJson ){
		try {
			//是否取消
			String citySelectedName = getCityCode(context, null , 1 ); 
					
			boolean cancelable = false;
			// The picker may only be dismissed when a city is already saved, so a first-time user
			// has to pick one.
			if( citySelectedName != null && !citySelectedName.equals("") ){
				cancelable = true;
			}else{
				cancelable = false;
			}
					
			JSONObject cities = new JSONObject( citiesJson );
			JSONObject wrapper = new JSONObject();	
			//.title 标题
			wrapper.put("title", "选择城市");
					
			//.cancelable	是否可以取消
			wrapper.put("cancelable", cancelable);
					
			wrapper.put("egiftcard", false);
					
			//.hotCity	热门城市：[{id;name;pinyin;data},];
			JSONArray hotCityArray = new JSONArray();
			// Each city arrives as an array [id, name, pinyin]; e.g. [101,"Beijing","beijing"]
			// becomes
			// {"id":101,"name":"Beijing","pinyin":"beijing","data":"[101,\"Beijing\",\"beijing\"]"},
			// and "data" is what loadCityInfo later parses back.
			JSONArray hotCitys = (JSONArray)cities.get("hotCities");
			for(int i=0;i<hotCitys.length();i++){
				JSONObject city = new JSONObject();
				JSONArray cityArray = (JSONArray)hotCitys.get(i);
				if(cityArray.length()>0) city.put("id", cityArray.get(0));
				if(cityArray.length()>1) city.put("name", cityArray.get(1));
				if(cityArray.length()>2) city.put("pinyin", cityArray.get(2));
				if(cityArray.length()>0) city.put("data", cityArray.toString());
				hotCityArray.put(city);					
			}
			wrapper.put("hotCity", hotCityArray);
					
			//.items	城市列表：[{id;name;pinyin;data},]
			JSONArray cityArray = new JSONArray();
			// The full list goes through the same array-to-object conversion as the hot cities.
			JSONArray citys = (JSONArray)cities.get("cities");
			for(int i=0;i<citys.length();i++){
				JSONObject city = new JSONObject();
				JSONArray cArray = (JSONArray)citys.get(i);
				if(cArray.length()>0) city.put("id", cArray.get(0));
				if(cArray.length()>1) city.put("name", cArray.get(1));
				if(cArray.length()>2) city.put("pinyin", cArray.get(2));
				if(cArray.length()>0) city.put("data", cArray.toString());
				cityArray.put(city);						
			}
			wrapper.put("items", cityArray);
	
			return wrapper.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Null is returned when the cached text is missing, not JSON, or lacks either list.
		return null;
	}
	//查找城市列表中的匹配的对象
	public JSONObject findCityByName( Context context,String cityName ){
		// Searches only the cached city data (mode 1), hot cities first, and returns the first
		// city whose name contains cityName, in the same object form as buildCityPickerJson.
		try {
			String[] citiesData = resolveCommonCities( context, null, 1 );
			JSONObject cities = new JSONObject( citiesData[1] );

			JSONArray hotCityArray = new JSONArray();
			JSONArray hotCitys = (JSONArray)cities.get("hotCities");
			for(int i=0;i<hotCitys.length();i++){
				JSONObject city = new JSONObject();
				JSONArray cityArray = (JSONArray)hotCitys.get(i);
				// Matching is a substring test, so "zhou" matches the first city whose name
				// contains it, not necessarily an exact name.
				if(cityArray.length()>1 && String.valueOf(cityArray.get(1)).contains(cityName) ){
					if(cityArray.length()>0) city.put("id", cityArray.get(0));
					if(cityArray.length()>1) city.put("name", cityArray.get(1));
					if(cityArray.length()>2) city.put("pinyin", cityArray.get(2));
					if(cityArray.length()>0) city.put("data", cityArray.toString());	 	
					return city;
				}
			}
			
			JSONArray cityArray = new JSONArray();
			// Reached only when no hot city matched; if neither list matches, the method ends and
			// returns null.
			JSONArray citys = (JSONArray)cities.get("cities");
			for(int i=0;i<citys.length();i++){
				JSONObject city = new JSONObject();
				JSONArray cArray = (JSONArray)citys.get(i);
				if(cArray.length()>1 && String.valueOf(cArray.get(1)).contains(cityName)){
					if(cArray.length()>0) city.put("id", cArray.get(0));
					if(cArray.length()>1) city.put("name", cArray.get(1));
					if(cArray.length()>2) city.put("pinyin", cArray.get(2));
					if(cArray.length()>0) city.put("data", cArray.toString());	 
					return city;
				}
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Takes a picker item's JSON, extracts its city array through loadCityInfo mode 2 and saves
	 * the array text as KEY_CITY; any failure is logged and the saved city is left unchanged.
	 */
	public void saveSelectedCity(Context context,String cityName){
		try {
			UserBrief me = loadCityInfo( context, cityName, 2 );
			PrefsStore.putValue("KEY_CITY", new JSONArray(me.getPhotoUrl()).toString(), context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	//读取城市信息
	public UserBrief loadCityInfo( Context context, String cityName , Integer loadCache ){
		// 1: the saved city (KEY_CITY: its [id, name, pinyin]); 2: a chosen list item {id, name, pinyin, data}
		try {
			// Any loadCache other than 1 treats cityName as a picker item and parses its "data"
			// field; the id must be numeric and the pinyin is optional.
			JSONArray city = new JSONArray(loadCache == 1 ? PrefsStore.getValue("KEY_CITY", context) : new JSONObject(cityName).getString("data"));
			return new UserBrief(city.getLong(0), city.getString(1), city.optString(2), city.toString());
		} catch (Exception e) {
			// Missing preferences, malformed JSON or a null loadCache all end here, so callers
			// receive null rather than an exception.
			return null;
		}
	}
	/**
	 * Returns the loaded city's getUserId value as text, or null when loadCityInfo returns null
	 * and the dereference throws.
	 */
	public String getCityCode( Context context, String cityName , Integer loadCache ){
		String cityCode = null;
		try {
			UserBrief city = loadCityInfo(context, cityName , loadCache);
			cityCode = city.getUserId()+"";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cityCode;
	}
	/**
	 * Returns the loaded city's getToken value, or null when no city can be loaded.
	 */
	public String getCityName( Context context ,  String cityName , Integer loadCache){
		String code = null;
		try {
			UserBrief city = loadCityInfo(context, cityName , loadCache);
			code = city.getToken();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return code;
	}	
	
	
	//---加载图标区域信息-PH-----------------------------------------------------------------------------------------------------------------
	public void requestPageIconsPh(Context context,HttpResponseCallback callback){
		// Same request pattern as the other cached endpoints, using the KEY_PAGEICONSPH_TS
		// timestamp and "/page/icons/ph".
		RequestParams params = new RequestParams();
		
		// get parameters
		String params_json_value = "";
		try {
			JSONObject param_obj = new JSONObject();
			
			String pageIconsPh_ts_str = PrefsStore.getValue("KEY_PAGEICONSPH_TS", context);
			if( AppUtils.isNotEmpty(pageIconsPh_ts_str) )param_obj.put("ts", Long.valueOf(pageIconsPh_ts_str));
			
			params_json_value = param_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		params.put("params-json", params_json_value);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		
		String api_url = AppConfig.getInstance().getLocalApiUrl() + "/page/icons/ph";
		Map<String, String> request_headers = new HashMap<String, String>();
		ApiRequests.sendParams(context,api_url, params, request_headers, "GET", callback);
	}
	
	/**
	 * Does not read errCode; any failure, like mode 1, returns "0" with the cached KEY_PH text,
	 * which may be null.
	 */
	public String[] resolvePageIconsPh(Context context,String resp,int resp_code){
		String[] retArray = null;
		if(resp_code == 1){	
			//读取缓存
			String diskJson = PrefsStore.getValue("KEY_PH",context);
			retArray = new String[]{"0" , diskJson };
		}else{
			try {
				JSONObject data = new JSONObject(resp).getJSONObject("data");
				Long ts = data.getLong("ts");
				//判断是否和缓存一致
				String ph_ts_str = PrefsStore.getValue("KEY_PAGEICONSPH_TS",context);
				if( ph_ts_str != null && !ph_ts_str.equals("") && ph_ts_str.equals(ts+"") ){
					//读取缓存
					String diskJson = PrefsStore.getValue("KEY_PH",context);
					retArray = new String[]{"0" , diskJson };
				}else{
					//保存最新的时间戳和数据
					PrefsStore.putValue("KEY_PAGEICONSPH_TS",ts+"", context);
					PrefsStore.putValue("KEY_PH",data.toString(), context);
					retArray = new String[]{"0" , data.toString() };
				}
			}catch (Exception e) {
				e.printStackTrace();
				// Even on failure the code is "0", so callers cannot tell a fresh payload from a
				// fallback.
				retArray = new String[]{"0" , PrefsStore.getValue("KEY_PH",context) };
			}		
		}
		return retArray;
	}
	
	/**
	 * Builds the icon list from the "icons" array; an error keeps the icons already added and
	 * drops the rest.
	 */
	public List<PageIcon> parseIcons(Context context,String json){
		List<PageIcon> icons = new ArrayList<PageIcon>();
		try {
			JSONObject data = new JSONObject(json);
		
		   //json内容转成对象
			JSONArray iconsJsonArray = data.getJSONArray("icons");
			for(int i=0;i<iconsJsonArray.length();i++){   
				JSONObject icon_json = iconsJsonArray.getJSONObject(i);
				icons.add(parseIcon(context,icon_json));
			}
			
		}catch (Exception e) {
			e.printStackTrace();
		}
		return icons;
	}
	
	/**
	 * Gson fills the matching fields, then the raw "action" object is attached separately so
	 * handleAction can use it; a failure returns null, which parseIcons still adds.
	 */
	public PageIcon parseIcon( Context context,JSONObject json ){
		PageIcon pageIcon = null;
		try {
			pageIcon = new Gson().fromJson(json.toString(), PageIcon.class);
			if(AppUtils.hasJsonValue(json, "action")) pageIcon.setExtra( json.getJSONObject("action") );
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageIcon;
	}
	
	
	
	//---加载k金数据-----------------------------------------------------------------------------------------------------------------
	public void requestCrmGold(Context context,String token, HttpResponseCallback callback){
		
		// The token is sent only when non-empty; there is no timestamp because this payload is not
		// compared against a cache.
		RequestParams params = new RequestParams();
		
		// get parameters
		String params_json_value = "";
		try {
			JSONObject param_obj = new JSONObject();
			if( AppUtils.isNotEmpty(token) )param_obj.put("token", token);
			params_json_value = param_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		params.put("params-json", params_json_value);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		
		String api_url = AppConfig.getInstance().getLocalApiUrl() + "/crm/gold";
		Map<String, String> request_headers = new HashMap<String, String>();
		ApiRequests.sendParams(context,api_url, params, request_headers, "GET", callback);
	}
	
	/**
	 * Every successful response overwrites KEY_K_GOLD, and any failure falls back to that cache
	 * with code "0".
	 */
	public String[] resolveKGold(Context context,String resp , int resp_code){
		
		String[] retArray = null;
		if(resp_code == 1){	
			//读取缓存
			retArray = new String[]{ "0" , PrefsStore.getValue("KEY_K_GOLD",context) };
		}else{
			try {
				JSONObject data = new JSONObject(resp).getJSONObject("data");
				PrefsStore.putValue("KEY_K_GOLD",data.toString(), context);
				retArray = new String[]{ "0" , data.toString() };
			}catch (Exception e) {
				e.printStackTrace();
				retArray = new String[]{ "0" , PrefsStore.getValue("KEY_K_GOLD",context) };
			}
		}
		
		return retArray;
	}
	
	/**
	 * Maps the gold payload with Gson; returns null if the JSON does not fit CrmGoldInfo.
	 */
	public CrmGoldInfo parseWrapper(String json){
		CrmGoldInfo result = null;
		try {
			result = new Gson().fromJson(json, CrmGoldInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	//---扫码积分-----------------------------------------------------------------------------------------------------------------
	public void requestBarcodeScanPoint(Context context,String qrc,String token, HttpResponseCallback callback){
		
		// Sends the scanned code and token; both are optional and omitted when empty.
		RequestParams params = new RequestParams();
		
		// get parameters
		String params_json_value = "";
		try {
			JSONObject param_obj = new JSONObject();
			if( AppUtils.isNotEmpty(qrc) )param_obj.put("qrc", qrc);
			if( AppUtils.isNotEmpty(token) )param_obj.put("token", token);
			params_json_value = param_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		params.put("params-json", params_json_value);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		
		String api_url = AppConfig.getInstance().getLocalApiUrl() + "/barcode/scpoint";
		Map<String, String> request_headers = new HashMap<String, String>();
		// Uses sendEncodedParams instead of the sendParams call used by the cached endpoints.
		ApiRequests.sendEncodedParams(context,api_url, params, request_headers, "GET", callback);
	}
	
	/**
	 * Starts from the default pair {"100000", ""}, which is returned for mode 1, for an exception
	 * and when no data string is produced.
	 */
	public String[] resolveBarcodeScan(Context context,String resp , int resp_code){
		
		String[] retArray = {"100000", ""};
		try {
			
			if(resp_code == 1){	
				return retArray;
			}
			
			JSONObject wrapper = new JSONObject(resp);
			//错误编码 0:正常 非0:错误
			int errCode = wrapper.getInt("errCode");
			if(errCode !=0 ){	//错误
				// A non-zero errCode returns that code with the message text from
				// buildErrorMessage.
				return new String[]{ errCode+"", buildErrorMessage(errCode, wrapper) };
			}
			
			String data = wrapper.getJSONObject("data").toString();
			if(data ==null || data == ""){
				return retArray;
			}else{
				retArray = new String[]{"0" , data };
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return retArray;
	}
	
	/**
	 * Maps the scan result data with Gson; returns null on a mapping failure.
	 */
	public BarcodeScanResult parseCouponInfo(String json){
		BarcodeScanResult result = null;
		try {
			result = new Gson().fromJson(json, BarcodeScanResult.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	//删除留言记录...DELETE
	public void deleteMessage(Context context,String msg_id,String token, HttpResponseCallback callback){
		
		// msg_id is appended to the path as given; only the token travels in the JSON body sent
		// with DELETE.
		RequestParams params = new RequestParams();
		
		// get parameters
		String params_json_value = "";
		try {
			JSONObject param_obj = new JSONObject();
			if( AppUtils.isNotEmpty(token) )param_obj.put("token", token);
			params_json_value = param_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		params.put("params-json", params_json_value);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		
		String api_url = AppConfig.getInstance().getLocalApiUrl() + "/user/msg/"+msg_id;
		Map<String, String> request_headers = new HashMap<String, String>();
		ApiRequests.sendJsonParams(context,api_url, params, request_headers, "DELETE", callback);
	}
	
	//标记留言记录 已读...POST
	public void markMessageRead(Context context,String id,String token, HttpResponseCallback callback){
		
		RequestParams params = new RequestParams();
		
		// get parameters
		String params_json_value = "";
		try {
			JSONObject param_obj = new JSONObject();
			if( AppUtils.isNotEmpty(token) )param_obj.put("token", token);
			params_json_value = param_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		params.put("params-json", params_json_value);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		
		// The message id goes into the path before "/read", e.g. id "42" gives
		// ".../user/msg/42/read", sent as a POST.
		String api_url = AppConfig.getInstance().getLocalApiUrl() + "/user/msg/"+id+"/read";
		Map<String, String> request_headers = new HashMap<String, String>();
		ApiRequests.sendJsonParams(context,api_url, params, request_headers, "POST", callback);
	}
	
	
	
	//---加载法律声明-----------------------------------------------------------------------------------------------------------------
	public void requestCommonLaw(Context context,HttpResponseCallback callback){
		// Sends the saved law timestamp, when present, to "/common/law".
		RequestParams params = new RequestParams();
		
		// get parameters
		String params_json_value = "";
		try {
			JSONObject param_obj = new JSONObject();
			
			String ts_str = PrefsStore.getValue("KEY_COMMONLAW_TS", context);
			if( AppUtils.isNotEmpty(ts_str) )param_obj.put("ts", Long.valueOf(ts_str));			
			
			params_json_value = param_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		params.put("params-json", params_json_value);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		
		String api_url = AppConfig.getInstance().getLocalApiUrl() + "/common/law";
		Map<String, String> request_headers = new HashMap<String, String>();
		ApiRequests.sendParams(context,api_url, params, request_headers, "GET", callback);
	}
	
	/**
	 * Follows resolveCommonCities for errCode handling but, like resolvePageIconsPh, falls back to
	 * the cached KEY_COMMONLAW_RESP on an exception.
	 */
	public String[] resolveCommonLaw(Context context,String resp , int resp_code){
		String[] retArray = null;
		if(resp_code == 1){	
			retArray = new String[]{"0"  ,  PrefsStore.getValue("KEY_COMMONLAW_RESP",context)};
		}else{
			try {
				JSONObject wrapper = new JSONObject(resp);
				//错误编码 0:正常 非0:错误
				int errCode = wrapper.getInt("errCode");
				if(errCode == 0){
					JSONObject data = wrapper.getJSONObject("data");
					Long ts = data.getLong("ts");
					
					//判断是否和缓存一致
					String ts_str = PrefsStore.getValue("KEY_COMMONLAW_TS",context);
					if( ts_str != null && !ts_str.equals("") && ts_str.equals(ts+"") ){
						//读取缓存
						retArray = new String[]{"0" , PrefsStore.getValue("KEY_COMMONLAW_RESP",context)};
					}else{
						//保存最新的时间戳和数据
						PrefsStore.putValue("KEY_COMMONLAW_TS",ts+"", context);
						PrefsStore.putValue("KEY_COMMONLAW_RESP",data.toString(), context);
						retArray = new String[]{"0" , data.toString()};
					}
				}else{
					retArray = new String[]{ errCode+"" , this.getInstance().buildErrorMessage(errCode, wrapper) };
				}
			}catch (Exception e) {
				e.printStackTrace();
				retArray = new String[]{"0"  ,  PrefsStore.getValue("KEY_COMMONLAW_RESP",context)};
			}
			
		}

		return retArray;
	}
	/**
	 * Maps the law data to LegalNotice with Gson; null on failure.
	 */
	public LegalNotice parseLawInfo(String json){
		LegalNotice result = null;
		try {
			result = new Gson().fromJson(json, LegalNotice.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	
	
	//获取CRM优惠券信息-----------------------------------------------------------------------------------------------------------------
	public void requestCrmPri(Context context,String token,String type,String pageSize,String pageNum,
			HttpResponseCallback callback){
		// type, pageSize and pageNum arrive as strings and are sent as integers; each is omitted
		// when empty.
		RequestParams params = new RequestParams();
		
		// get parameters
		String params_json_value = "";
		try {
			JSONObject param_obj = new JSONObject();
			
			// The cached timestamp is shared by every type and page, so a response is compared
			// with whichever page was saved last.
			String ts_str = PrefsStore.getValue("KEY_CRMPRI_TS", context);
			if( AppUtils.isNotEmpty(ts_str) )param_obj.put("ts", Long.valueOf(ts_str));
			if( AppUtils.isNotEmpty(token) )param_obj.put("token", token);
			if( AppUtils.isNotEmpty(type) )param_obj.put("type", Integer.valueOf(type));
			if( AppUtils.isNotEmpty(pageSize) )param_obj.put("pageSize", Integer.valueOf(pageSize));
			if( AppUtils.isNotEmpty(pageNum) )param_obj.put("pageNum", Integer.valueOf(pageNum));
			
			params_json_value = param_obj.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		params.put("params-json", params_json_value);
		params.put("headers-json", "{}");
		params.put("content-type", "application/json");
		
		String api_url = AppConfig.getInstance().getLocalApiUrl() + "/crm/pri";
		Map<String, String> request_headers = new HashMap<String, String>();
		ApiRequests.sendParams(context,api_url, params, request_headers, "GET", callback);
	}
	/**
	 * Same flow as resolveCommonLaw, except that an exception returns the default {"100000", ""}
	 * instead of the cache.
	 */
	public String[] resolveCrmPri(Context context,String resp , int resp_code){
		String[] retArray = {"100000", ""};
		if(resp_code == 1){	
			retArray = new String[]{"0"  ,  PrefsStore.getValue("KEY_CRMPRI_RESP",context)};
		}else{
			try {
				JSONObject wrapper = new JSONObject(resp);
				//错误编码 0:正常 非0:错误
				int errCode = wrapper.getInt("errCode");
				if(errCode == 0){
					JSONObject data = wrapper.getJSONObject("data");
					Long ts = data.getLong("ts");
					
					//判断是否和缓存一致
					String ts_str = PrefsStore.getValue("KEY_CRMPRI_TS",context);
					if( ts_str != null && !ts_str.equals("") && ts_str.equals(ts+"") ){
						//读取缓存
						retArray = new String[]{"0" , PrefsStore.getValue("KEY_CRMPRI_RESP",context)};
					}else{
						//保存最新的时间戳和数据
						PrefsStore.putValue("KEY_CRMPRI_TS",ts+"", context);
						PrefsStore.putValue("KEY_CRMPRI_RESP",data.toString(), context);
						retArray = new String[]{"0" , data.toString()};
					}
					
				}else{
					retArray = new String[]{ errCode+"" , this.getInstance().buildErrorMessage(errCode, wrapper) };
				}
			}catch (Exception e) {
				e.printStackTrace();
				retArray = new String[]{"100000", ""};
			}
				
		}
		
		return retArray;
	}
	
	/**
	 * Reads the "prods" array into CrmPrivilege objects; a parse error keeps what was added before
	 * it.
	 */
	public List<CrmPrivilege> parseProducts(String json){
		List<CrmPrivilege> pris = new ArrayList<CrmPrivilege>();
		try {
			JSONObject jdata = new JSONObject(json);
			
			JSONArray priJsonArray = jdata.getJSONArray("prods");
		
			for(int i=0;i<priJsonArray.length();i++){
				JSONObject pri_json = priJsonArray.getJSONObject(i);
				pris.add(parseProduct(pri_json));
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		
		return pris;
	}
	
	/**
	 * Gson mapping of one entry; a failure returns null, which parseProducts still adds to the
	 * list.
	 */
	public CrmPrivilege parseProduct( JSONObject json ){
		CrmPrivilege pri = null;
		
		try {
			pri = new Gson().fromJson(json.toString(), CrmPrivilege.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return pri;
	}
	
	//查找第一个level为2的优惠券
	public CrmPrivilege findPreorderProduct( List<CrmPrivilege> prods ){
		// Returns the first entry whose level is 2, or null; a null entry in the list throws
		// inside the loop and the catch returns null as well.
		CrmPrivilege pri = null;
		
		try {
			
			for(CrmPrivilege p:prods){
				if(p.getLevel()!= null && p.getLevel() == 2 ){
					pri = p;
					break;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return pri;
	}
	
	
	/**
	 * Dispatches on the action's "type": 0 opens a URL in SysContainerActivity, 1 shows an image,
	 * 2 to 4 only show a toast, 5 opens another app or the browser, and 6 opens a login-gated URL.
	 * A null or other type does nothing.
	 */
	public void handleAction(Activity activity,JSONObject action,ActionParams params){
		try {
			Integer type = getActionType(action);
			
			if(type != null && type == 0){
				//URL 打开
				String url = this.getActionUrl(action);
				if( AppUtils.isNotEmpty( url ) ){
					
					// params.type chooses how placeholders are filled: 1 fills device, token, auth
					// and city, 2 also fills ${storeCode}, and anything else opens the URL
					// unchanged.
					if( params.type != null && params.type == 1 ){
						//替换设备、用户、城市参数后打开
						try {
							IResourceManager imgResMgr = (IResourceManager)SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
							String deviceId = imgResMgr.getContainerInfo().getDeviceId(); // 设备id
							String citycode = getCityName( activity ,null, 1 );
							citycode = URLEncoder.encode(citycode==null?"":citycode,"UTF-8");//中文需要编码
							UserProfile profile = UserApi.getInstance().getCurrentUser(activity);
							String token = "";
							if(profile!=null && profile.getToken()!=null ){
								token = profile.getToken();
							}
							// The auth value is an MD5 of the config value, deviceId, token, and
							// the characters at index 1 and 3 of deviceId+token; e.g. deviceId
							// "abcd" and token "xy" give ss "abcdxy", adding "b" and "d". If ss is
							// shorter than 4 characters substring throws and the inner catch
							// leaves nothing opened.
							String sercrt = ServiceConfig.getMwosSec();
							String ss = deviceId + token;
							String auth = AppUtils.md5( sercrt + deviceId + token + ss.substring(1, 2) +  ss.substring(3, 4) );

							// A placeholder that does not appear in the URL is left as it was, so
							// a URL can use any subset of them.
							url = url.replace("${deviceId}", deviceId);
							url = url.replace("${token}", token);
							url = url.replace("${auth}", auth);
							url = url.replace("${citycode}", citycode);
							
							this.openContainer(activity,url,params.flag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if( params.type != null && params.type == 2 ){
						//同上，另外替换门店编码
						try {
							IResourceManager imgResMgr = (IResourceManager)SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
							String deviceId = imgResMgr.getContainerInfo().getDeviceId(); // 设备id
							String citycode = getCityName( activity ,null, 1 );
							citycode = URLEncoder.encode(citycode==null?"":citycode,"UTF-8");//中文需要编码
							UserProfile profile = UserApi.getInstance().getCurrentUser(activity);
							String token = "";
							if(profile!=null && profile.getToken()!=null ){
								token = profile.getToken();
							}
							String sercrt = ServiceConfig.getMwosSec();
							String ss = deviceId + token;
							String auth = AppUtils.md5( sercrt + deviceId + token + ss.substring(1, 2) +  ss.substring(3, 4) );
		
							url = url.replace("${deviceId}", deviceId);
							url = url.replace("${token}", token);
							url = url.replace("${auth}", auth);
							url = url.replace("${citycode}", citycode);
							
							// An empty params.value replaces ${storeCode} with an empty string
							// rather than leaving the placeholder.
							String storeCode = "";
							if(AppUtils.isNotEmpty(params.value)){
								storeCode = params.value;
							}
							url = url.replace("${storeCode}", storeCode);
							
							this.openContainer(activity,url,params.flag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						//简单链接跳转
						this.openContainer(activity,url,params.flag);
					}
					
				}else{
					// A type-0 action without params.url shows the generic retry toast instead of
					// opening anything.
					Toast.makeText(activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				}
			}else if( type != null && type == 1){
				//图片打开
				JSONObject pObj = action.getJSONObject("params");
				String pic = pObj.getString("pic");
				this.openImageShow(activity, params.label, pic);
				
			}else if( type != null && type == 2){
				// Types 2, 3 and 4 are handled identically with a placeholder toast.
				Toast.makeText(activity, "敬请期待！", Toast.LENGTH_SHORT).show();	
				
			}else if( type != null && type == 3){
				Toast.makeText(activity, "敬请期待！", Toast.LENGTH_SHORT).show();	
				
			}else if( type != null && type == 4){
				Toast.makeText(activity, "敬请期待！", Toast.LENGTH_SHORT).show();	
				
			}else if( type != null && type == 5){
				//原生跳转
				boolean isInstalled = AppUtils.isPackageInstalled(activity, this.getAndroidUrl(action));
				// params.android.url is used as the package name; if that package is installed its
				// classURL is started, otherwise params.url opens in the browser.
				if(isInstalled){
					//本地原生界面打开
					openActivityByClassName(activity ,this.getAndroidUrl(action), this.getAndroidClassUrl(action), this.getAndroidParams(action) );
				}else{
					//浏览器访问H5链接
					openUrlInBrowser(activity, this.getActionUrl(action));
				}
			}else if( type != null && type == 6){
				
				// A logged-in user is required; without a profile token the login screen opens
				// instead of the URL.
				try {
					//已登录则替换链接中的参数后打开，未登录则跳转到登录界面
					UserProfile profile = UserApi.getInstance().getCurrentUser(activity);
					if(profile!=null && profile.getToken()!=null){
						JSONObject pObj = action.getJSONObject("params");
						String funId = pObj.getString("funId");
						// MEMBER_RECRUIT only sends the ACTION_USER_LOGIN broadcast and opens no
						// URL.
						if( funId != null && funId.equals("MEMBER_RECRUIT")){
							//会员直招
							activity.sendBroadcast ( new Intent( "ACTION_USER_LOGIN" ) );
						}else{
							String url = pObj.getString("svcRoot");
					
							String token = "";
							String birthday = "";
							try {
								token = profile.getToken();
								birthday = profile.getBirthday();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							// The svcRoot URL gets a fixed source tag plus the user's token and
							// birthday before it is opened.
							String sourceType = "SUPERAPP";
							url = url.replace("${from}", sourceType);
							url = url.replace("${token}", token);
							url = url.replace("${birthday}", birthday);
							
							if( AppUtils.isNotEmpty( url ) ){
								this.openContainer(activity, url , params.flag);
							}
						}


					}else{
						//未登录界面
						openLogin(activity);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				

			}
			
		} catch (Exception e) {
			// Errors outside the inner try blocks, such as a missing android object for type 5 or
			// no browser to handle the URL, end here with the retry toast.
			e.printStackTrace();
			Toast.makeText(activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
		}
	}
	
	//与handleAction相同，但链接在SysContainer2Activity中打开
	public void handleActionAlternate(Activity activity,JSONObject action,ActionParams params){
		// Same dispatch as handleAction; type 0 and type 6 URLs open through openContainer2
		// (SysContainer2Activity) instead of openContainer.
		try {
			Integer type = getActionType(action);
			
			if(type != null && type == 0){
				//URL 打开
				String url = this.getActionUrl(action);
				if( AppUtils.isNotEmpty( url ) ){
					
					if( params.type != null && params.type == 1 ){
						//替换设备、用户、城市参数后打开
						try {
							IResourceManager imgResMgr = (IResourceManager)SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
							String deviceId = imgResMgr.getContainerInfo().getDeviceId(); // 设备id
							String citycode = getCityName( activity ,null, 1 );
							citycode = URLEncoder.encode(citycode==null?"":citycode,"UTF-8");//中文需要编码
							UserProfile profile = UserApi.getInstance().getCurrentUser(activity);
							String token = "";
							if(profile!=null && profile.getToken()!=null ){
								token = profile.getToken();
							}
							String sercrt = ServiceConfig.getMwosSec();
							String ss = deviceId + token;
							// Same auth derivation and substring-length requirement as in
							// handleAction.
							String auth = AppUtils.md5( sercrt + deviceId + token + ss.substring(1, 2) +  ss.substring(3, 4) );

							url = url.replace("${deviceId}", deviceId);
							url = url.replace("${token}", token);
							url = url.replace("${auth}", auth);
							url = url.replace("${citycode}", citycode);
							
							this.openContainer2(activity,url,params.flag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else if( params.type != null && params.type == 2 ){
						//同上，另外替换门店编码
						try {
							IResourceManager imgResMgr = (IResourceManager)SmartMobile.singleton().getServiceLocator().lookupService("RESOURCE_SERVICE");
							String deviceId = imgResMgr.getContainerInfo().getDeviceId(); // 设备id
							String citycode = getCityName( activity ,null, 1 );
							citycode = URLEncoder.encode(citycode==null?"":citycode,"UTF-8");//中文需要编码
							UserProfile profile = UserApi.getInstance().getCurrentUser(activity);
							String token = "";
							if(profile!=null && profile.getToken()!=null ){
								token = profile.getToken();
							}
							String sercrt = ServiceConfig.getMwosSec();
							String ss = deviceId + token;
							String auth = AppUtils.md5( sercrt + deviceId + token + ss.substring(1, 2) +  ss.substring(3, 4) );
		
							url = url.replace("${deviceId}", deviceId);
							url = url.replace("${token}", token);
							url = url.replace("${auth}", auth);
							url = url.replace("${citycode}", citycode);
							
							String storeCode = "";
							if(AppUtils.isNotEmpty(params.value)){
								storeCode = params.value;
							}
							url = url.replace("${storeCode}", storeCode);
							
							this.openContainer2(activity,url,params.flag);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						//简单链接跳转
						this.openContainer2(activity,url,params.flag);
					}
					
				}else{
					Toast.makeText(activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
				}
			}else if( type != null && type == 1){
				//图片打开
				JSONObject pObj = action.getJSONObject("params");
				String pic = pObj.getString("pic");
				this.openImageShow(activity, params.label, pic);
				
			}else if( type != null && type == 2){
				Toast.makeText(activity, "敬请期待！", Toast.LENGTH_SHORT).show();	
				
			}else if( type != null && type == 3){
				Toast.makeText(activity, "敬请期待！", Toast.LENGTH_SHORT).show();	
				
			}else if( type != null && type == 4){
				Toast.makeText(activity, "敬请期待！", Toast.LENGTH_SHORT).show();	
				
			}else if( type != null && type == 5){
				//原生跳转
				boolean isInstalled = AppUtils.isPackageInstalled(activity, this.getAndroidUrl(action));
				if(isInstalled){
					//本地原生界面打开
					openActivityByClassName(activity ,this.getAndroidUrl(action), this.getAndroidClassUrl(action), this.getAndroidParams(action) );
				}else{
					//浏览器访问H5链接
					openUrlInBrowser(activity, this.getActionUrl(action));
				}
			}else if( type != null && type == 6){
				
				try {
					//已登录则替换链接中的参数后打开，未登录则跳转到登录界面
					UserProfile profile = UserApi.getInstance().getCurrentUser(activity);
					if(profile!=null && profile.getToken()!=null){
						JSONObject pObj = action.getJSONObject("params");
						String funId = pObj.getString("funId");
						if( funId != null && funId.equals("MEMBER_RECRUIT")){
							//会员直招
							activity.sendBroadcast ( new Intent( "ACTION_USER_LOGIN" ) );
						}else{
							String url = pObj.getString("svcRoot");
					
							String token = "";
							String birthday = "";
							try {
								token = profile.getToken();
								birthday = profile.getBirthday();
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							String sourceType = "SUPERAPP";
							url = url.replace("${from}", sourceType);
							url = url.replace("${token}", token);
							url = url.replace("${birthday}", birthday);
							
							if( AppUtils.isNotEmpty( url ) ){
								this.openContainer2(activity, url , params.flag);
							}
						}


					}else{
						//未登录界面
						openLogin(activity);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				

			}
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(activity, "网络请求出错，请重试！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Empty URLs are skipped; flag is passed to the container as "isShowTitle".
	 */
	public void openContainer(Context context,String url,boolean flag) {
		if( AppUtils.isNotEmpty( url ) ){
			Intent i = new Intent(context, SysContainerActivity.class);
			i.putExtra("url", url);
			i.putExtra("isShowTitle", flag);
			context.startActivity(i);
		}
	}	
	//打开原生app
	public void openActivityByClassName(Context context ,String packageName, String classUrl,JSONObject extra ){
		// Starts an explicit component of another package and passes the android params object as
		// a "jsonParams" string; a null extra throws, which handleAction's outer catch turns into
		// the retry toast.
		Intent intent = new Intent();  
		intent.setClassName(packageName, classUrl); 
		intent.putExtra("jsonParams", extra.toString());
		context.startActivity(intent);
	}

	//打开浏览器
	public void openUrlInBrowser( Activity activity,String url ){
		// Opens the URL with an ACTION_VIEW intent; handling it is left to whatever app the system
		// resolves.
		Intent intent = new Intent();        
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);
        activity.startActivity(intent);
	}
	
	/**
	 * Unlike openContainer there is no empty check here, so callers check the URL before calling
	 * it.
	 */
	public void openContainer2(Context context,String url,boolean flag) {
		Intent i = new Intent(context, SysContainer2Activity.class);
		i.putExtra("url", url);
		i.putExtra("isShowTitle", flag);
		context.startActivity(i);
	}	
	
	
	/**
	 * Returns null when "type" is missing or not an integer, which makes handleAction take no
	 * branch.
	 */
	public Integer getActionType(JSONObject action){
		Integer type =null;
		try {
			type = action.getInt("type");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type ;
	}
	
	/**
	 * Reads params.url, or null when either level is missing.
	 */
	public String getActionUrl(JSONObject action){
		String url = null;
		try {
			JSONObject pObj = action.getJSONObject("params");
			url = pObj.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Reads params.android.url, which handleAction uses as a package name.
	 */
	public String getAndroidUrl(JSONObject action){
		String url = null;
		try {
			JSONObject pObj = action.getJSONObject("params");
			JSONObject subObj = pObj.getJSONObject("android");
			url = subObj.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Reads params.android.classURL, the component class started in that package.
	 */
	public String getAndroidClassUrl(JSONObject action){
		String url = null;
		try {
			JSONObject pObj = action.getJSONObject("params");
			JSONObject subObj = pObj.getJSONObject("android");
			url = subObj.getString("classURL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * Returns the whole params.android object, which becomes the launched activity's jsonParams
	 * extra.
	 */
	public JSONObject getAndroidParams(JSONObject action){
		JSONObject url = null;
		try {
			JSONObject pObj = action.getJSONObject("params");
			JSONObject subObj = pObj.getJSONObject("android");
			url = subObj;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
	}
	
	/**
	 * The viewer receives its settings as a single JSON string extra named "option".
	 */
	public void openImageShow(Context context,String label,String pic){
		Intent i = new Intent(context, SysImageShowActivity.class);
		i.putExtra("option", buildImageOption( label, pic ));
		context.startActivity(i);
	}
	/**
	 * Builds {"name": label, "pic": pic}; a null label leaves out the name key, and a failure
	 * returns null.
	 */
	public String buildImageOption( String label,String pic ){
		String s = null;
		try {
			JSONObject sub = new JSONObject();
			sub.put("name", label);
			sub.put("pic" , pic );
			s = sub.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}
	
	/**
	 * Opens LoginVerify1Activity with no extras.
	 */
	public void openLogin(Context context){
		Intent i = new Intent(context, LoginVerify1Activity.class);
		context.startActivity(i);
	}
	
	
	/**
	 * Both header getters only forward to AppConfig.
	 */
	public String getHeaderTitle(){
		return AppConfig.getInstance().getHeaderTitle();
	}
	public String getHeaderSubtitle(){
		return AppConfig.getInstance().getHeaderSubtitle();
	}
	
	/**
	 * Returns null for an empty summary; otherwise a HomeResponse whose page part comes from
	 * "delivery" and product part from "preorder", each left null when its key is absent.
	 */
	public HomeResponse parseOrderSummary(String orderSummary){
		HomeResponse response = null;
		
		try {
			// The response exists before parsing, so malformed JSON returns an empty HomeResponse
			// rather than null.
			if(AppUtils.isNotEmpty(orderSummary)) response = new HomeResponse(); else return response;
			JSONObject json = new JSONObject(orderSummary);
			
			HomeCounts pageData = null;
			if( AppUtils.hasJsonValue(json, "delivery") ){
				JSONObject delivery = json.getJSONObject("delivery");
				pageData = new HomeCounts();

				try {
					// Each count is reset to 0 before the read, so a missing or non-integer field
					// keeps 0 and the rest still parse.
					pageData.setOrderNum(0);
					pageData.setOrderNum(delivery.getInt("orderNum"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					pageData.setProductNum(0);
					pageData.setProductNum(delivery.getInt("productNum"));
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if( AppUtils.hasJsonValue(delivery, "deliveryOrder") ){
						RankedItem deliveryOrder = null;
						try {
							// The nested order is mapped with Gson; a mapping failure stores null
							// while the counts are kept.
							deliveryOrder = new Gson().fromJson( delivery.getJSONObject("deliveryOrder").toString() , RankedItem.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						pageData.setDeliveryOrder( deliveryOrder );
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Set even when "delivery" is absent, in which case the page is null.
			response.setPage( pageData );
			
			ProductItem product = null;
			if( AppUtils.hasJsonValue(json, "preorder") ){
				product = new ProductItem();
				JSONObject preorder = json.getJSONObject("preorder");

				try {
					product.setProductId(0);
					// The product id is filled from the preorder's "orderNum" and the quantity
					// from "preorderNum", each defaulting to 0.
					product.setProductId(preorder.getInt("orderNum"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					product.setQuantity(0);
					product.setQuantity(preorder.getInt("preorderNum"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if( AppUtils.hasJsonValue(preorder, "shopName") )product.setProductName( preorder.getString("shopName") );
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if( AppUtils.hasJsonValue(preorder, "preOrder") ){
						StoreDetail detail = null;
						try {
							detail = new Gson().fromJson( preorder.getJSONObject("preOrder").toString() , StoreDetail.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						product.setDetail( detail );
					}	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Like the page, product stays null when "preorder" is absent.
			response.setProduct( product );
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}
	
	//清除首页的缓存
	public void clearHomeCache(Context context){
		// Removes only the HOME_DISPLAY_DATA preference; any failure is logged.
		try {
			PrefsStore.removeValue("HOME_DISPLAY_DATA",context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	//从错误消息中解析出来消息
	public String buildErrorMessage(int errorCode,JSONObject wrapper ){
		// Joins errMsg, the code and errData on separate lines, e.g. "Invalid", 1001 and "x" give
		// "Invalid\n1001\nx"; if either field is missing the fixed retry message is returned
		// instead.
		try {
			String errData = wrapper.getString("errData");
			String msg = wrapper.getString("errMsg");
			StringBuffer sb = new StringBuffer();
			sb.append(""+msg).append("\n").append(""+errorCode).append("\n").append(""+errData);
			return sb.toString(); 
		} catch (Exception e) {
			e.printStackTrace();
			return "网络请求出错，请重试！";
		}

	}
	
}
