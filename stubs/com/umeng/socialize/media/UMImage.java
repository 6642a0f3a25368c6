// Stand-in for Umeng social's UMImage: an image (by URL) to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	public final String imageUrl;

	public UMImage(Context context, String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
