/*
 * Requests stores from the local API, caches the reply in PrefsStore under a server timestamp, and
 * turns the cached JSON into StoreLocation and StoreAttribute objects. Each store gets a distance
 * from a given point. A caller sends requestStores, passes the reply to parseStoresResponse to get
 * fresh or cached JSON, then calls parseStores with its own latitude and longitude.
 * getStoreActions expands one store's attrs array into StoreAttribute objects. The remaining
 * methods format a store's distance and walking time for display and round the clock to a
 * five-minute mark.
 */
package app.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.google.gson.Gson;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.StoreAttribute;
import com.bellelor.android.phhs.vo.StoreLocation;
import com.bellelor.brandphhs.AppConfig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.request.RequestParams;
import app.storage.PrefsStore;
import app.http.ApiRequests;
import app.http.AppUtils;

@SuppressLint("NewApi")
public class StoreService {

    private static StoreService instance = null;

    public StoreService() {
    }

    public static synchronized StoreService getInstance() {
        if (instance == null) {
            instance = new StoreService();
        }

        return instance;
    }

    /**
     * Sends a GET to /stores with city filters and either a keyword or a location search. A
     * non-empty keyword replaces lon, lat, r and rf; otherwise each of these is sent only when not
     * null. A non-numeric city code makes Integer.valueOf throw NumberFormatException, which is
     * not caught here.
     */
    public void requestStores(Context context, String keyword, Double lon, Double lat, Double r, Double rf, HttpResponseCallback httpResponseCallback) {
        String url;
        RequestParams params = new RequestParams();
        String requestBody = "";
        JSONObject paramsObj = null;
        try {
            paramsObj = new JSONObject();

            String cityId = AppDataService.getInstance().getCityCode(context, null, 1);
            if (AppUtils.isNotEmpty(cityId)) {
                paramsObj.put("cityId", Integer.valueOf(cityId));
            }

            String cityName = AppDataService.getInstance().getCityName(context, null, 1);
            if (AppUtils.isNotEmpty(cityName)) {
                paramsObj.put("cityName", cityName);
            }

            if (AppUtils.isNotEmpty(keyword)) {
                paramsObj.put("keywords", keyword);
            } else {
                if (lon != null) {
                    paramsObj.put("lon", lon);
                }

                if (lat != null) {
                    paramsObj.put("lat", lat);
                }

                if (r != null) {
                    paramsObj.put("r", r);
                }

                if (rf != null) {
                    paramsObj.put("rf", rf);
                }
            }

            requestBody = paramsObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params-json", requestBody);
        params.put("headers-json", "{}");
        params.put("content-type", "application/json");


        url = AppConfig.getInstance().getLocalApiUrl() + "/stores";
        Map<String, String> headers = new HashMap<String, String>();
        ApiRequests.sendParams(context, url, params, headers, "GET", httpResponseCallback);
    }

    /**
     * Follows the same cache rule as parseCouponCategories and always returns {"0", json}. The
     * stored JSON is returned for hit 1, for an unchanged ts, or on any parse error. When ts
     * differs, the new data is stored and returned.
     */
    public String[] parseStoresResponse(Context context, String response, int hit) {
        String[] result = null;
        if (hit == 1) {
            result = new String[]{"0", PrefsStore.get("KEY_STORES_RESP", context)};
        } else {
            try {
                JSONObject responseObj = new JSONObject(response);
                JSONObject data = responseObj.getJSONObject("data");
                Long ts = data.getLong("ts");
                String lastTs = PrefsStore.get("KEY_STORES_TS", context);
                if (lastTs != null && !lastTs.equals("") && lastTs.equals(ts + "")) {
                    result = new String[]{"0", PrefsStore.get("KEY_STORES_RESP", context)};
                } else {
                    PrefsStore.put("KEY_STORES_TS", ts + "", context);
                    PrefsStore.put("KEY_STORES_RESP", data.toString(), context);
                    result = new String[]{"0", data.toString()};
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = new String[]{"0", PrefsStore.get("KEY_STORES_RESP", context)};
            }
        }
        return result;
    }

    /**
     * Maps each stores item with parseStore and sets its distance in metres from (lat, lon) with
     * Location.distanceBetween. The list is then sorted by StoreLocation's own ordering. A null
     * lat or lon, a null store or any bad item throws inside the loop; stores handled before it
     * are kept and still sorted.
     */
    public List<StoreLocation> parseStores(Context context, String storesJson, Double lat, Double lon) {
        List<StoreLocation> storeLists = new ArrayList<StoreLocation>();
        try {
            JSONObject storesObj = new JSONObject(storesJson);
            JSONArray storesArray = storesObj.getJSONArray("stores");
            for (int i = 0; i < storesArray.length(); i++) {
                JSONObject storeObj = storesArray.getJSONObject(i);

                StoreLocation store = parseStore(storeObj);

                float[] results = new float[1];
                Location.distanceBetween(lat, lon, store.getLat(), store.getLon(), results);
                store.setDistance(results[0]);
                storeLists.add(store);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(storeLists);
        return storeLists;
    }

    /**
     * Maps each object of the store's attrs array, which parseStore keeps as business hours, with
     * parseStoreAction. A store without attrs throws NullPointerException, which is caught, giving
     * an empty list.
     */
    public List<StoreAttribute> getStoreActions(StoreLocation store) {
        List<StoreAttribute> storeActionList = new ArrayList<StoreAttribute>();
        try {
            for (int i = 0; i < store.getBusinessHours().length(); i++) {
                JSONObject storeActionObj = store.getBusinessHours().getJSONObject(i);

                StoreAttribute storeAction = parseStoreAction(storeActionObj);

                storeActionList.add(storeAction);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeActionList;
    }

    /**
     * Gson maps the plain fields, then signConstraints and attrs are copied as org.json values. An
     * absent key leaves the field null. A value of the wrong type throws ClassCastException, and
     * the store is returned as built so far.
     */
    public StoreLocation parseStore(JSONObject storeObj) {
        StoreLocation store = null;
        try {
            Gson gson = new Gson();
            store = gson.fromJson(storeObj.toString(), StoreLocation.class);

            JSONObject signConstraintsObj = null;
            if (AppUtils.hasJsonValue(storeObj, "signConstraints")) {
                signConstraintsObj = (JSONObject) storeObj.get("signConstraints");
            }
            store.setSignConstraints(signConstraintsObj);

            JSONArray attrsObj = null;
            if (AppUtils.hasJsonValue(storeObj, "attrs")) {
                attrsObj = (JSONArray) storeObj.get("attrs");
            }
            store.setBusinessHours(attrsObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return store;
    }

    /**
     * Same pattern for one attrs item, taking its action object as the attributes.
     */
    public StoreAttribute parseStoreAction(JSONObject storeActionObj) {
        StoreAttribute storeAction = null;
        try {
            Gson gson = new Gson();
            storeAction = gson.fromJson(storeActionObj.toString(), StoreAttribute.class);

            JSONObject attrsObj = null;
            if (AppUtils.hasJsonValue(storeActionObj, "action")) {
                attrsObj = (JSONObject) storeActionObj.get("action");
            }
            storeAction.setAttributes(attrsObj);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeAction;
    }

    /**
     * Writes the store under the keys shown, including the computed distance. A null store makes
     * the first put throw, and an empty object is returned.
     */
    public JSONObject toJson(StoreLocation store) {
        JSONObject storeObj = null;
        try {
            storeObj = new JSONObject();
            storeObj.put("code", store.getCode());
            storeObj.put("name", store.getName());
            storeObj.put("pic", store.getAddress());
            storeObj.put("addr", store.getPhone());
            storeObj.put("city", store.getPhoto());
            storeObj.put("cityId", store.getStoreId());
            storeObj.put("lon", store.getLon());
            storeObj.put("lat", store.getLat());
            storeObj.put("score", store.getScore());
            storeObj.put("sign", store.getOpen());
            storeObj.put("draw", store.getFavorite());
            storeObj.put("drawId", store.getUpdateTime());
            storeObj.put("signConstraints", store.getSignConstraints());
            storeObj.put("attrs", store.getBusinessHours());
            storeObj.put("distance", store.getDistance());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return storeObj;
    }

    /**
     * Minutes are the rounded distance divided by 80 with integer division, so 1000 m reads as 12
     * minutes. The text reads as about N minutes on foot (M metres).
     */
    public String getWalkingText(StoreLocation store) {
        return "步行约" + AppUtils.roundHalfUp(store.getDistance()) / 80 + "分钟(" + AppUtils.roundHalfUp(store.getDistance()) + "米)";
    }

    /**
     * Returns the distance in kilometres to one decimal place, plus the unit text. The pattern #.0
     * drops the leading zero, so it is added back: 300 m gives ".3", then "0.3"; 30 m gives ".0",
     * which becomes "0".
     */
    public String[] getDistanceParts(StoreLocation store) {
        String result1 = "";
        String result2 = "公里";
        try {
            int mDistance = AppUtils.roundHalfUp(store.getDistance());
            DecimalFormat df = new DecimalFormat("#.0");
            result1 = df.format(mDistance / 1000.0);
            if (result1.equals(".0")) {
                result1 = "0";
            } else if (result1.startsWith(".")) {
                result1 = "0" + result1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[]{result1, result2};
    }

    /**
     * Returns the current HH:mm if its minute ends in 0 or 5. Otherwise it adds five minutes and
     * replaces the last digit with 0 or 5, which rounds up to the next five-minute mark. Example:
     * 10:12 becomes 10:17, then 10:15; 10:58 becomes 11:03, then 11:00.
     */
    public String getCurrentTimeSlot() {
        String currentTime = "";
        long cd=new Date().getTime();
        Date currentDate=new Date(cd);
        SimpleDateFormat format=new SimpleDateFormat("HH:mm");
        currentTime=format.format(currentDate);

        if (currentTime.endsWith("0") || currentTime.endsWith("5")) {
            return currentTime;
        } else {
            long ld=new Date().getTime() + 1000 * 60 * 5l;
            Date laterDate=new Date(ld);
            String laterTime=format.format(laterDate);

            String td1 = laterTime.substring(0, laterTime.length() - 1);
            String td2 = laterTime.substring(laterTime.length() - 1, laterTime.length());
            // td2 is the last minute digit: 0 to 4 map to 0, and 5 to 9 map to 5.
            if (Integer.valueOf(td2) >= 0 && Integer.valueOf(td2) < 5) {
                td2 = "0";
            } else {
                td2 = "5";
            }

            return td1 + td2;
        }
    }
}
