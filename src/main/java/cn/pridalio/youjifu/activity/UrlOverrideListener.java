package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import cn.pridalio.youjifu.util.jsbridge.OnShouldOverrideUrlLoading;

/**
 * Links of the UnionPay page: the pay platform's link back to the app (client_back_native) ends the
 * screen; other links, its result page (result.htm) among them, load in the page. Paid
 * (status=success), the order's result screen opens: the one its opener gave in "pay_success"
 * (film, discount bill, parking), else the goods result of the return's orderId.
 */
class UrlOverrideListener implements OnShouldOverrideUrlLoading {
	private final YinLianPayWebActivity activity;

	UrlOverrideListener(YinLianPayWebActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.contains("client_back_native")) {
			activity.setResult(url.contains("status=success") ? android.app.Activity.RESULT_OK
					: android.app.Activity.RESULT_CANCELED);
			if (url.contains("status=success")) {
				Intent next = activity.getIntent().getParcelableExtra("pay_success");
				activity.startActivity(next != null ? next : new Intent(activity, ShangPin_Order_Pay_Success.class)
						.putExtra("orderId", Uri.parse(url).getQueryParameter("orderId")));
			}
			activity.finish();
			return true;
		}
		view.loadUrl(url);
		return true;
	}
}
