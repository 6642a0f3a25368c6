/*
 * Shows an order-paid screen. It reads the order JSON from the "TCFJSON" extra and the id from
 * "orderId", shows the order amount, starts a countdown and requests the order's details. The
 * view-order button opens MyCar_Order_Pay_Success_1 only while createTime is non-null; otherwise
 * it asks for the order info again and passes its own view id to OrderInfoCallback. The other
 * button and the title bar's right button lead back to MainActivity.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetFindOrderInfoEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.RushBuyCountDownTimerView;
import cn.pridalio.youjifu.view.TitleBar;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class MyCar_Order_Pay_Success extends BaseActivity implements
		View.OnClickListener {

	private TextView tipView;
	private TextView titleView;
	private RelativeLayout.LayoutParams titleParams;
	private TextView viewOrderButton;

	private TextView useButton;
	private RushBuyCountDownTimerView countdownView;
	private TitleBar titleBar;
	private TextView amountView;
	String orderJson;
	String orderId;
	private JSONObject orderJsonObject;
	DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	protected String createTime;
	protected String payWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_car_order_pay_success);
		try {

			// A missing or unparsable order JSON throws, which drops into the catch and finishes
			// the activity.
			orderJson = getIntent().getStringExtra("TCFJSON");
			orderJsonObject = new JSONObject(orderJson);
			orderId = getIntent().getStringExtra("orderId");

			initViews();

			// Passes 0 as the target id, unlike the button path, which passes R.id.tv_chakan.
			loadOrderInfo(orderId,0);
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		if (android.os.Build.VERSION.SDK_INT >= 19) {
			View view = findViewById(R.id.view_status);
			view.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("订单支付成功");
		titleBar.setBackActivity(this);
		titleBar.setRightButton(new DoneClickListener(this), "完成");

		tipView = (TextView) findViewById(R.id.tv_tx_context);
		// Html.fromHtml renders the notice as two font-colored spans, grey and then red.
		tipView.setText(Html
				.fromHtml("<font color='#848484'>付款成功后,示例商城不会以付款异常、卡单、系统升级为由,联系您。</font><font color='#c70c1e'>请勿泄露银行卡号、手机验证码。否则会造成钱款损失.谨防电话诈骗。</font>"));
		titleView = (TextView) findViewById(R.id.tv_title);
		titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		viewOrderButton = (TextView) findViewById(R.id.tv_chakan);
		viewOrderButton.setOnClickListener(this);

		useButton = (TextView) findViewById(R.id.tv_shiyong);
		useButton.setOnClickListener(this);
		amountView = (TextView) findViewById(R.id.tv_num);
		try {
			// orderMoney is divided by 100 and formatted to two decimals, so "12345" shows as
			// 123.45. A missing or non-numeric value is only printed, and the text keeps the
			// layout's default.
			amountView.setText(moneyFormat.format(Double
					.parseDouble(orderJsonObject.getString("orderMoney")) / 100));
		} catch (Exception e) {
			e.printStackTrace();
		}
		countdownView = (RushBuyCountDownTimerView) findViewById(R.id.timerView);
		countdownView.setTime(0, 15, 0);
		countdownView.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chakan:
			// createTime and payWay are forwarded to the next screen along with the order id and
			// JSON.
			if (createTime != null) {
				Intent succsss = new Intent(this,
						MyCar_Order_Pay_Success_1.class);
				succsss.putExtra("orderId", orderId);
				succsss.putExtra("TCFJSON", orderJson);
				succsss.putExtra("createTime", createTime);
				succsss.putExtra("payWay", payWay);
				startActivity(succsss);
			} else {
				loadOrderInfo(orderId, R.id.tv_chakan);
			}
			break;
		case R.id.tv_shiyong:
			goHome();
			break;
		}
	}

	/**
	 * Sets the static MainActivity.selectedTab to 0 before starting MainActivity.
	 * FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing MainActivity.
	 * GoHomeRunnable, holding this activity, is posted to run 1000 ms later.
	 */
	final void goHome() {
		MainActivity.selectedTab = 0;
		Intent intent = new Intent(MyCar_Order_Pay_Success.this,
				MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		new Handler().postDelayed(new GoHomeRunnable(this), 1000);
	}

	private void loadOrderInfo(String orderId, final int targetId) {

		// The loading text is set before showLoading, and a failure to show the dialog is only
		// printed, so the request still goes out.
		messageDialog.setLoadingText("加载中，请稍候");

		try {
			messageDialog.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetFindOrderInfoEntity analysisEntity = new NetFindOrderInfoEntity();
		analysisEntity.tokenId = SessionManager.getInstance().getUser().getToken();
		analysisEntity.orderId = orderId;

		HttpNet httpNet = new HttpNet(new OrderInfoCallback(this, targetId),
				"http://ws.shop.example:10611/webserver/api/orders/findOrderInfoById.htm");
		String jsonString = httpNet.getJsonString(analysisEntity);
		httpNet.Connect(jsonString);

	}

	/**
	 * The back key starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP. For every key code the method
	 * returns false without calling super.onKeyDown.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			Intent intent = new Intent(new Intent(MyCar_Order_Pay_Success.this,
					MainActivity.class));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
		return false;
	}

}
