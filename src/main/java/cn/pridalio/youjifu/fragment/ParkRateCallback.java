package cn.pridalio.youjifu.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.net.CallBack;
import cn.pridalio.youjifu.util.CommonUtil;

/**
 * Reply of park/parkRateQuery.htm (data: timeCount in seconds, paidAmount in fen): the car's
 * parking time and fee are kept and shown on its card; payIfNeeded goes on to the payment (with the reply's data,
 * which the parking result shows).
 */
class ParkRateCallback implements CallBack {
	private final FragmentHome fragment;
	private final ProgressBar progressBar;
	private final CarInfoEntity car;
	private final TextView timeText;
	private final TextView feeText;
	private final boolean payIfNeeded;

	ParkRateCallback(FragmentHome fragment, ProgressBar progressBar, CarInfoEntity car, TextView timeText,
			TextView feeText, boolean payIfNeeded) {
		this.fragment = fragment;
		this.progressBar = progressBar;
		this.car = car;
		this.timeText = timeText;
		this.feeText = feeText;
		this.payIfNeeded = payIfNeeded;
	}

	@Override
	public void call(boolean serviceSuccessful, String entString) {
		progressBar.setVisibility(View.GONE);
		fragment.carPager.setScrollable(true);
		try {
			JSONObject reply = new JSONObject(entString);
			if (!serviceSuccessful || !reply.optBoolean("status")) {
				fragment.showToast(reply.getJSONObject("errlist").optString("errMsg"));
				return;
			}
			JSONObject data = reply.getJSONObject("data");
			car.setTimeCount(data.optString("timeCount"));
			car.setPaidAmount(data.optString("paidAmount"));
			timeText.setText(fragment.formatParkDuration(car.getTimeCount()));
			if (fragment.measureTextWidth(timeText) > timeText.getWidth()) {
				timeText.setTextSize(10);
			}
			feeText.setText(CommonUtil.formatMoney(car.getPaidAmount()));
			if (payIfNeeded) {
				fragment.startPayment(car, data.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
