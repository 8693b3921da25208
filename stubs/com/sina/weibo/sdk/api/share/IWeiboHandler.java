// Stand-in for the Sina Weibo SDK 2.x IWeiboHandler: receives the Weibo client's answer.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
	interface Response {
		void onResponse(BaseResponse baseResponse);
	}
}
