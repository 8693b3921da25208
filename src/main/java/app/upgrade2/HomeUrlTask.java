/*
 * Asks the upgrade server which home URL the app should open. It posts a JSON body holding the
 * platform, a fixed local version, the container version from the resource service and a client
 * identifier. It then returns the "accessHomeUrl" field of the JSON reply. An empty string is
 * returned when the reply is empty, is not JSON or lacks that field.
 */
package app.upgrade2;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.IResourceManager;
import com.bellelor.brandphhs.SplashAct;

import app.download.RawHttpPost;

import org.apache.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeUrlTask extends AsyncTask<String, Void, String> {
    private SplashAct splashActivity;

    @Override
    protected String doInBackground(String... params) {
        return fetchHomeUrl(params);
    }

    private static Logger logger() {
        return Logger.getLogger("GethomeurlAsynctask");
    }

    public HomeUrlTask(SplashAct splashActivity) {
        this.splashActivity = splashActivity;
    }

    protected String fetchHomeUrl(String... params) {
        return requestHomeUrl();
    }

    private String requestHomeUrl() {
        IResourceManager resourceManager = (IResourceManager) SmartMobile.singleton().getServiceLocator()
                .lookupService("RESOURCE_SERVICE");
        // If building the JSON fails, postStr stays empty and the request is still sent with an
        // empty body.
        String postStr = "";
        JSONObject obj = new JSONObject();
        try {
            obj.put("platform", "android");
            obj.put("localVer", "1.1");
            logger().debug("localContainerVersion:  " + resourceManager.getContainerInfo().getContainerVersion());

            obj.put("localContainerVer", resourceManager.getContainerInfo().getContainerVersion());
            obj.put("mobilet", "PHHS_MOS");
            postStr = obj.toString();
            logger().debug("接口requestString:  " + postStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The endpoint is the AppConfig server URL for the "upgrade" key followed by the fixed API
        // path.
        RawHttpPost request = new RawHttpPost("mobiletMeta " + postStr,
                com.bellelor.brandphhs.AppConfig.getInstance().getServerUrl("upgrade") + "/upgrade/api/mu/mobile/mobiletMetaByServer");

        request.setBody(postStr);
        String response = request.post(splashActivity, "application/json", "/mas/mobile/mobiletMetaByServer", postStr);

        logger().debug("接口response:  " + response);

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject resObj = new JSONObject(response);
                String homeUrl = resObj.getString("accessHomeUrl");
                return homeUrl;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "";

    }


}
