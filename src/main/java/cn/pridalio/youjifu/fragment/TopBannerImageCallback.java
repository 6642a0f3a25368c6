package cn.pridalio.youjifu.fragment;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import cn.pridalio.youjifu.activity.MainActivity;

/** The top banner image arrived: the banner takes the screen's width at the image's proportions. */
class TopBannerImageCallback extends SimpleImageLoadingListener {
	private final FragmentHome fragment;

	TopBannerImageCallback(FragmentHome fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.topBanner.getLayoutParams().height = MainActivity.screenWidth * loadedImage.getHeight()
				/ loadedImage.getWidth();
		fragment.topBanner.requestLayout();
	}
}
