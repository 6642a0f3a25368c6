/*
 * Shows the full record of a paid film order using only intent extras, with no network call: order
 * id, film, showing, cinema, seats, phone, total, payment method, goods and paid amounts, and
 * order time. onCreate copies the extras into fields, and initViews then fills each view from
 * them. Each value is set in its own try, so one bad value leaves only its view unset. Amounts are
 * divided by 100 and shown with two decimals, and the only action is the finish button closing the
 * screen.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.OrderExtraInfo;
import cn.pridalio.youjifu.util.ScreenUtil;

import java.text.DecimalFormat;

public class FilmActivity_Order_Pay_Success_1 extends BaseActivity implements View.OnClickListener {
	private String orderId;
	private TextView titleText;
	private RelativeLayout.LayoutParams titleParams;
	private TextView finishText;
	private TextView orderIdText;
	private TextView filmNameText;
	private TextView filmTimeText;
	private TextView cinemaAddressText;
	private TextView seatText;
	private TextView phoneText;
	private TextView totalPriceText;
	DecimalFormat priceFormat = new DecimalFormat("#0.00");
	private OrderExtraInfo orderInfo;
	private double orderMoney;
	private double payMoney; 
	private String payWay;
	private TextView payTypeText;
	private TextView orderMoneyText;
	private TextView payMoneyText;
	private String createTime;
	private TextView orderTimeText;
	private TextView spareText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_order_pay_success_1);
		try {
			orderInfo=(OrderExtraInfo) getIntent().getSerializableExtra("OrderExtraInfo");
			orderId=getIntent().getStringExtra("orderId");
			createTime=getIntent().getStringExtra("createTime");
			// A missing amount defaults to 0 and then shows as "￥0.00".
			payMoney=getIntent().getDoubleExtra("payMoney", 0);
			orderMoney=getIntent().getDoubleExtra("orderMoney", 0);
			payWay=getIntent().getStringExtra("payWay");
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews(){
		titleText=(TextView) findViewById(R.id.tv_title);
		titleParams=(RelativeLayout.LayoutParams) titleText.getLayoutParams();
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			titleParams.topMargin=ScreenUtil.getStatusBarHeight(this);
		}
		finishText=(TextView) findViewById(R.id.tv_wancheng);
		finishText.setOnClickListener(this);
		orderIdText=(TextView) findViewById(R.id.tv_ddh);
		orderIdText.setText(orderId);
		filmNameText=(TextView) findViewById(R.id.tv_film_name);
		try {
			filmNameText.setText(orderInfo.filmName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		filmTimeText=(TextView) findViewById(R.id.tv_film_time);
		try {
			filmTimeText.setText(orderInfo.planInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
		cinemaAddressText=(TextView) findViewById(R.id.tv_film_address);
		try {
			cinemaAddressText.setText(orderInfo.cinemaName);
		} catch (Exception e) {
			e.printStackTrace();
		}
		seatText=(TextView) findViewById(R.id.tv_film_zuo);
		try {
			seatText.setText(orderInfo.seatNames);
		} catch (Exception e) {
			e.printStackTrace();
		}
		phoneText=(TextView) findViewById(R.id.tv_film_tel);
		try {
			phoneText.setText(orderInfo.phone);
		} catch (Exception e) {
			e.printStackTrace();
		}
		totalPriceText=(TextView) findViewById(R.id.tv_film_all_price);
		try {
			// Casting to double before dividing keeps the fraction: 4550 becomes 45.5 and shows as
			// "￥45.50".
			totalPriceText.setText("￥" + priceFormat.format(((double) orderInfo.balancePrice / 100)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		payTypeText=(TextView) findViewById(R.id.tv_type);
		try {
			// payWay is a numeric code sent as a string. Codes 1 to 20 each pick a fixed label,
			// any other number leaves the layout's text, and a null or non-numeric value throws
			// and is only logged.
			switch (Integer.parseInt(payWay)) {
			case 1:
				payTypeText.setText("微信支付");
				break;
			case 2:
				payTypeText.setText("银联支付");
				break;
			case 3:
				payTypeText.setText("支付宝支付");
				break;
			case 4:
				payTypeText.setText("U币支付");
				break;
			case 5:
				payTypeText.setText("混合支付");
				break;
			case 6:
				payTypeText.setText("银联积分支付");
				break;
			case 7:
				payTypeText.setText("卡券支付");
				break;
			case 8:
				payTypeText.setText("现金支付");
				break;
			case 9:
				payTypeText.setText("通卡支付");
				break;
			case 10:
				payTypeText.setText("银联闪付");
				break;
			case 11:
				payTypeText.setText("后付费");
				break;
			case 12:
				payTypeText.setText("免费");
				break;
			case 13:
				payTypeText.setText("系统赠送");
				break;
			case 14:
				payTypeText.setText("建行的手机银行支付");
				break;
			case 15:
				payTypeText.setText("建行WAP支付");
				break;
			case 16:
				payTypeText.setText("账户余额支付");
				break;
				case 17:
					payTypeText.setText("光大快捷支付");
					break;
			case 18:
				payTypeText.setText("招行WAP");
				break;
			case 19:
				payTypeText.setText("返现支付");
				break;
			case 20:
				payTypeText.setText("苹果支付");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		orderMoneyText=(TextView) findViewById(R.id.tv_spfy);
		try {
			// orderMoney and payMoney are doubles divided by 100, so 3000 shows as "￥30.00".
			orderMoneyText.setText("￥" + priceFormat.format(orderMoney / 100));
		} catch (Exception e) {
			e.printStackTrace();
		}
		payMoneyText=(TextView) findViewById(R.id.tv_sfk);
		try {
			payMoneyText.setText("￥" + priceFormat.format(payMoney / 100));
		} catch (Exception e) {
			e.printStackTrace();
		}
		orderTimeText=(TextView) findViewById(R.id.tv_xdsj);
		try {
			orderTimeText.setText(formatTime(createTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Turns a compact 14-digit time string into a readable one by cutting at fixed positions, so
	 * "12345678901234" becomes "1234-56-78 90:12:34". Characters past the 14th are dropped,
	 * shorter strings come back unchanged, and null becomes "未知".
	 */
	private String formatTime(String s){
		if(s==null)s="未知";
		else if(s.length()>=14){
			s=s.substring(0, 4)+"-"+s.substring(4,6)+"-"+s.substring(6,8)+" "
		+s.substring(8,10)+":"+s.substring(10,12)+":"+s.substring(12,14);
		}
		return s;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the finish button is handled; it closes this screen and returns to the screen below
		// it.
		case R.id.tv_wancheng:
			finish();
			break;

		default:
			break;
		}
	}
}
