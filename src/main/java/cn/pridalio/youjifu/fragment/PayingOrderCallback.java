package cn.pridalio.youjifu.fragment;

import android.view.View;

import org.json.JSONObject;

import cn.pridalio.youjifu.net.CallBack;

/** Reply of orders/getPayingOrderNumber.htm (data: the number of unpaid orders): shown on "待付款" when there are any. */
class PayingOrderCallback implements CallBack {
	private final FragmentMy fragment;

	PayingOrderCallback(FragmentMy fragment) {
		this.fragment = fragment;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		try {
			JSONObject reply = new JSONObject(entString);
			if (serviceSuccessful && reply.optBoolean("status")) {
				fragment.cartCount = reply.getInt("data");
				fragment.payPendingText.setText(String.valueOf(fragment.cartCount));
				fragment.payPendingText.setVisibility(fragment.cartCount > 0 ? View.VISIBLE : View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
