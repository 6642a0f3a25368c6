// Stand-in for Umeng social's UMImage: an image (by URL) to share.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, String imageUrl) {
	}
}
