/*
 * Sizes a loaded ad image, and the ad pager holding it, to the screen's width at the image's own
 * proportions.
 */
package cn.pridalio.youjifu.fragment;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cn.pridalio.youjifu.activity.MainActivity;

/** A big ad image arrived: it and the pager take the screen's width at the image's proportions. */
class CadImageCallback extends SimpleImageLoadingListener {
	private final FragmentHome fragment;
	private final ImageView image;

	CadImageCallback(FragmentHome fragment, ImageView image) {
		this.fragment = fragment;
		this.image = image;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Multiplying before dividing keeps precision in the integer arithmetic, and the result is
		// truncated. For example, with a screen width of 1080 and a 750 by 300 image, 1080 * 300 /
		// 750 = 432. A bitmap width of 0 would throw ArithmeticException.
		int height = MainActivity.screenWidth * loadedImage.getHeight() / loadedImage.getWidth();
		image.getLayoutParams().height = height;
		image.requestLayout();
		// The pager gets the same height so that it does not clip the image or leave a gap. Each
		// image that loads sets it again, so the last one to load decides it.
		fragment.cadPager.getLayoutParams().height = height;
		fragment.cadPager.requestLayout();
	}
}
