/*
 * Shows the order-paid confirmation screen: onCreate reads an order id, a serialized
 * CardVolumeEntity and a pay-way code from the launching Intent, and initViews then fills the
 * order fields from them. The fields are filled only when the entity is present. Without it, only
 * the title margin and the finish button are set up, and the rest keeps the layout's own texts.
 * Any exception while reading extras or building views closes the activity at once.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.util.ScreenUtil;

import java.text.DecimalFormat;

/**
 * 商品 - 下单付款成功优惠劵
 */
public class ShangPin_Order_Pay_Success_1 extends BaseActivity implements
		View.OnClickListener {

	// 完成button
	private TextView completeButton;
	// 标题
	private TextView titleView;
	// 标题布局参数
	private android.widget.RelativeLayout.LayoutParams titleLayoutParams;
	// 订单id
	private String orderId;
	// 交易方式
	private String payWay;
	private CardVolumeEntity cardVolume;
	// 添加数据的View变量
	private TextView orderIdView;
	private TextView payWayView;
	private TextView nameView;
	private TextView dateView;
	private TextView priceView;
	private TextView freightView;
	private TextView payableView;
	private TextView orderTimeView;
	private TextView spareView;

	/**
	 * Formats amounts with at least one integer digit and exactly two decimals, so 0.5 becomes
	 * "0.50".
	 */
	DecimalFormat priceFormat = new DecimalFormat("#0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangpin_order_pay_success_1);
		// The extras must be read before initViews, because it depends on orderId, cardVolume and
		// payWay already being set.
		try {
			orderId = getIntent().getStringExtra("orderId");
			cardVolume = (CardVolumeEntity) getIntent().getSerializableExtra(
					"CardVolumeEntity");
			payWay = getIntent().getStringExtra("payWay");
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleLayoutParams = (android.widget.RelativeLayout.LayoutParams) titleView
				.getLayoutParams();
		// From KITKAT on, the title's top margin is set to the status bar height so the title
		// starts below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			titleLayoutParams.topMargin = ScreenUtil.getStatusBarHeight(this);
		}
		completeButton = (TextView) findViewById(R.id.tv_wancheng);
		completeButton.setOnClickListener(this);
		orderIdView = (TextView) findViewById(R.id.tv_ddh);
		if (cardVolume != null) {
			orderIdView.setText(orderId);
			payWayView = (TextView) findViewById(R.id.tv_type);
			try {
				// Starts at 0, so a null or non-numeric payWay falls to the default case and
				// leaves the pay-way text as the layout has it.
				int payWayID = 0;
				try {
					payWayID = Integer.parseInt(payWay);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Codes 1 to 20 each map to a fixed label; any other number leaves the view
				// unchanged.
				switch (payWayID) {
				case 1:
					payWayView.setText("微信支付");
					break;
				case 2:
					payWayView.setText("银联支付");
					break;
				case 3:
					payWayView.setText("支付宝支付");
					break;
				case 4:
					payWayView.setText("U币支付");
					break;
				case 5:
					payWayView.setText("混合支付");
					break;
				case 6:
					payWayView.setText("银联积分支付");
					break;
				case 7:
					payWayView.setText("卡券支付");
					break;
				case 8:
					payWayView.setText("现金支付");
					break;
				case 9:
					payWayView.setText("通卡支付");
					break;
				case 10:
					payWayView.setText("银联闪付");
					break;
				case 11:
					payWayView.setText("后付费");
					break;
				case 12:
					payWayView.setText("免费");
					break;
				case 13:
					payWayView.setText("系统赠送");
					break;
				case 14:
					payWayView.setText("建行的手机银行支付");
					break;
				case 15:
					payWayView.setText("建行WAP支付");
					break;
				case 16:
					payWayView.setText("账户余额支付");
					break;
				case 17:
					payWayView.setText("光大快捷支付");
					break;
				case 18:
					payWayView.setText("招行WAP");
					break;
				case 19:
					payWayView.setText("返现支付");
					break;
				case 20:
					payWayView.setText("苹果支付");
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			nameView = (TextView) findViewById(R.id.tv_name);
			nameView.setText(cardVolume.getMerchandiseName());
			dateView = (TextView) findViewById(R.id.tv_date);
			dateView.setText(cardVolume.getExpireTime());
			priceView = (TextView) findViewById(R.id.tv_price);
			// The amount is divided by 100 before formatting: an order amount of 1234 shows as
			// ￥12.34, and 5 shows as ￥0.05.
			priceView.setText("￥"
					+ priceFormat.format(cardVolume.getOrderMoney() / (double) 100));
			freightView = (TextView) findViewById(R.id.tv_spfy);
			freightView.setText("￥"
					+ priceFormat.format(cardVolume.getOrderMoney() / (double) 100));
			payableView = (TextView) findViewById(R.id.tv_sfk);
			payableView.setText("￥"
					+ priceFormat.format(cardVolume.getOrderMoney() / (double) 100));
			orderTimeView = (TextView) findViewById(R.id.tv_xdsj);
			// The create time goes through formatDateTime, so a null time shows the unknown label
			// instead of failing.
			orderTimeView.setText("下单时间:"
					+ formatDateTime(cardVolume.getCreateTime()));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the finish button is registered with this listener, and it simply closes the
		// screen.
		switch (v.getId()) {
		case R.id.tv_wancheng:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 格式化日期
	 * @param time
	 *            yyyyMMdd 形式的日期
	 */
	private String formatDate(String time) {
		// Null becomes the unknown label. For 8 or more characters, the first eight are split as
		// yyyy - MM - dd with spaced dashes, and any extra characters are dropped. Shorter strings
		// come back unchanged.
		if (time == null) {
			time = "未知";
		} else {
			if (time.length() >= 8) {
				time = time.substring(0, 4) + " - " + time.substring(4, 6)
						+ " - " + time.substring(6, 8);
			}
		}

		return time;
	}

	/**
	 * 格式化日期时间
	 * @param time
	 *            yyyyMMddHHmmss 形式的时间
	 */
	private String formatDateTime(String time) {
		// Null becomes the unknown label. For 14 or more characters, the first fourteen are
		// regrouped from yyyyMMddHHmmss to yyyy-MM-dd HH:mm:ss and any extra characters are
		// dropped. Shorter strings come back as given.
		if (time == null) {
			time = "未知";
		} else {
			if (time.length() >= 14) {
				time = time.substring(0, 4) + "-" + time.substring(4, 6) + "-"
						+ time.substring(6, 8) + " " + time.substring(8, 10)
						+ ":" + time.substring(10, 12) + ":"
						+ time.substring(12, 14);
			}
		}

		return time;
	}
}
