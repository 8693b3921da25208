/*
 * Routes payment actions from the Cordova JavaScript layer to native payment code and reports
 * results back through the caller's CallbackContext. execute matches the action string
 * case-insensitively and hands the JSON argument array to one private method per action. The
 * wallet-style actions look up a service from the SmartMobile service locator and pass it the
 * first JSON argument plus a callback object that wraps the CallbackContext. prepareinfo builds
 * and signs an order string locally, and securepay records which payment app was detected in
 * methodPayApp. PayHandler parses a raw result string with getPayResult and calls a page function
 * chosen by the from field that reqpay stores.
 */
package com.bellelor.brandphhs.cordova.plugin;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.domain.ClientResult;
import com.hp.smartmobile.service.IAlipayManager;
import com.hp.smartmobile.service.impl.TencentWeiXinService;
import com.hp.smartmobile.utils.SocialJsonUtil;
import com.bellelor.mos.atmobile.alipay.BaseHelper;
import com.bellelor.mos.atmobile.alipay.MobileSecurePayHelper;
import com.bellelor.mos.atmobile.alipay.Rsa;

import app.social.QqPayService;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.apache.cordova.PluginResult.Status;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each private action method returns true, so Cordova treats every matched action as handled even
 * when only an error result, or no result, is sent.
 */
public class PayPlugin extends CordovaPlugin {
    public static final String KEY_FROM = "from";	//input
    
	/**
	 * PayHandler compares the stored from value against these two constants to decide which page
	 * function receives the payment result.
	 */
	public static final int FROM_OUT_PACK = 1;	//pack option
	public static final int FROM_OUT_TACK = 2;	//take out
    
    /**
     * Compared with equalsIgnoreCase in execute, so callers may send these in any letter case.
     */
    public static final String ACTION_PREPARE = "prepareinfo";
    public static final String ACTION_SECUREPAY = "securepay";
    public static final String ACTION_REQPAY = "reqpay";
    public static final String ACTION_ALIPAY = "alipay";
    public static final String ACTION_WXPAY = "wxpay";
    public static final String ACTION_QQPAY = "qqpay";


    /**
     * One of these two strings is copied into methodPayApp by checkSecurePay, and the wallet app
     * is checked first.
     */
    public static final String AlipayGphone = "com.eg.android.AlipayGphone.IAlixPay";/** 是否支付宝钱包控件 */
    public static final String Mobile_sp = "com.alipay.android.app.IAlixPay";/** 是否移动支付控件 */

	// from option 
	private int from;
	
	/**
	 * Stays null until checkSecurePay finds an app, and a later call that finds neither app leaves
	 * the earlier value in place.
	 */
	private String methodPayApp = null;
	
	public String cb;
	
	/**
	 * Built with a reference to this plugin; PayHandler holds it only weakly.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new PayHandler(this);
	/**
	 * securepay is tested in its own if, and the remaining actions form an else-if chain; each
	 * matched branch returns immediately, so only unmatched actions reach the base class.
	 */
	@Override
	public boolean execute(String action, JSONArray paramArrays, CallbackContext callbackContext) throws JSONException
	{
        if(ACTION_SECUREPAY.equalsIgnoreCase(action)){
            return this.checkSecurePay(paramArrays, callbackContext);
        }
		if (ACTION_PREPARE.equalsIgnoreCase(action))
		{
			return this.prepareOrderInfo(paramArrays, callbackContext);
		}
		else if (ACTION_REQPAY.equalsIgnoreCase(action))
		{
			return this.pay(paramArrays, callbackContext);
		}
        else if ("alipay".equalsIgnoreCase(action))
        {
            return this.alipay(paramArrays, callbackContext);
        }
        else if ("wxpay".equalsIgnoreCase(action))
        {
            return this.wxpay(paramArrays, callbackContext);
        }
        else if (ACTION_QQPAY.equalsIgnoreCase(action))
        {
            return this.qqpay(paramArrays, callbackContext);
        }
		return super.execute(action, paramArrays, callbackContext);
	}

