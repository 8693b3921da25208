/*
 * Converts Weibo SDK request callbacks into results on one Cordova callback, building each payload
 * through SocialJsonUtil with the activity of the Sys plugin. Text responses are parsed as JSON
 * and routed by their responseStatusCode. I/O and SDK errors become ERROR results with code -1.
 */
package com.bellelor.brandphhs.cordova.plugin;

import com.hp.smartmobile.utils.SocialJsonUtil;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.PluginResult;
import org.json.JSONObject;

class WeiboRequestRelay implements RequestListener {
    final Sys plugin;
    final CallbackContext callbackContext;

    WeiboRequestRelay(Sys plugin, CallbackContext callbackContext) {
        this.plugin = plugin;
        this.callbackContext = callbackContext;
    }

    public void onComplete(String arg0) {
        // A body that is not JSON, or that lacks an integer responseStatusCode, throws here and
        // ends in the catch below, which sends ERROR with code -1, the exception message and no
        // data.
        try {
            JSONObject result = new JSONObject(arg0);
            // Codes of 400 and above go to the error callback with code -1 and the full response
            // attached.
            if(result.getInt("responseStatusCode") >= 400) {
                this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(plugin.cordova.getActivity(), -1, "服务器返回错误", result)));
            } else {
                // A status of 200, for example, lands here as OK with code 0 and message
                // "success", while 404 takes the error branch above.
                this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, SocialJsonUtil.toJSONObject(plugin.cordova.getActivity(), 0, "success", result)));
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(plugin.cordova.getActivity(), -1, ex.getMessage(), null)));
        }
    }

    public void onComplete4binary(ByteArrayOutputStream arg0) {
    }

    public void onIOException(IOException arg0) {
        arg0.printStackTrace();
        // The IOException message becomes the error text, and no response data is attached.
        this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(plugin.cordova.getActivity(), -1, arg0.getMessage(), null)));
    }

    public void onError(WeiboException arg0) {
        try {
            // Attaches a response with empty data, headers and cookies and status 400, the same
            // shape onComplete forwards for HTTP errors. If building or sending it throws, only a
            // stack trace is printed and JavaScript gets no result.
            this.callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, SocialJsonUtil.toJSONObject(plugin.cordova.getActivity(), -1, arg0.getMessage(), new JSONObject("{responseData:{},responseHeaders:{},responseCookies:{},responseStatusCode:400}"))));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
}
