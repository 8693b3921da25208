/*
 * Starts a QQ wallet payment from a JSON parameter holding a token id and reports back through an
 * IPayService callback. startPay and storeCallback both keep the callback and context in fields.
 * onPayResult later answers that stored callback when a PayResult arrives, so one of those two
 * methods has to run first. The onSuccess call inside startPay only means the payment app was
 * launched.
 */
package app.social;

import android.content.Context;
import android.os.Build;

import com.hp.smartmobile.IContextable;
import com.hp.smartmobile.service.IPayService;
import com.hp.smartmobile.service.SmartMobileService;

import org.json.JSONException;
import org.json.JSONObject;

import app.payment.PayResponse;
import app.tenpay.PayResult;
import app.pay.QqPayUtils;

public class QqPayService extends SmartMobileService {
    private Context context;
    private IPayService.CallbackListener callback;

    public QqPayService(IContextable context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        // The service reports itself ready as soon as it is created.
        SmartMobileService.OnStatusChangeListener listener = getInitializtionListener();
        if (listener != null) {
            listener.onReady(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void startPay(String param, Context context, IPayService.CallbackListener callback) {
        this.callback = callback;
        this.context = context;

        try {
            JSONObject args = new JSONObject(param);
            // optString gives an empty string when the key is absent, so presence is tested
            // separately below.
            String tokenId = args.optString("tokenId");

            if (args.has("tokenId")) {
                boolean installed = QqPayUtils.isMobileQqSupported(context);
                if (installed) {
                    String qqVersion = QqPayUtils.getMobileQqVersion(context);
                    // Mobile QQ versions starting with 4.2 are refused on Android API levels below
                    // 12.
                    if (qqVersion != null && qqVersion.startsWith("4.2") && Build.VERSION.SDK_INT < 12) {
                        callback.onFail("Version is not support");
                    } else {
                        if ( QqPayUtils.launchTenpay(context, tokenId)) {
                            callback.onSuccess("");
                        } else {
                            callback.onFail("QQ start failed");
                        }
                    }
                } else {
                    callback.onFail("QQ is not installed or not supported");
                }
            } else {
                callback.onFail("No token Id");
            }

        } catch (JSONException e) {
            // A param string that is not valid JSON ends here, and the exception text becomes the
            // failure message.
            e.printStackTrace();
            callback.onFail(e.toString());
        }
    }

    public void storeCallback(String params, Context context, IPayService.CallbackListener callback) {
        this.callback = callback;
        this.context = context;
    }

    public void onPayResult(PayResponse payResponse) {
        // Responses that are null or of another PayResponse type are ignored without touching the
        // callback; otherwise the callback gets a fixed Chinese success or failure message.
        if (payResponse != null && payResponse instanceof PayResult) {
            PayResult qqResponse = (PayResult)payResponse;
            if (qqResponse.isSuccess()) {
                callback.onSuccess("支付成功");
            } else {
                callback.onFail("支付失败");
            }
        }
    }
}
