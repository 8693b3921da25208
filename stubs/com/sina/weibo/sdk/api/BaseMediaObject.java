// Stand-in for the Sina Weibo SDK 2.x BaseMediaObject: what a WeiboMessage carries.
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
}
