// Stand-in for the Sina Weibo SDK's IWeiboShareAPI (a share service): the app only declares a
// field of this type, so it has no members.
package com.sina.weibo.sdk.api.share;

public interface IWeiboShareAPI {
}
