/*
 * Talks to the local API for coupons and coupon categories, caches each reply in PrefsStore under
 * a server timestamp, and turns the cached JSON into Coupon, DaypartSlot and CouponCategory
 * objects. A caller first sends requestCoupons or requestCouponCategories. It then passes the
 * reply to parseCoupons or parseCouponCategories, which give back either fresh or cached JSON. The
 * second element of that result goes to parseDayparts or parseCategories, and filterCoupons then
 * narrows the coupons by place and category. Coupon images come from an in-memory map first, then
 * a stored file path, then a background download. Favourites are kept as one JSON array string in
 * PrefsStore, read and rewritten whole on each change.
 */
package app.client;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IDownloadManager;
import com.hp.smartmobile.service.IResourceManager;
import com.smart.sdk.android.http.net.HttpResponseCallback;
import com.bellelor.android.phhs.vo.Coupon;
import com.bellelor.android.phhs.vo.CouponCategory;
import com.bellelor.android.phhs.vo.DaypartSlot;
import com.bellelor.brandphhs.AppConfig;

import java.util.ArrayList;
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
import app.http.BitmapUtils;

/**
 * The only state is the shared instance. Every other method reads or writes PrefsStore through the
 * Context passed in, so one instance serves any caller.
 */
@SuppressLint("NewApi")
public class CouponService {

    private static CouponService instance = null;

    public CouponService() {
    }

    /**
     * Creates the shared instance on first use. The method is synchronized so that two threads
     * calling it at the same moment get the same object.
     */
    public static synchronized CouponService getInstance() {
        if (instance == null) {
            instance = new CouponService();
        }

        return instance;
    }

