/*
 * Collects the string constants that name stored settings, cached responses, database tables and
 * columns, so that every class uses the same spelling. It declares no methods and no state.
 * Interface fields are implicitly public, static and final, so any class can read them directly or
 * inherit them by implementing the interface. Each value here is a compile-time constant, so Java
 * copies it into every class that uses it; changing a value means recompiling those classes as
 * well.
 */
package com.hp.smartmobile.config;

/**
 * Storage key config
 *
 */
public interface StorageConfig {

    /* SharedPreference Keys */
    public static final String KEY_COUPONS_1 = "KEY_COUPONS_1";
    /**
     * The three numbered coupon keys each pair with the timestamp key of the same number below,
     * for example KEY_COUPONS_2 with KEY_COUPONS_TS_2. A new slot should add both keys so the
     * pairing stays one to one.
     */
    public static final String KEY_COUPONS_2 = "KEY_COUPONS_2";
    public static final String KEY_COUPONS_3 = "KEY_COUPONS_3";
    public static final String KEY_COUPONS_FAVOURITE = "KEY_COUPONS_FAVOURITE";
    public static final String KEY_COUPONS_TS_1 = "KEY_COUPONS_TS_1";
    public static final String KEY_COUPONS_TS_2 = "KEY_COUPONS_TS_2";
    public static final String KEY_COUPONS_TS_3 = "KEY_COUPONS_TS_3";

    /**
     * From here on, most groups pair a key ending in _TS with one ending in _RESP. The stored
     * string is the value, not the constant's name, and several values are shorter than their
     * names, so a search by name will not find the stored entry.
     */
    public static final String KEY_STORES_TS = "KEY_STORES_TS";
    public static final String KEY_STORES_RESP = "KEY_STORES_RESP";

    public static final String KEY_COUPONSCAT_TS = "KEY_COUPONSCAT_TS";
    /**
     * Here the value is "KEY_COUPONS_CAT", not the constant's name. Renaming the constant is
     * harmless, but editing this string makes any entry already saved under the old string
     * unreachable.
     */
    public static final String KEY_COUPONSCAT_RESP = "KEY_COUPONS_CAT";

    public static final String KEY_PAGEICONSPH_TS = "KEY_PAGEICONSPH_TS";
    /**
     * The value is just "KEY_PH", so any new key must be checked against this short string before
     * it is added.
     */
    public static final String KEY_PAGEICONSPH_RESP = "KEY_PH";

    public static final String KEY_HOME_TS = "KEY_HOME_TS";
    public static final String KEY_HOME_RESP = "KEY_HOME";

    public static final String KEY_COMMONLAW_TS = "KEY_COMMONLAW_TS";
    public static final String KEY_COMMONLAW_RESP = "KEY_COMMONLAW_RESP";

    public static final String KEY_COMMONCITIES_TS = "KEY_COMMONCITIES_TS";
    /**
     * KEY_COMMONCITIES_CITY ("KEY_CITY") is a separate key from the list stored under
     * "KEY_CITIES". The two values differ only by their ending.
     */
    public static final String KEY_COMMONCITIES_RESP = "KEY_CITIES";
    public static final String KEY_COMMONCITIES_CITY = "KEY_CITY";

    /**
     * Unlike the pair below it, this key has no _TS partner.
     */
    public static final String KEY_CRMGOLD_RESP = "KEY_K_GOLD";

    public static final String KEY_CRMPRI_TS = "KEY_CRMPRI_TS";
    public static final String KEY_CRMPRI_RESP = "KEY_CRMPRI_RESP";

    /**
     * The three user keys have _RESP values but no timestamp keys.
     */
    public static final String KEY_USER_RESP = "KEY_USER_RESP";
    public static final String KEY_USERPHONEVERIFY_RESP = "KEY_USERPHONEVERIFY_RESP";
    public static final String KEY_USERPHONEREGISTERED_RESP = "KEY_USERPHONEREGISTERED_RESP";

    public static final String KEY_CARDBAGS_COUNT = "KEY_CARDBAGS_COUNT";

