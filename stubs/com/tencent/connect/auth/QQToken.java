// Stand-in for the Tencent open SDK's QQToken: the app id, access token and openid a QQ API call carries.
package com.tencent.connect.auth;

public class QQToken {
	public final String appId;
	public String accessToken;
	public String openId;

	public QQToken(String appId) {
		this.appId = appId;
	}
}
