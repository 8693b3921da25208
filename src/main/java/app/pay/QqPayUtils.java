/*
 * Checks whether the com.tencent.mobileqq package is installed at version 4.2 or later, and reads
 * that version. It also starts the pay flow by opening an mqqapi URI built from the app's package
 * name and a token id. Each method returns a plain result and reports failures by logging or
 * printing instead of throwing.
 */
package app.pay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

public class QqPayUtils {
    /**
     * True only when the first two dot-separated numbers of versionName are at least 4.2: "4.1.3"
     * gives false, while "4.2.0" and "5.0" give true. A name without a dot, or with non-numeric
     * parts, throws inside the try and gives false.
     */
    public static boolean isMobileQqSupported(Context context) {
        boolean mobilQqSupported;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("checkMobileQQ", "error");
            e.printStackTrace();
        }
        mobilQqSupported = false;
        if (info != null) {
            String mobileqqverson = info.versionName;
            try {
                Log.d("MobileQQ verson", mobileqqverson);
                String[] mobileqqversons = mobileqqverson.split("\\.");
                int mobileqqpversion = Integer.parseInt(mobileqqversons[0]);
                int mobileqqsversion = Integer.parseInt(mobileqqversons[1]);
                if (mobileqqpversion > 4 || (mobileqqpversion == 4 && mobileqqsversion >= 2)) {
                    mobilQqSupported = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mobilQqSupported;
    }

    /**
     * Returns null when the package is not installed.
     */
    public static String getMobileQqVersion(Context context) {
        String mobileqqverson = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo("com.tencent.mobileqq", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info != null) {
            mobileqqverson = info.versionName;
        }
        return mobileqqverson;
    }

    /**
     * Opens the pay URI with ACTION_VIEW, with the token id appended as given.
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it. Returns false when either
     * argument is null or when startActivity throws, for example ActivityNotFoundException when no
     * app handles the URI.
     */
    public static boolean launchTenpay(Context context, String tokenId) {
        boolean isStarted = false;
        if (context != null && tokenId != null) {

            StringBuilder sb = new StringBuilder();
            sb.append("mqqapi://tenpay/pay?");
            sb.append("src_type=schema");
            sb.append("&");
            sb.append("version=1");
            sb.append("&");
            sb.append("sdk_ver=0.1");
            sb.append("&");
            sb.append("app_id=" + context.getPackageName());
            sb.append("&");
            sb.append("token_id=" + tokenId);

            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb
                        .toString()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                isStarted = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isStarted;
    }

}