    public static final String KEY_USERMSG_TS = "KEY_USERMSG_TS";
    public static final String KEY_USERMSG_RESP = "KEY_USERMSG_RESP";
    public static final String KEY_USERMSGCOUNT_TS = "KEY_USERMSGCOUNT_TS";
    public static final String KEY_USERMSGCOUNT_RESP = "KEY_USERMSGCOUNT_RESP";
    /**
     * KEY_USERLOGIN_RESP stores under "KEY_USER", while KEY_USER_RESP stores under
     * "KEY_USER_RESP". These are different keys despite their similar names.
     */
    public static final String KEY_USERLOGIN_RESP = "KEY_USER";
    public static final String KEY_HTTP_COOKIES = "KEY_HTTP_COOKIES";

    /**
     * The four KEY_ADD_ constants form one group that shares the ADD prefix in both names and
     * values.
     */
    public static final String KEY_ADD_TS = "KEY_ADD_TS";
    public static final String KEY_ADD_RESP = "KEY_ADD_RESP";
    public static final String KEY_ADD_ISLOCAL = "KEY_ADD_ISLOCAL";
    public static final String KEY_ADD_INDEX = "KEY_ADD_INDEX";

    public static final String KEY_SMSCODE_RESP = "KEY_SMSCODE_RESP";

	public static final String KEY_SMSCODEAUDIO_RESP = "KEY_SMSCODEAUDIO_RESP";
    
    public static final String KEY_SPL_ADDURL = "KEY_SPL_ADDURL";
    
    /**
     * This group's values are plain lower-case words such as "app_id", "session" and "force", with
     * no shared prefix. A new key in the same store must not reuse one of these words, or the two
     * settings would overwrite each other.
     */
    public static final String KEY_MQTT_APPID = "app_id";
    public static final String KEY_MQTT_BROKER = "broker_name";
    public static final String KEY_MQTT_BPORT = "broker_port";
    public static final String KEY_MQTT_MAS = "mas_name";
    public static final String KEY_MQTT_MASSESSION = "session";
    public static final String KEY_MQTT_MASREGISTER = "mas_register_path";
    public static final String KEY_MQTT_MASUNREGISTER = "mas_unregister_path";
    public static final String KEY_MQTT_MASPROTOCOL = "mas_protocol";
    public static final String KEY_MQTT_FORCE = "force";
	
    public static final String KEY_GUIDE_FIRSTTIME = "KEY_GUIDE_FIRSTTIME";

    /**
     * Each social-account group below uses the same suffixes: name, open id, open key, nick, omas
     * token, access token, expires-in and refresh token. The access-token value drops the word
     * "access", as in "tencent_qq_token".
     */
    public static final String KEY_TENCENT_QQ_NAME = "tencent_qq_name";
    public static final String KEY_TENCENT_QQ_OPEN_ID = "tencent_qq_open_id";
    public static final String KEY_TENCENT_QQ_OPEN_KEY = "tencent_qq_open_key";
    public static final String KEY_TENCENT_QQ_NICK = "tencent_qq_nick";
    public static final String KEY_TENCENT_QQ_OMAS_TOKEN = "tencent_qq_omas_token";
    public static final String KEY_TENCENT_QQ_ACCESS_TOKEN = "tencent_qq_token";
    public static final String KEY_TENCENT_QQ_EXPIRES_IN = "tencent_qq_expires_in";
    public static final String KEY_TENCENT_QQ_REFRESH_TOKEN = "tencent_qq_refresh_token";

    public static final String KEY_TENCENT_WEIBO_NAME = "tencent_weibo_name";
    public static final String KEY_TENCENT_WEIBO_OPEN_ID = "tencent_weibo_open_id";
    public static final String KEY_TENCENT_WEIBO_OPEN_KEY = "tencent_weibo_open_key";
    public static final String KEY_TENCENT_WEIBO_NICK = "tencent_weibo_nick";
    public static final String KEY_TENCENT_WEIBO_OMAS_TOKEN = "tencent_weibo_omas_token";
    public static final String KEY_TENCENT_WEIBO_ACCESS_TOKEN = "tencent_weibo_token";
    public static final String KEY_TENCENT_WEIBO_EXPIRES_IN = "tencent_weibo_expires_in";
    public static final String KEY_TENCENT_WEIBO_REFRESH_TOKEN = "tencent_weibo_refresh_token";
    /**
     * This ninth key exists only in the Tencent Weibo group. Its value is upper-case, unlike the
     * rest of the group.
     */
    public static final String KEY_TENCENT_WEIBO_CURENTTIME = "KEY_TENCENT_WEIBO_CURENTTIME";

