/*
 * Shows a receipt after a parking fee payment. onCreate reads the order id, creation time,
 * payment-way code and a JSON string from the launching Intent. It parses the JSON into tcfJson
 * and only then calls initViews, which fills each TextView from those values. Any exception during
 * that setup closes the screen, for example a missing or malformed JSON extra. Amounts arrive in
 * cents and are shown with two decimals, while formatTime and formatDuration turn raw time strings
 * into readable text.
 */
package cn.pridalio.youjifu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.protocol.netEntity.NetCofeOrderEntity;
import cn.pridalio.youjifu.util.ScreenUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

/**
 * 车主支付成功界面
 */
public class MyCar_Order_Pay_Success_1 extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_wancheng;
	private TextView tv_ddh;
	private TextView tv_name;
	private TextView tv_date;
	private TextView tv_tcc;

	private TextView tv_tcfy;
	private TextView tv_tcq;
	private TextView tv_ubzf;
	private TextView tv_sfk;
	private TextView tv_type;

	private TextView tv_price;

	private String id;
	private String tcfjson;

	private RelativeLayout.LayoutParams top_tv_headparams;

	private TextView tv_title;

	/**
	 * Two decimals with at least one integer digit, so 5 cents shows as 0.05.
	 */
	DecimalFormat df = new DecimalFormat("#0.00");

	private String time;

	private String paytype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_order_pay_success_1);
		try {
			id = getIntent().getStringExtra("orderId");
			time = getIntent().getStringExtra("createTime");
			paytype = getIntent().getStringExtra("payWay");
			tcfjson = getIntent().getStringExtra("TCFJSON");
			// Must run before initViews, which reads tcfJson throughout; a null or malformed extra
			// throws here, and the catch below finishes the activity.
			tcfJson = new JSONObject(tcfjson);
			initViews();
		} catch (Exception e) {
			finish();
		}

	}

	/** 初始化界面控件并填充订单数据 **/

	private void initViews() {
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		// The cast assumes the title sits in a RelativeLayout; any other parent throws, and
		// onCreate's catch closes the screen.
		top_tv_headparams = (RelativeLayout.LayoutParams) tv_title
				.getLayoutParams();

		// 4.4得全透明设置
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			// Pushes the title down by the status bar height so it does not sit under the bar.
			top_tv_headparams.topMargin = ScreenUtil.getStatusBarHeight(this);
		}

		tv_wancheng = (TextView) this.findViewById(R.id.tv_wancheng);
		tv_wancheng.setOnClickListener(this);

		tv_ddh = (TextView) this.findViewById(R.id.tv_ddh);
		tv_ddh.setText(id);

		tv_name = (TextView) this.findViewById(R.id.tv_name);
		// Each field gets its own try block, so a missing key leaves only that view empty and the
		// rest still fill. The key is the literal text with brackets and quotes, not a nested
		// path.
		try {
			tv_name.setText(
					tcfJson.getString("extAttribute['mediaNo']") + "停车费");
		} catch (Exception e) {
			e.printStackTrace();
		}

		tv_date = (TextView) this.findViewById(R.id.tv_date);
		try {
			tv_date.setText(formatDuration(tcfJson
					.getString("extAttribute['timeCount']")));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		tv_tcc = (TextView) this.findViewById(R.id.tv_tcc);
		try {
			tv_tcc.setText(tcfJson.getString("extAttribute['parkName']"));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		tv_price = (TextView) this.findViewById(R.id.tv_price);
		try {
			// orderMoney is a string in cents: "1550" becomes 15.5 and shows as 15.50.
			tv_price.setText(df.format((Double.parseDouble(tcfJson
					.getString("orderMoney")) / 100)));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		tv_type = (TextView) this.findViewById(R.id.tv_type);
		try {
			// A null or unparseable payWay leaves type at 0; code 0 and any code outside 1 to 20
			// set no text.
			int type = 0;
			try {
				type = Integer.parseInt(paytype);
			} catch (Exception e) {
				e.printStackTrace();
			}
			switch (type) {
			case 0:
				break;
			case 1:
				tv_type.setText("微信支付");
				break;
			case 2:
				tv_type.setText("银联支付");
				break;
			case 3:
				tv_type.setText("支付宝支付");
				break;
			case 4:
				tv_type.setText("U币支付");
				break;
			case 5:
				tv_type.setText("混合支付");
				break;
			case 6:
				tv_type.setText("银联积分支付");
				break;
			case 7:
				tv_type.setText("卡券支付");
				break;
			case 8:
				tv_type.setText("现金支付");
				break;
			case 9:
				tv_type.setText("通卡支付");
				break;
			case 10:
				tv_type.setText("银联闪付");
				break;
			case 11:
				tv_type.setText("后付费");
				break;
			case 12:
				tv_type.setText("免费");
				break;
			case 13:
				tv_type.setText("系统赠送");
				break;
			case 14:
				tv_type.setText("建行的手机银行支付");
				break;
			case 15:
				tv_type.setText("建行WAP支付");
				break;
			case 16:
				tv_type.setText("账户余额支付");
				break;
			case 17:
				tv_type.setText("光大快捷支付");
				break;
			case 18:
				tv_type.setText("招行WAP");
				break;
			case 19:
				tv_type.setText("返现支付");
				break;
			case 20:
				tv_type.setText("苹果支付");
				break;
			default:
				break;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		tv_tcfy = (TextView) this.findViewById(R.id.tv_tcfy);
		try {
			tv_tcfy.setText("￥" + df.format(Double.parseDouble(tcfJson
					.getString("orderMoney")) / 100));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		tv_tcq = (TextView) this.findViewById(R.id.tv_tcq);

		tv_ubzf = (TextView) this.findViewById(R.id.tv_ubzf);
		try {
			// ub_num is read as a long and divided by 100.0 so the result keeps its fraction: 250
			// shows as ￥2.50.
			tv_ubzf.setText("￥" + df.format(tcfJson.getLong("ub_num") / 100.0));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		tv_sfk = (TextView) this.findViewById(R.id.tv_sfk);
		try {
			tv_sfk.setText("￥"
					+ df.format(Double.parseDouble(tcfJson
							.getString("payMoney")) / 100));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		tv_xdsj = (TextView) this.findViewById(R.id.tv_xdsj);
		try {
			tv_xdsj.setText(formatTime(time));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// * 监听ID *//
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wancheng:
			finish();
			break;
		default:
			break;
		}

	}

	private JSONObject tcfJson;
	private TextView tv_xdsj;
	private NetCofeOrderEntity result;

	/**
	 * Returns 未知 for null. With 14 or more characters, the first 14 are split 4-2-2 and 2-2-2 and
	 * joined with dashes, a space and colons, and anything after them is dropped. Shorter strings
	 * come back unchanged.
	 */
	private String formatTime(String time) {
		String data = time;
		if (time == null) {
			data = "未知";
		} else {
			if (time.length() >= 14)
				data = time.substring(0, 4) + "-" + time.substring(4, 6) + "-"
						+ time.substring(6, 8) + " " + time.substring(8, 10)
						+ ":" + time.substring(10, 12) + ":"
						+ time.substring(12, 14);
			return data;
		}

		return data;
	}

	// * 停车时长转换 *//
	private String formatDuration(String timeCount1) {
		// Turns a count of seconds into text. Null or non-numeric input makes parseInt throw, and
		// the catch returns 数据异常.
		String timeCount = "";
		try {
			int duration = 0;
			int hour = 0;
			int minute = 0;
			int second = 0;

			duration = Integer.parseInt(timeCount1);
			if (duration >= 60) {
				// Rounds up to a whole minute from 60 seconds on: 61 becomes 120 and shows as 2分.
				// Values under 60, negatives included, skip this step and are shown as plain
				// seconds.
				duration = (duration + 59) / 60 * 60;
			}
			if (duration < 60) {
				second = duration;
				timeCount = second + "秒";
			} else if (duration >= 60 && duration < 3600) {
				minute = (duration % 3600 / 60.0 > duration % 3600 / 60) ? (duration % 3600 / 60 + 1)
						: duration % 3600 / 60;
				timeCount = minute + "分";
			} else if (duration >= 3600 && duration < (60 * 60 * 24)) {
				// 3661 seconds is rounded to 3720, giving 1 hour and 120 remaining seconds, shown
				// as 1小时2分.
				hour = duration / 3600;
				minute = (duration % 3600 / 60.0 > duration % 3600 / 60) ? (duration % 3600 / 60 + 1)
						: duration % 3600 / 60;
				timeCount = hour + "小时" + minute + "分";
			} else if (duration >= (60 * 60 * 24)) {
				// 90000 seconds gives 1 day, with 3600 left over for 1 hour and 0 minutes, shown
				// as 1天1小时0分.
				int day = duration / (60 * 60 * 24);
				hour = duration % (60 * 60 * 24) / 3600;
				minute = (duration % 3600 / 60.0 > duration % 3600 / 60) ? (duration % 3600 / 60 + 1)
						: duration % 3600 / 60;
				timeCount = day + "天" + hour + "小时" + minute + "分";
			}
		} catch (Exception e) {
			timeCount = "数据异常";
		}
		return timeCount;
	}
}