    /**
     * Same lookup as qqpay, but it calls storeCallback with a PayResultCallback instead of
     * startPay.
     */
    private boolean myqqopenpay(JSONArray paramArrays, CallbackContext callbackContext) {
        try{
            // A missing or non-object first argument throws here and is reported as an ERROR
            // result built with code -1 and the text "error".
            JSONObject json = paramArrays.getJSONObject(0);
            QqPayService service = (QqPayService) SmartMobile.singleton().getServiceLocator().lookupService("TENCENT_QQPAY_SERVICE");
            // When the locator returns null, the method still returns true, and no result is sent
            // to the callback.
            if(service != null)  service.storeCallback(json.toString(), this.cordova.getActivity(), new PayResultCallback(this, callbackContext));
        }catch(Exception e){
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(this.cordova.getActivity(), -1, "error", null)));
        }
        return true;
    }

    /**
     * Passes the first argument as a JSON string to the service's startPay, and the QqPayCallback
     * delivers the outcome later.
     */
    private boolean qqpay(JSONArray paramArrays, CallbackContext callbackContext){
        try{
            JSONObject json = paramArrays.getJSONObject(0);
            QqPayService service = (QqPayService) SmartMobile.singleton().getServiceLocator().lookupService("TENCENT_QQPAY_SERVICE");
            if(service != null)  service.startPay(json.toString(), this.cordova.getActivity(), new QqPayCallback(this, callbackContext));
        }catch(Exception e){
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(this.cordova.getActivity(), -1, "error", null)));
        }
        return true;
    }


    /**
     * Reads the optional from value and the required info key; only the failure path sends a
     * plugin result from here.
     */
    private boolean pay(JSONArray paramArrays, CallbackContext callbackContext)
	{
		try
		{
			JSONObject inputObject = paramArrays.getJSONObject(0);
			// When the key is absent, from keeps whatever an earlier call set, which still steers
			// PayHandler.
			if (inputObject.has(KEY_FROM))
			{
				this.from = inputObject.getInt(KEY_FROM);
			}

			// getString throws when info is missing, so the error result carries the JSONException
			// text with code -1.
			String info = inputObject.getString("info");
		} catch (JSONException e) {
			
			ClientResult clientResult = ClientResult.generateClientResult(this.cordova.getActivity(), -1, e.toString());
			PluginResult result = new PluginResult(Status.ERROR, clientResult.toJSONObject());
			callbackContext.sendPluginResult(result);
		}

		return true;
	}

    /**
     * The service receives the whole first argument as a string, and PayServiceCallback reports
     * back through callbackContext.
     */
    private boolean wxpay(JSONArray paramArrays, CallbackContext callbackContext){
        try {
            JSONObject inputObject = paramArrays.getJSONObject(0);
            TencentWeiXinService service = (TencentWeiXinService) SmartMobile.singleton().getServiceLocator().lookupService("TENCENT_WEIXIN_SERVICE");
            if(service != null) service.pay(inputObject.toString(), new PayServiceCallback(this, callbackContext));
        }catch(Exception e){
            e.printStackTrace();
            callbackContext.sendPluginResult(new PluginResult(Status.ERROR, SocialJsonUtil.toJSONObject(this.cordova.getActivity(), -1, "error", null)));
        }
        return true;
    }

    private boolean alipay(JSONArray paramArrays, CallbackContext callbackContext){
        try {
            JSONObject inputObject = paramArrays.getJSONObject(0);
            // isNull already covers a missing key and JSONObject.NULL, so a payData of either kind
            // leads to no call and no result.
            if(inputObject.isNull("payData") || inputObject.get("payData") == null || inputObject.get("payData") == JSONObject.NULL) {

            } else {
                String mOrderInfo = inputObject.getString("payData");
                IAlipayManager alipayManager = (IAlipayManager) SmartMobile.singleton().getServiceLocator().lookupService("SMARTMOBILEALIPAY_MANAGER");
                // The payData string is passed unchanged as the order info, and AlipayCallback
                // carries the outcome back to the page.
                alipayManager.pay(this.cordova.getActivity(), mOrderInfo, new AlipayCallback(this, callbackContext));
            }
        }catch(Exception e){
            // Exceptions here are only printed, so the callback gets no result.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Reports through the callback whether either payment app is present, and records which one
     * was found.
     */
    private boolean checkSecurePay(JSONArray paramArrays, CallbackContext callbackContext)
    {
        HashMap<String, Object> inputMap = new HashMap<String, Object>();
        try
        {
            MobileSecurePayHelper mspHelper = new MobileSecurePayHelper(this.cordova.getActivity());
            boolean isInstalled = mspHelper.detectAlipayGphone();
            if (isInstalled){
                methodPayApp = AlipayGphone;
            } else{

                // Checked only when the wallet app is absent, so isInstalled is true if either app
                // is found.
                isInstalled = mspHelper.detectMobile_sp();
                if (isInstalled){
                    methodPayApp = Mobile_sp;
                }
            }
            inputMap.put("isInstalled", isInstalled);

            // For example, with the wallet app present, the OK payload wraps {"isInstalled": true}
            // with code 0.
            ClientResult clientResult = ClientResult.generateClientResult(this.cordova.getActivity(), 0, inputMap);
            PluginResult result = new PluginResult(Status.OK, clientResult.toJSONObject());
            callbackContext.sendPluginResult(result);
        }
        catch (Exception e)
        {
            ClientResult clientResult = ClientResult.generateClientResult(this.cordova.getActivity(), -1, e.toString());
            PluginResult result = new PluginResult(Status.ERROR, clientResult.toJSONObject());
            callbackContext.sendPluginResult(result);
        }

        return true;
    }

	/**
	 * prepare source for alipay pay request
	 */
	private boolean prepareOrderInfo(JSONArray paramArrays, CallbackContext callbackContext)
	{
		HashMap<String, Object> inputMap = new HashMap<String, Object>();
		try
		{
			// Only a JSONException is caught here, and it produces an ERROR result with code -1.
			JSONObject paramObject = paramArrays.getJSONObject(0);
			String orderInfo = getOrderInfo(paramObject);

			// The signature covers the order string before the sign and sign_type pairs are
			// appended.
			String sign = sign(getSignType(), orderInfo);
			Log.v("sign:", sign);

			// The one-argument URLEncoder.encode uses the platform default charset.
			sign = URLEncoder.encode(sign);
			// The string ends as ...&sign="<encoded>"&sign_type="RSA", and the caller receives it
			// under the orderInfo key.
			orderInfo += "&sign=\"" + sign + "\"&" + getSignType();

			Log.v("orderInfo:", orderInfo);
			
			inputMap.put("orderInfo", orderInfo);

			ClientResult clientResult = ClientResult.generateClientResult(this.cordova.getActivity(), 0, inputMap);
			PluginResult result = new PluginResult(Status.OK, clientResult.toJSONObject());
			callbackContext.sendPluginResult(result);
		}
		catch (JSONException e)
		{
			ClientResult clientResult = ClientResult.generateClientResult(this.cordova.getActivity(), -1, e.toString());
			PluginResult result = new PluginResult(Status.ERROR, clientResult.toJSONObject());
			callbackContext.sendPluginResult(result);
		}

		return true;
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	String getOrderInfo(JSONObject paramObject)
	{
		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + "" + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller=" + "\"" + "" + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"    ####  商品名称    ####    " + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"    ####  商品描述   ####    " + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"    ####  交易金额   ####    " + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.example/index.jsp" + "\"";

		// Each pair is written as key="value" and joined with &; out_trade_no comes from
		// getOutTradeNo, and the other values are fixed text.
		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成订单号, 做简单测试
	 * 
	 */
	String getOutTradeNo()
	{
        // The pattern gives a 10-character month-to-second stamp.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        // The random int may be negative and so may add a '-' sign.
        key = key + r.nextInt();
        // For example, stamp "0315142530" plus 123456789 gives "0315142530123456789", which is cut
        // to "031514253012345".
        key = key.substring(0, 15);
        return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	String sign(String signType, String content)
	{
		return Rsa.sign(content, "");
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	String getSignType()
	{
		// The same string is passed to sign and appended verbatim to the order info.
		return "sign_type=\"RSA\"";
	}
	
	
	/**
	 * handler class, run in ui thread
	 */
	private static class PayHandler extends Handler {
		/**
		 * A weak reference, so a queued message does not keep the plugin instance reachable.
		 */
		private WeakReference<PayPlugin> pluginRef;

        public PayHandler(PayPlugin plugin) {
			pluginRef = new WeakReference<PayPlugin>(plugin);
		}
    	
		@Override
		public void handleMessage(Message msg) {
			
			// When the plugin has been collected, the message is dropped.
			PayPlugin plugin = pluginRef.get();
			if(plugin == null) return;

			try {
				String strRet = (String) msg.obj;
				// Only what == 1 is acted on; other codes fall through to the base handler.
				switch (msg.what) {
				case 1: {
					BaseHelper.log("TAG", strRet);
					// ret stays -1 when parsing yields nothing or the status is not an integer;
					// for example, resultStatus={42} gives verifyPaymentInfo(42,'').
					int ret = -1;
					PayResult payResult = plugin.getPayResult(strRet);
					if(payResult != null) {
						try {
							ret = Integer.parseInt(payResult.resultStatus);
						} catch (Exception e) {
							e.printStackTrace();
							ret = -1;
						}
						String showMsg = payResult.result;
					}
					
					CordovaActivity cordova = (CordovaActivity)plugin.cordova.getActivity();
					// Any from value other than these two constants sends no script at all.
					if(FROM_OUT_PACK == plugin.from) {
						cordova.sendJavascript("ordering.page.order_check.verifyPaymentInfo(" + ret + ",'')");
					}
					else if(FROM_OUT_TACK == plugin.from) {
						cordova.sendJavascript("ordering.page.takeout_order_check.verifyPaymentInfo(" + ret + ",'')");
					}
					break;
				}
				default:
					break;
				}

				super.handleMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
	
    /**
     * Holds the brace-stripped values of the three recognised entries; each field stays null when
     * its entry is missing or empty.
     */
    private class PayResult {
    	public String resultStatus;
    	public String result;
    	public String memo;
    }
    
    /**
     * Empty input returns null, and any other input returns an object, possibly with all fields
     * null.
     */
    private PayResult getPayResult(String rawResult) {
        
    	if (TextUtils.isEmpty(rawResult))
            return null;
        
        PayResult payResult = null;
        // For example, "resultStatus={42};memo={};result={ok}" is split on ';' and each entry is
        // then split on '='.
        String[] resultParams = rawResult.split(";");
        payResult = new PayResult();
        for (String resultParam : resultParams) {
            if (resultParam.startsWith("resultStatus")) {
                // A value containing its own '=' keeps only the text before it, loses its closing
                // brace, and so is not stored.
                String[] kv = resultParam.split("=");
                if(null != kv && kv.length > 1 && kv[1].startsWith("{")) {
                	// A value is stored only when it is wrapped in both braces; "{}" strips to
                	// empty and is skipped.
                	kv[1] = kv[1].substring(1);
                	if(kv[1].endsWith("}")) {
                		kv[1] = kv[1].substring(0, kv[1].length() - 1);
                		if (!TextUtils.isEmpty(kv[1]))
                			payResult.resultStatus = kv[1];
                	}
                }
            }
        	
            if (resultParam.startsWith("result")) {
                String[] kv = resultParam.split("=");
                if(null != kv && kv.length > 1 && !TextUtils.isEmpty(kv[1]) && kv[1].startsWith("{")) {
                	kv[1] = kv[1].substring(1);
                	if(kv[1].endsWith("}")) {
                		kv[1] = kv[1].substring(0, kv[1].length() - 1);
                        if (!TextUtils.isEmpty(kv[1]))
                        	payResult.result = kv[1];
                	}
                }
            }
            if (resultParam.startsWith("memo")) {
                String[] kv = resultParam.split("=");
                
                if(null != kv && kv.length > 1 && !TextUtils.isEmpty(kv[1]) && kv[1].startsWith("{")) {
                	kv[1] = kv[1].substring(1);
                	if(kv[1].endsWith("}")) {
                		kv[1] = kv[1].substring(0, kv[1].length() - 1);
                		 if (!TextUtils.isEmpty(kv[1]))
                			 payResult.memo = kv[1];
                	}
                }
            }
        }
        
        return payResult;
    }
}