    /**
     * Builds a JSON body of optional filters and sends it as a GET to /coupons; the reply arrives
     * through httpResponseCallback. Place ids 11, 12 and 13 each have their own stored timestamp,
     * and the last ts seen for that place is sent back. Any other place id sends no ts.
     */
    public void requestCoupons(Context context, Integer catId, Integer placeId, HttpResponseCallback httpResponseCallback) {
        String url;
        RequestParams params = new RequestParams();
        String requestBody = "";
        JSONObject paramsObj = null;
        try {
            paramsObj = new JSONObject();
            // Only a stored, non-empty timestamp is sent. A stored value that is not a number
            // makes Long.valueOf throw NumberFormatException, which is not a JSONException and so
            // is not caught below.
            if (placeId != null && placeId == 11) {
                String tpsTs = PrefsStore.get("KEY_COUPONS_TS_1", context);
                if (AppUtils.isNotEmpty(tpsTs)) {
                    paramsObj.put("ts", Long.valueOf(tpsTs));
                }
            } else if (placeId != null && placeId == 12) {
                String tpsTs = PrefsStore.get("KEY_COUPONS_TS_2", context);
                if (AppUtils.isNotEmpty(tpsTs)) {
                    paramsObj.put("ts", Long.valueOf(tpsTs));
                }
            } else if (placeId != null && placeId == 13) {
                String tpsTs = PrefsStore.get("KEY_COUPONS_TS_3", context);
                if (AppUtils.isNotEmpty(tpsTs)) {
                    paramsObj.put("ts", Long.valueOf(tpsTs));
                }
            }

            // A null or empty city code leaves cityId out. A non-numeric code makes
            // Integer.valueOf throw NumberFormatException, which the catch below does not handle.
            String cityId = AppDataService.getInstance().getCityCode(context, null, 1);
            if (cityId != null && !cityId.equals("")) {
                paramsObj.put("cityId", Integer.valueOf(cityId));
            }
            if (catId != null) {
                paramsObj.put("catId", catId);
            }
            if (placeId != null) {
                paramsObj.put("placeld", placeId);
            }
            // If any put fails with JSONException, requestBody stays the empty string and the
            // request is still sent.
            requestBody = paramsObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON travels inside RequestParams under these three entries rather than as a raw
        // body, and the headers map stays empty.
        params.put("params-json", requestBody);
        params.put("headers-json", "{}");
        params.put("content-type", "application/json");


        url = AppConfig.getInstance().getLocalApiUrl() + "/coupons";
        Map<String, String> headers = new HashMap<String, String>();
        ApiRequests.sendParams(context, url, params, headers, "GET", httpResponseCallback);
    }

    /**
     * Returns {code, json}: "0" with the data object when something could be served, and "100000"
     * with an empty string otherwise. With hit equal to 1 the response is ignored and the stored
     * JSON for place 11, 12 or 13 is returned. Otherwise data.ts is compared with the stored ts
     * for that place. Example: with a stored ts of "500", a response ts of 500 returns the stored
     * JSON, while a response ts of 600 overwrites both keys and returns the new data.
     */
    public String[] parseCoupons(Context context, String response, int hit, Integer placeId) {
        // With hit 1 and a place id other than 11, 12 or 13, no branch matches, so control falls
        // through to the "100000" result.
        if (hit == 1) {
            if (placeId != null && placeId == 11) {
                return new String[]{"0", PrefsStore.get("KEY_COUPONS_1", context)};
            } else if (placeId != null && placeId == 12) {
                return new String[]{"0", PrefsStore.get("KEY_COUPONS_2", context)};
            } else if (placeId != null && placeId == 13) {
                return new String[]{"0", PrefsStore.get("KEY_COUPONS_3", context)};
            }
        } else {
            try {
                JSONObject responseObj = new JSONObject(response);
                JSONObject data = responseObj.getJSONObject("data");
                Long ts = data.getLong("ts");
                String lastTs = null;
                if (placeId != null && placeId == 11) {
                    lastTs = PrefsStore.get("KEY_COUPONS_TS_1", context);
                } else if (placeId != null && placeId == 12) {
                    lastTs = PrefsStore.get("KEY_COUPONS_TS_2", context);
                } else if (placeId != null && placeId == 13) {
                    lastTs = PrefsStore.get("KEY_COUPONS_TS_3", context);
                }

                // The stored ts is compared as a string with ts + "". Place ids outside 11 to 13
                // never have a stored ts, so they always take the else branch.
                if (lastTs != null && !lastTs.equals("") && lastTs.equals(ts + "")) {
                    if (placeId != null && placeId == 11) {
                        return new String[]{"0", PrefsStore.get("KEY_COUPONS_1", context)};
                    } else if (placeId != null && placeId == 12) {
                        return new String[]{"0", PrefsStore.get("KEY_COUPONS_2", context)};
                    } else if (placeId != null && placeId == 13) {
                        return new String[]{"0", PrefsStore.get("KEY_COUPONS_3", context)};
                    }
                } else {
                    // For place ids outside 11 to 13 nothing is stored, but the fresh data is
                    // still returned with code "0".
                    if (placeId != null && placeId == 11) {
                        PrefsStore.put("KEY_COUPONS_TS_1", ts + "", context);
                        PrefsStore.put("KEY_COUPONS_1", data.toString(), context);
                    } else if (placeId != null && placeId == 12) {
                        PrefsStore.put("KEY_COUPONS_TS_2", ts + "", context);
                        PrefsStore.put("KEY_COUPONS_2", data.toString(), context);
                    } else if (placeId != null && placeId == 13) {
                        PrefsStore.put("KEY_COUPONS_TS_3", ts + "", context);
                        PrefsStore.put("KEY_COUPONS_3", data.toString(), context);
                    }

                    return new String[]{"0", data.toString()};
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return new String[]{"100000", ""};
    }

    /**
     * Expects an object with a dayparts array, each item carrying a coupons array. Each daypart is
     * mapped by Gson, then its coupons are rebuilt with parseCoupon so that cids and pids are set,
     * and setCoupons replaces the Gson-filled list. Any exception stops the loop. Dayparts
     * finished before it are still returned, so a bad item shortens the list rather than emptying
     * it.
     */
    public List<DaypartSlot> parseDayparts(Context context, String daypartJson) {
        List<DaypartSlot> daypartLists = new ArrayList<DaypartSlot>();
        try {
            JSONObject daypartsObj = new JSONObject(daypartJson);
            JSONArray daypartsArray = daypartsObj.getJSONArray("dayparts");
            for (int i = 0; i < daypartsArray.length(); i++) {
                JSONObject daypartObj = daypartsArray.getJSONObject(i);

                // parseDaypart returns null when Gson fails, which makes setCoupons below throw
                // and ends the loop.
                DaypartSlot daypart = parseDaypart(context, daypartObj.toString());

                List<Coupon> couponLists = new ArrayList<Coupon>();
                JSONArray couponsArray = daypartObj.getJSONArray("coupons");
                for (int j = 0; j < couponsArray.length(); j++) {
                    JSONObject couponObj = couponsArray.getJSONObject(j);
                    couponLists.add(parseCoupon(couponObj));
                }
                daypart.setCoupons(couponLists);
                daypartLists.add(daypart);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return daypartLists;
    }

    /**
     * Maps one daypart JSON string with a new Gson, and returns null instead of throwing when
     * mapping fails.
     */
    public DaypartSlot parseDaypart(Context context, String daypartJson) {
        DaypartSlot daypart = null;
        try {
            Gson gson = new Gson();
            daypart = gson.fromJson(daypartJson, DaypartSlot.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return daypart;
    }

    /**
     * Same request shape as requestCoupons, sent to /coupons/cat. The body carries only the last
     * stored category ts, when one exists.
     */
    public void requestCouponCategories(Context context, String lon, String lat, final HttpResponseCallback httpResponseCallback) {
        String url;
        RequestParams params = new RequestParams();
        String requestBody = "";
        JSONObject paramsObj = null;
        try {
            paramsObj = new JSONObject();
            String couponsCatTs = PrefsStore.get("KEY_COUPONSCAT_TS", context);
            if (AppUtils.isNotEmpty(couponsCatTs)) {
                paramsObj.put("ts", Long.valueOf(couponsCatTs));
            }
            requestBody = paramsObj.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("params-json", requestBody);
        params.put("headers-json", "{}");
        params.put("content-type", "application/json");


        url = AppConfig.getInstance().getLocalApiUrl() + "/coupons/cat";
        Map<String, String> headers = new HashMap<String, String>();
        ApiRequests.sendParams(context, url, params, headers, "GET", httpResponseCallback);
    }

    /**
     * Always returns {"0", json}. With hit 1, or when the response ts equals the stored one, the
     * cached category JSON is returned; a new ts replaces both stored keys. Any parse error also
     * falls back to the cached JSON, which is whatever PrefsStore gives for a key never written.
     */
    public String[] parseCouponCategories(Context context, String response, int hit) {
        String[] result = null;
        if (hit == 1) {
            result = new String[]{"0", PrefsStore.get("KEY_COUPONS_CAT", context)};
        } else {
            try {
                JSONObject responseObj = new JSONObject(response);
                JSONObject data = responseObj.getJSONObject("data");
                Long ts = data.getLong("ts");
                String lastTs = PrefsStore.get("KEY_COUPONSCAT_TS", context);
                if (lastTs != null && !lastTs.equals("") && lastTs.equals(ts + "")) {
                    result = new String[]{"0", PrefsStore.get("KEY_COUPONS_CAT", context)};
                } else {
                    PrefsStore.put("KEY_COUPONSCAT_TS", ts + "", context);
                    PrefsStore.put("KEY_COUPONS_CAT", data.toString(), context);
                    result = new String[]{"0", data.toString()};
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = new String[]{"0", PrefsStore.get("KEY_COUPONS_CAT", context)};
            }
        }
        return result;
    }

    /**
     * Reads the cats array and maps each item with parseCategory. A failed mapping adds a null
     * entry rather than stopping, while malformed outer JSON returns an empty list.
     */
    public List<CouponCategory> parseCategories(Context context, String categoriesJson) {
        List<CouponCategory> cateLists = new ArrayList<CouponCategory>();
        try {
            JSONObject cateObj = new JSONObject(categoriesJson);
            JSONArray cateArray = cateObj.getJSONArray("cats");
            for (int i = 0; i < cateArray.length(); i++) {
                JSONObject categoryObj = cateArray.getJSONObject(i);

                CouponCategory cate = parseCategory(context, categoryObj.toString());

                cateLists.add(cate);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cateLists;
    }

    public CouponCategory parseCategory(Context context, String categoryJson) {
        CouponCategory cate = null;
        try {
            Gson gson = new Gson();
            cate = gson.fromJson(categoryJson, CouponCategory.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cate;
    }

    /**
     * Walks every daypart's coupons in order and keeps those whose place ids include placeId; when
     * categoryId is not null, the coupon must also list that category. Example: a coupon with pids
     * [11,12] and cids [3] is kept for placeId 12 with categoryId null or 3, and dropped for
     * categoryId 4. Dayparts with null coupons are skipped, but a null coupon entry throws
     * NullPointerException here.
     */
    public List<Coupon> filterCoupons(List<DaypartSlot> daypartSlotLists, Integer categoryId, int placeId) {
        List<Coupon> filterCouponList = new ArrayList<Coupon>();
        for (DaypartSlot daypartSlot : daypartSlotLists) {
            if (daypartSlot.getCoupons() != null) {
                for (Coupon coupon : daypartSlot.getCoupons()) {
                    if (categoryId == null) {
                        if (hasPlaceId(coupon.getTppids(), placeId)) {
                            filterCouponList.add(coupon);
                        }
                    } else {
                        if (hasCategoryId(coupon.getCids(), categoryId) && hasPlaceId(coupon.getTppids(), placeId)) {
                            filterCouponList.add(coupon);
                        }
                    }
                }
            }
        }
        return filterCouponList;
    }

    /**
     * Scans cids in order for needle. Each element is cast to Integer, so an element of another
     * type throws ClassCastException, which is caught and gives false even if a later element
     * would match. A null needle also ends in false.
     */
    public boolean hasCategoryId(JSONArray cids, Integer needle) {
        try {
            if (cids != null) {
                for (int i = 0; i < cids.length(); i++) {
                    Integer haystack = Integer.valueOf((Integer) cids.get(i));
                    if (haystack.intValue() == needle.intValue()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same scan as hasCategoryId, applied to the array that parseCoupon sets from the pids field.
     */
    public boolean hasPlaceId(JSONArray pids, Integer needle) {
        try {
            if (pids != null) {
                for (int i = 0; i < pids.length(); i++) {
                    Integer haystack = Integer.valueOf((Integer) pids.get(i));
                    if (haystack.intValue() == needle.intValue()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the bitmap for couponPosition if it is already available, otherwise null. It looks
     * first in COUPON_IMAGE_CACHE, keyed by the position as a string. Next it checks PrefsStore,
     * where the prefixed url maps to a local file path; a decoded file is added to the cache. If
     * no path is stored, an ImageDownloadTask is started on a new thread, handed the cache and
     * handler, and null is returned. A null url returns null at once.
     */
    public Bitmap loadImage(Context context, IDownloadManager downloadManager, boolean isSdcardExist,
                            Integer screenWidth, Integer screenHeight, String url, Integer couponPosition, Map<String, Bitmap> COUPON_IMAGE_CACHE, Handler handler) {
        Bitmap couponImage = null;

        if (url != null) {
            if (COUPON_IMAGE_CACHE != null && COUPON_IMAGE_CACHE.get(String.valueOf(couponPosition)) != null) {
                couponImage = COUPON_IMAGE_CACHE.get(String.valueOf(couponPosition));
            } else {
                // The prefix is added only after the cache lookup, so the cache key depends on
                // position alone while the PrefsStore key is the full url.
                url = AppConfig.getInstance().getBlankPath() + url;

                String localPath = PrefsStore.get(url, context);
                boolean limited = false;
                limited = localPath != null;
                if (limited) {
                    couponImage = BitmapUtils.decodeSizedBitmap(localPath, screenWidth,
                            screenHeight);
                    // A stored path that no longer decodes is forgotten, so the next call for this
                    // url takes the download branch instead.
                    if (couponImage == null) {
                        PrefsStore.remove(url, context);
                    } else {
                        if (COUPON_IMAGE_CACHE != null) {
                            COUPON_IMAGE_CACHE.put(String.valueOf(couponPosition), couponImage);
                        }
                    }
                } else {
                    String dlPath = null;
                    IResourceManager resMgr = (IResourceManager) SmartMobile
                            .singleton().getServiceLocator()
                            .lookupService("RESOURCE_SERVICE");

                    dlPath = resMgr.getServiceInfo().getDownloadPath();

                    // The file is named after the current milliseconds and the position.
                    String contentId = new Date().getTime() + "_" + couponPosition + ".jpg";
                    String downloadPath = dlPath + "/" + contentId;
                    ImageDownloadTask task = new ImageDownloadTask(this, downloadManager, url, dlPath, couponPosition, context, screenWidth, screenHeight, COUPON_IMAGE_CACHE, dlPath, handler, contentId);
                    // The download runs off the caller's thread and this method does not wait for
                    // it. The caller gets null now, and any image later only through what the task
                    // does with the cache and handler.
                    Thread thread = new Thread(task);
                    thread.start();
                }
            }
        }
        return couponImage;
    }

    /**
     * Overwrites the width and height in the view's current layout params. The view must hold
     * LinearLayout.LayoutParams, since any other params type makes the cast throw
     * ClassCastException.
     */
    public void setSize(View view, int width, int height) {
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) view.getLayoutParams(); //取控件当前的布局参数
        linearParams.width = width;// 控件的宽强制设成width
        linearParams.height = height;// 控件的高强制设成height

        view.setLayoutParams(linearParams); //使设置好的布局参数应用到控件中
    }

    /**
     * Appends the coupon as JSON and rewrites the whole favourites array. There is no duplicate
     * check, so adding the same coupon twice stores two entries. If the stored text cannot be
     * parsed, getFavourites returns null, the put throws, and nothing is saved.
     */
    public void addFavourite(Context context, Coupon coupon) {
        try {
            JSONArray favouritesArray = getFavourites(context);
            favouritesArray.put(couponToJson(coupon));
            saveFavourites(context, favouritesArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the array without any entry whose id equals couponId, so duplicates left by
     * addFavourite are removed together. The Long is unboxed and compared by value. A null
     * couponId or an entry without an id throws, and the catch then skips saving so the stored
     * list stays unchanged.
     */
    public void removeFavourite(Context context, Long couponId) {
        try {
            JSONArray favouritesArray = getFavourites(context);
            JSONArray favouritesArrayCopy = new JSONArray();
            for (int i = 0; i < favouritesArray.length(); i++) {
                JSONObject favouriteObjCopy = favouritesArray.getJSONObject(i);
                if (couponId != favouriteObjCopy.getLong("id")) {
                    favouritesArrayCopy.put(favouriteObjCopy);
                }
            }
            saveFavourites(context, favouritesArrayCopy);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored favourites string with this array's text.
     */
    public void saveFavourites(Context context, JSONArray favouritesArray) {
        try {
            PrefsStore.put("KEY_COUPONS_FAVOURITE", favouritesArray.toString(), context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when any stored favourite has this id. The comparison unboxes couponId, so a null id
     * throws, is caught, and gives false.
     */
    public boolean isFavourite(Context context, Long couponId) {
        try {
            JSONArray favouritesArray = getFavourites(context);
            for (int i = 0; i < favouritesArray.length(); i++) {
                JSONObject favouriteObj = favouritesArray.getJSONObject(i);
                if (couponId == favouriteObj.getLong("id")) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the parsed favourites. A missing key is first stored as an empty array, so later
     * reads find it. Stored text that does not parse returns null, and the callers here then fail
     * inside their own try blocks.
     */
    public JSONArray getFavourites(Context context) {
        JSONArray favouritesArray = null;
        try {
            String favouritesObj = PrefsStore.get("KEY_COUPONS_FAVOURITE", context);
            if (favouritesObj != null) {
                favouritesArray = new JSONArray(favouritesObj);
            } else {
                favouritesArray = new JSONArray();
                PrefsStore.put("KEY_COUPONS_FAVOURITE", favouritesArray.toString(), context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return favouritesArray;
    }

    /**
     * Counts without creating the key: returns 0 when nothing is stored or the text is not a JSON
     * array.
     */
    public int getFavouriteCount(Context context) {
        try {
            String favouritesObj = PrefsStore.get("KEY_COUPONS_FAVOURITE", context);
            if (favouritesObj != null) {
                JSONArray favouritesArray = new JSONArray(favouritesObj);
                if (favouritesArray != null) {
                    return favouritesArray.length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Removing the key makes the next getFavourites call recreate an empty array.
     */
    public void clearFavourites(Context context) {
        try {
            PrefsStore.remove("KEY_COUPONS_FAVOURITE", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when the stored count is missing, empty or not an integer.
     */
    public int getCardBagCount(Context context) {
        try {
            String count = PrefsStore.get("KEY_CARDBAGS_COUNT", context);
            if (AppUtils.isNotEmpty(count)) {
                return Integer.valueOf(count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public void clearCardBagCount(Context context) {
        try {
            PrefsStore.remove("KEY_CARDBAGS_COUNT", context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gson fills the plain fields. cids and pids are then taken from the org.json object and set
     * as JSONArray, with pids stored as Tppids for filterCoupons. An absent key leaves the field
     * null. If Gson fails the result is null. If a cids or pids value is not an array, the cast
     * throws and the partly built coupon is returned.
     */
    public Coupon parseCoupon(JSONObject couponObj) {
        Coupon coupon = null;
        try {
            Gson gson = new Gson();
            coupon = gson.fromJson(couponObj.toString(), Coupon.class);

            JSONArray cidsArray = null;
            if (AppUtils.hasJsonValue(couponObj, "cids")) {
                cidsArray = (JSONArray) couponObj.get("cids");
            }
            coupon.setCids(cidsArray);

            JSONArray pidsArray = null;
            if (AppUtils.hasJsonValue(couponObj, "pids")) {
                pidsArray = (JSONArray) couponObj.get("pids");
            }
            coupon.setTppids(pidsArray);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return coupon;
    }

    /**
     * Writes the coupon under the keys shown; id is the key isFavourite and removeFavourite read
     * back. A null coupon makes the first put throw, and the catch then returns the still empty
     * object.
     */
    public JSONObject couponToJson(Coupon coupon) {
        JSONObject couponObj = null;
        try {
            couponObj = new JSONObject();
            couponObj.put("id", coupon.getCouponId());
            couponObj.put("desc", coupon.getTitle());
            couponObj.put("start", coupon.getStartTime());
            couponObj.put("end", coupon.getEndTime());
            couponObj.put("picLarge", coupon.getDescription());
            couponObj.put("picSmall", coupon.getNote());
            couponObj.put("picSuAppSmall", coupon.getCode());
            couponObj.put("cids", coupon.getCids());
            couponObj.put("pids", coupon.getTppids());
            couponObj.put("price", coupon.getPrice());
            couponObj.put("detail", coupon.getMemo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return couponObj;
    }
}
