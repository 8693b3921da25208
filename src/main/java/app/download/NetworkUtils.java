/*
 * Reports the type of the active network connection as ConnectivityManager gives it.
 */
package app.download;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    private final static String TAG = NetworkUtils.class.getSimpleName();

    public static int getNetworkType(Context context) {

        // -1 stays the result when the connectivity service or the active network info is missing,
        // for example with no connection.
        int nType = -1;
        ConnectivityManager netManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (netManager != null) {

            NetworkInfo info = netManager.getActiveNetworkInfo();

            if (info != null) {
                nType = info.getType();
            }

        }
        return nType;

    }

}