    public static final String KEY_TENCENT_WEIXIN_NAME = "tencent_weixin_name";
    public static final String KEY_TENCENT_WEIXIN_OPEN_ID = "tencent_weixin_open_id";
    public static final String KEY_TENCENT_WEIXIN_OPEN_KEY = "tencent_weixin_open_key";
    public static final String KEY_TENCENT_WEIXIN_NICK = "tencent_weixin_nick";
    public static final String KEY_TENCENT_WEIXIN_OMAS_TOKEN = "tencent_weixin_omas_token";
    public static final String KEY_TENCENT_WEIXIN_ACCESS_TOKEN = "tencent_weixin_token";
    public static final String KEY_TENCENT_WEIXIN_EXPIRES_IN = "tencent_weixin_expires_in";
    public static final String KEY_TENCENT_WEIXIN_REFRESH_TOKEN = "tencent_weixin_refresh_token";

    public static final String KEY_RENREN_NAME = "renren_name";
    public static final String KEY_RENREN_OPEN_ID = "renren_open_id";
    public static final String KEY_RENREN_OPEN_KEY = "renren_open_key";
    public static final String KEY_RENREN_NICK = "renren_nick";
    public static final String KEY_RENREN_OMAS_TOKEN = "renren_omas_token";
    public static final String KEY_RENREN_ACCESS_TOKEN = "renren_token";
    public static final String KEY_RENREN_EXPIRES_IN = "renren_expires_in";
    public static final String KEY_RENREN_REFRESH_TOKEN = "renren_refresh_token";
    
    public static final String KEY_DOUBAN_NAME = "douban_name";
    public static final String KEY_DOUBAN_OPEN_ID = "douban_open_id";
    public static final String KEY_DOUBAN_OPEN_KEY = "douban_open_key";
    public static final String KEY_DOUBAN_NICK = "douban_nick";
    public static final String KEY_DOUBAN_OMAS_TOKEN = "douban_omas_token";
    public static final String KEY_DOUBAN_ACCESS_TOKEN = "douban_token";
    public static final String KEY_DOUBAN_EXPIRES_IN = "douban_expires_in";
    public static final String KEY_DOUBAN_REFRESH_TOKEN = "douban_refresh_token";
    
	/**
	 * These three values start with "weibo_" alone, so "weibo_token" is a different key from
	 * "tencent_weibo_token" above.
	 */
	public static final String KEY_WEIBO_ACCESS_TOKEN = "weibo_token";
	public static final String KEY_WEIBO_EXPIRES_IN = "weibo_expires_in";
	public static final String KEY_WEIBO_UID = "weibo_uid";

    public static final String KEY_LOCATION_LATITUDE = "KEY_LOCATION_LATITUDE";
    public static final String KEY_LOCATION_LONGITUDE = "KEY_LOCATION_LONGITUDE";
    
    /**
     * The map group stores latitude, longitude and an expiry under keys separate from the
     * KEY_LOCATION_ pair above.
     */
    public static final String KEY_MAP__LAT = "KEY_MAP__LAT";
    public static final String KEY_MAP__LON = "KEY_MAP__LON";
    public static final String KEY_MAP__EXPIRES_IN = "KEY_MAP__EXPIRES_IN";

    public static final String KEY_MAIN_FIRSTUSER = "KEY_MAIN_FIRSTUSER";
    public static final String KEY_MAIN_BACKGROUNDTIME = "KEY_MAIN_BACKGROUNDTIME";
	public static final String KEY_MAIN_FIRSTTIME = "KEY_MAIN_FIRSTTIME";

    /**
     * These values begin with MOBI_ rather than KEY_, so a search for a KEY_ value will not find
     * them.
     */
    public static final String KEY_SERVER_PROTOCAL = "MOBI_SERVER_PROTOCAL";
    public static final String KEY_SERVER_ROOT_URL = "MOBI_SERVER_ROOT_URL";
    public static final String KEY_SERVICE_DOWNLOAD_EXTERNAL_PATH = "MOBI_SERVICE_DOWNLOAD_EXTERNAL_PATH";

