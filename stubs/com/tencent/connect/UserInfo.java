// Stand-in for the Tencent open SDK's UserInfo: the QQ profile, by real HTTP to the graph host user/get_user_info.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;

public class UserInfo {
	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		HttpUtils.request(token, "user/get_user_info", new HashMap<String, String>(), "GET", listener);
	}
}
