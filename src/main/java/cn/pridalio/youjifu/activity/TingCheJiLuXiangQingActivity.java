/*
 * Shows one parking record that arrives as a serializable intent extra. onCreate reads the
 * TingCheJiLuEntity, and initViews writes its fields into the layout, then inflates one row per
 * payment detail into a container. Money strings are divided by 100 and shown with two decimals
 * plus 元. formatTime reformats compact digit timestamps, formatDuration turns seconds into days,
 * hours and minutes, and settTypeName maps the settlement code to a label. A missing entity or an
 * unparsable amount throws out of initViews and closes the activity.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.TingCheJiLuEntity;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TingCheJiLuXiangQingActivity extends BaseActivity {

	private TitleBar titleBar;
	private TingCheJiLuEntity entity;
	private TextView parkNameView;
	private TextView mediaNoView;
	private TextView inputTimeView;
	private TextView outTimeView;
	private TextView durationView;
	private TextView amountView;
	private TextView discountView;
	private TextView paidAmountView;
	private TextView settTypeView;
	private LinearLayout detailContainer;

	/**
	 * Two fixed decimals and no grouping: 12345/100 gives 123.45, and 5/100 gives 0.05.
	 */
	DecimalFormat moneyFormat = new DecimalFormat("######0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ting_che_ji_lu_xiang_qing);
		try {
			// The key must match the one TingCheJiluActivity.onItemClick uses. A missing extra
			// leaves entity null, so the first getter in initViews throws and the activity
			// finishes.
			entity = (TingCheJiLuEntity) getIntent().getSerializableExtra(
					"TingCheJiLuEntity");
			initViews();
		} catch (Exception e) {
			finish();
		}

	}

	private void initViews() {
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("详情");
		titleBar.setBackActivity(this);

		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
			layoutParams.height = ScreenUtil.getStatusBarHeight(this);
		}

		parkNameView = (TextView) findViewById(R.id.tv_parkName);
		parkNameView.setText(entity.getParkName());
		mediaNoView = (TextView) findViewById(R.id.tv_mediaNo);
		mediaNoView.setText(entity.getMediaNo());
		inputTimeView = (TextView) findViewById(R.id.tv_inputTime);
		inputTimeView.setText(formatTime(entity.getInputTime()));
		outTimeView = (TextView) findViewById(R.id.tv_outTime);
		outTimeView.setText(formatTime(entity.getOutputTime()));
		durationView = (TextView) findViewById(R.id.tv_timeCount);
		durationView.setText(formatDuration(entity.getTimeCount()));
		amountView = (TextView) findViewById(R.id.tv_amount);
		// Amount is a string in hundredths: "1500" becomes 15.00元. A null or non-numeric string
		// throws, which closes the activity.
		amountView
				.setText(moneyFormat
						.format(Double.parseDouble(entity.getAmount()) / 100.0)
						+ "元");
		paidAmountView = (TextView) findViewById(R.id.tv_paidAmount);
		paidAmountView
				.setText(moneyFormat
						.format(Double.parseDouble(entity.getPaidAmount())
								/ 100.0) + "元");
		discountView = (TextView) findViewById(R.id.tv_totaldiscAmount);
		discountView.setText(moneyFormat
				.format(Double.parseDouble(entity.getTotaldiscAmount())
						/ 100.0) + "元");
		settTypeView = (TextView) findViewById(R.id.tv_settType);
		// -1 stays if the code can't be parsed; after the toast it falls to the switch default and
		// shows an empty label.
		int settType = -1;
		try {
			settType = Integer.parseInt(entity.getSettType());
		} catch (Exception e) {
			showToast("数据错误");
		}
		settTypeView.setText(settTypeName(settType));
		detailContainer = (LinearLayout) findViewById(R.id.ll_detail);

		// Round-tripping through JSON turns whatever getDetails() holds into a typed list of
		// TCJLXQEntity. A null value serializes to "null" and parses back to null, hence the check
		// below.
		ArrayList<TingCheJiLuEntity.TCJLXQEntity> details = gson.fromJson(gson.toJson(entity.getDetails()), new com.google.gson.reflect.TypeToken<ArrayList<TingCheJiLuEntity.TCJLXQEntity>>() {}.getType());
		if (details != null)
			for (int i = 0; i < details.size(); i++) {
				TingCheJiLuEntity.TCJLXQEntity rEntity = details.get(i);
				// Inflated with no parent, so the row root's XML layout params are not applied;
				// addView gives it the container's default params.
				View view = getLayoutInflater().inflate(
						R.layout.tingchejilu_detail, null);
				TextView temp = (TextView) view.findViewById(R.id.tv_payTime);
				temp.setText(formatTime(rEntity.payTime));
				temp = (TextView) view.findViewById(R.id.tv_payAcountNo);
				temp.setText(rEntity.payacountNo);
				temp = (TextView) view.findViewById(R.id.tv_paidAmount);
				temp.setText(moneyFormat.format(Double.parseDouble(rEntity.paidAmount)
						/ 100.0) + "元");
				temp = (TextView) view.findViewById(R.id.tv_payType);
				temp.setText(rEntity.payType);
				detailContainer.addView(view);
			}
	}

	/**
	 * Maps 0 to 3 to fixed labels and anything above 3 to 未知; negative codes reach the default
	 * case and return an empty string.
	 */
	private String settTypeName(int settType) {
		String settTypeName = "";
		if (settType > 3)
			settTypeName = "未知";
		else {
			switch (settType) {
			case 0:
				settTypeName = "普通计费";
				break;
			case 1:
				settTypeName = "月票";
				break;
			case 2:
				settTypeName = "内部员工";
				break;
			case 3:
				settTypeName = "限时免费";
				break;
			default:
				break;
			}
		}

		return settTypeName;
	}

	/**
	 * Expects at least 14 characters laid out as year(4), month, day, hour, minute, second:
	 * "YYYYMMDDhhmmss" becomes "YYYY.MM.DD hh:mm:ss". Characters after the 14th are ignored, and a
	 * shorter non-empty string throws StringIndexOutOfBoundsException.
	 */
	public String formatTime(String time) {
		if (time == null)
			return "未知";
		if (time.isEmpty())
			return "未知";
		StringBuilder sb = new StringBuilder();
		sb.append(time.substring(0, 4));// 年
		sb.append(".").append(time.substring(4, 6));// 月
		sb.append(".").append(time.substring(6, 8));// 日
		sb.append(" ").append(time.substring(8, 10));// 时
		sb.append(":").append(time.substring(10, 12));// 分
		sb.append(":").append(time.substring(12, 14));// 秒
		return sb.toString();
	}

	/**
	 * 停车时长(秒)格式化
	 */
	private String formatDuration(String time) {
		String format = "";
		try {
			// Null or non-numeric input is printed and leaves the empty string as the result.
			int time2 = Integer.parseInt(time);
			if (time2 < 60) {
				format = time2 + "秒";
			} else if (time2 >= 60 && time2 < 3600) {
				format = time2 / 60 + "分";
			} else if (time2 >= 3600 && time2 < 86400) {
				// 3725 gives 1小时2分 (3725/3600=1, 125/60=2).
				format = time2 / 3600 + "小时" + (time2 % 3600) / 60 + "分";
			} else if (time2 >= 86400) {
				// 90061 gives 1天1小时1分 (90061/86400=1, 3661/3600=1, 61/60=1).
				format = time2 / 86400 + "天" + (time2 % 86400) / 3600 + "小时"
						+ (time2 % 3600) / 60 + "分";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return format;
	}

}