    public static final String KEY_PUSH_FIRSTTIME = "KEY_PUSH_FIRSTTIME";
    public static final String KEY_PUSH_SERVER_ADDRESS = "MOBI_PUSH_SERVER_ADDRESS";
    public static final String KEY_PUSH_SERVER_PORT = "MOBI_PUSH_SERVER_PORT";
    /**
     * Like the earlier group with the same prefix, these two values are bare lower-case words
     * ("push_stop", "running"). The same collision check applies to them.
     */
    public static final String KEY_MQTT_ISSTOP = "push_stop";
    public static final String KEY_MQTT_ISRUNNING = "running";

    /**
     * The log keys use the EMAP_ value prefix.
     */
    public static final String KEY_LOG_LEVEL = "EMAP_LOG_LEVEL";
    public static final String KEY_LOG_MAX_BACKUP = "EMAP_LOG_MAX_BACKUP";

    public static final String KEY_CONTAINNER_VERSION = "CONTAINNER_VERSION";

    public static final String KEY_APP_VERSION = "APP_VERSION";

    public static final String KEY_SEARCHLIST_CHOICE = "SEARCHLIST_CHOICE";
    
    /**
     * Neither the name nor the value carries the KEY_ prefix.
     */
    public static final String HOME_DISPLAY_DATA = "HOME_DISPLAY_DATA";

    /**
     * These three constants name tables, and the COL_ constants below name their columns, grouped
     * by table prefix.
     */
    public static final String TABLE_PUSHMSG = "PUSHMSG";
    public static final String TABLE_APP = "APP";
    public static final String TABLE_EVENTLOG = "EVENTLOG";


    /**
     * The PUSHMSG identifier column is "_UUID", while EVENTLOG uses "LOGUUID", so code that copies
     * rows between the two tables must map the names.
     */
    public static final String COL_PUSHMSG_UUID = "_UUID";
    public static final String COL_PUSHMSG_MOBI = "MOBI";
    public static final String COL_PUSHMSG_DATA = "DATA";
    /**
     * "STATUS" is also the value of COL_APP_STATUS. That is only valid because the two columns sit
     * in different tables, so SQL that joins them must qualify the column with its table.
     */
    public static final String COL_PUSHMSG_STATUS = "STATUS";
    public static final String COL_PUSHMSG_ALERT = "ALERT";
    public static final String COL_PUSHMSG_TYPE = "TYPE";
    public static final String COL_PUSHMSG_CREATETIME = "CREATETIME";


    /**
     * The APP columns cover identity, version, display text, storage path, icon and update time. A
     * new column needs a value that is unique within this group.
     */
    public static final String COL_APP_ID = "ID";
    public static final String COL_APP_STATUS = "STATUS";
    public static final String COL_APP_VERSION = "VERSION";
    public static final String COL_APP_LABEL = "LABEL";
    public static final String COL_APP_CATEGORY = "CATEGORY";
    public static final String COL_APP_DESC = "DESC";
    public static final String COL_APP_LANG = "LANG";
    public static final String COL_APP_PATH = "PATH";
    public static final String COL_APP_ICON = "ICON";
    public static final String COL_APP_EXTENDS = "EXTENDS";
    public static final String COL_APP_UPDATE_TIME = "UPDATE_TIME";

    public static final String COL_EVENTLOG_UUID = "LOGUUID";

    /**
     * "DATA" matches COL_PUSHMSG_DATA, and "TYPE" below matches COL_PUSHMSG_TYPE. Both are fine in
     * separate tables but clash in any unqualified join.
     */
    public static final String COL_EVENTLOG_DATA = "DATA";
    public static final String COL_EVENTLOG_DEVICEID = "DEVICEID";
    public static final String COL_EVENTLOG_APPID = "APPID";
    public static final String COL_EVENTLOG_USERID = "USERID";
    public static final String COL_EVENTLOG_TYPE = "TYPE";
    /**
     * The event-log timestamp column is named "TS", while the push-message table uses "CREATETIME"
     * for its time column.
     */
    public static final String COL_EVENTLOG_TS = "TS";

}
