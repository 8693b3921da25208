package navigation;

import android.content.Context;
import android.content.Intent;

import com.hp.smartmobile.SmartMobile;
import com.hp.smartmobile.service.SmartMobileService;

/**
 * Brings a screen of the app back to the front: the screens started above it close and it gets the
 * intent without being created again.
 */
public class ActivityRouter {
	private static ActivityRouter instance;

	public static synchronized ActivityRouter getInstance() {
		if (instance == null)
			instance = new ActivityRouter();
		return instance;
	}

	public void navigateTo(Class<?> activityClass) {
		SmartMobileService ui = (SmartMobileService) SmartMobile.singleton().getServiceLocator().lookupService("UI_SERVICE");
		Context context = (Context) ui.getContext().getRawContext();
		context.startActivity(new Intent(context, activityClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}
}
