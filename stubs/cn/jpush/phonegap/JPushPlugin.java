// Stand-in for JPush's Cordova plugin JPushPlugin: the text of an opened notification, if any.
package cn.jpush.phonegap;

public class JPushPlugin {
	public static String notificationAlert;
}
