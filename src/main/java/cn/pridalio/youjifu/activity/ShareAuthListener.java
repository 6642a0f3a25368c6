package cn.pridalio.youjifu.activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/** Authorisation for sharing the shop QR code (Sina Weibo): the outcome is told to the user. */
class ShareAuthListener implements UMAuthListener {
	private final ShopQrCodeActivity activity;

	ShareAuthListener(ShopQrCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		activity.showToast("授权成功");
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		activity.showToast("授权失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		activity.showToast("授权取消");
	}
}
