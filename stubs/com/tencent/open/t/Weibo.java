// Stand-in for the Tencent open SDK's t.Weibo (Tencent Weibo): real HTTP to the graph host t/add_pic_t.
package com.tencent.open.t;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.IUiListener;

import java.util.HashMap;
import java.util.Map;

public class Weibo {
	private final QQToken token;

	public Weibo(Context context, QQToken token) {
		this.token = token;
	}

	/** The picture goes as its path in a form field, not as a file upload. */
	public void sendPicText(String content, String picPath, IUiListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", content);
		params.put("pic", picPath);
		HttpUtils.request(token, "t/add_pic_t", params, "POST", listener);
	}
}
