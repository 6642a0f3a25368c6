// Stand-in for the WeChat SDK's WXMediaMessage: the message of a WeChat share.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXMediaMessage {
	public String title;
	public String description;

	public WXMediaMessage(WXWebpageObject mediaObject) {
	}

	/** The stand-in shares nothing, so the thumbnail is not kept. */
	public void setThumbImage(Bitmap bitmap) {
	}
}
