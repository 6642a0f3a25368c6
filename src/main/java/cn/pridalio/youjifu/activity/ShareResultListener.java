/*
 * Reports each of the three share outcomes from the Umeng SDK (success, error and cancel) as a
 * toast, ignoring the platform and any throwable.
 */
package cn.pridalio.youjifu.activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/** Outcome of sharing the shop QR code, told to the user. */
class ShareResultListener implements UMShareListener {
	private final ShopQrCodeActivity activity;

	ShareResultListener(ShopQrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(SHARE_MEDIA platform) {
		activity.showToast("分享成功");
	}

	@Override
	public void onError(SHARE_MEDIA platform, Throwable t) {
		activity.showToast("分享失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform) {
		activity.showToast("分享取消");
	}
}
