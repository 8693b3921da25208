// Stand-in for the QQ wallet SDK's QQpayHandlerFactory.
package payapi;

import android.content.Context;

public class QQpayHandlerFactory {
	public static QQpayHandler create(Context context, String channel) {
		return new QQpayHandler();
	}
}
