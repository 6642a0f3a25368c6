/*
 * Order-paid screen: it reads the order id from the intent, fills in its views and asks the server
 * for that order's details. The view-order and use-card buttons need cardVolume. When it is still
 * null they repeat the request and pass their own view id as actionId, so FindOrderCallback
 * receives which button led to the call. The finish button and the back key both return to
 * MainActivity with CLEAR_TOP.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetFindOrderInfoEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;

import java.text.DecimalFormat;

public class ShangPin_Order_Pay_Success extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Nothing in this class assigns it; it stays null until set from outside, for example by the
	 * callback, which has access because the field is protected.
	 */
	protected CardVolumeEntity cardVolume;

	private TextView titleText;
	private RelativeLayout.LayoutParams titleLayoutParams;
	private TextView viewButton;
	private TextView finishButton;

	private TextView txContextText;

	private TextView useButton;
	
	
	TextView orderNoText;
	TextView dateText;
	TextView nameText;
	TextView priceText;
	
	/**
	 * Two decimals always shown, at least one integer digit: 5 gives "5.00", 0.5 gives "0.50".
	 */
	DecimalFormat df = new DecimalFormat("#0.00"); 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_shangpin_order_pay_success);
		try {
			// Read before loadOrderInfo, which needs it for the request.
			this.orderId = this.getIntent().getStringExtra("orderId");

			initView();
			// actionId 0 marks the first load, which no button started.
			loadOrderInfo(orderId,0);
		} catch (Exception e) {
			finish();
		}
	}

	private void initView() {
		titleText = (TextView) this.findViewById(R.id.tv_title);

		titleLayoutParams = (RelativeLayout.LayoutParams) titleText
				.getLayoutParams();
		if (Build.VERSION.SDK_INT >= 19) {
			// On API 19 and above, the title is pushed below the status bar by a top margin of the
			// status bar height.
			titleLayoutParams.topMargin = ScreenUtil.getStatusBarHeight(this);
		}

		viewButton = (TextView) this.findViewById(R.id.tv_chakan);
		viewButton.setOnClickListener(this);
		finishButton = (TextView) this.findViewById(R.id.tv_wancheng);
		finishButton.setOnClickListener(this);

		useButton = (TextView) this.findViewById(R.id.tv_shiyong);
		useButton.setOnClickListener(this);

		txContextText = (TextView) this.findViewById(R.id.tv_tx_context);
		// The grey first sentence and the red warning are coloured with font tags that
		// Html.fromHtml turns into styled text.
		String txContext = "<font color='#848484'>付款成功后,本平台不会以付款异常、卡单、系统升级为由,联系您。</font><font color='#c70c1e'>请勿泄露银行卡号、手机验证码。否则会造成钱款损失.谨防电话诈骗。</font>";
		txContextText.setText(Html.fromHtml(txContext));
		
		orderNoText =(TextView) this.findViewById(R.id.tv_ddh);
		dateText =(TextView) this.findViewById(R.id.tv_date);
		nameText =(TextView) this.findViewById(R.id.tv_name);
		priceText =(TextView) this.findViewById(R.id.tv_price);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chakan:

			
			// With the card details already loaded, the details screen opens with the card, order
			// id and payWay; otherwise the order is fetched again.
			if(null !=cardVolume){
				Intent intent = new Intent(ShangPin_Order_Pay_Success.this,
						ShangPin_Order_Pay_Success_1.class);
				intent.putExtra("CardVolumeEntity", cardVolume);
				intent.putExtra("orderId", orderId);
				intent.putExtra("payWay", payWay);
				startActivity(intent);
			}else{
				loadOrderInfo(orderId,R.id.tv_chakan);
			}
			
			
			
			break;
		case R.id.tv_shiyong:
			if(null !=cardVolume){
				Intent intent = new Intent(ShangPin_Order_Pay_Success.this,
						MyCardDetailsActivity.class);
				intent.putExtra("CardVolumeEntity", cardVolume);
				startActivity(intent);
			}else{
				// Passing this button's id lets the callback tell this request apart from the
				// first load and the view-order reload.
				loadOrderInfo(orderId,R.id.tv_shiyong);
			}

			break;

		case R.id.tv_wancheng:
			// 跳转到首页

			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP removes every activity above an existing MainActivity in the task, this
			// one included.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 设置栈顶
			startActivity(intent);
			break;

		}
	}

	/**
	 * Shows a loading dialog, then posts the token and order id as JSON. FindOrderCallback
	 * receives the order id and actionId together with this activity.
	 */
	private void loadOrderInfo(String orderId,int actionId) {
		messageDialog.setLoadingText("加载中，请稍候");
		try {
			messageDialog.showDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}

		NetFindOrderInfoEntity entity = new NetFindOrderInfoEntity();
		entity.tokenId = SessionManager.getInstance().getUser().getToken();
		entity.orderId = orderId;

		HttpNet net = new HttpNet(new FindOrderCallback(this,orderId,actionId),
				"http://api.payservice.example:10611/webserver/api/orders/findOrderInfoById.htm");
		net.Connect(net.getJsonString(entity));
	}

	private String orderId;

	/**
	 * Protected like cardVolume; it is passed on to the details screen as it stands, possibly
	 * null.
	 */
	protected String payWay;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key opens MainActivity; for every key the method returns false, reporting
		// the event as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(new Intent(this, MainActivity.class));
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 设置栈顶
			startActivity(intent);
		}
		return false;
	}
	
	
	/**
	 * Turns a time string that starts with yyyyMMdd into dashed form: "12345678xx" becomes "1234 -
	 * 56 - 78", and characters after the eighth are dropped. Null becomes "未知", and a string
	 * shorter than 8 characters is returned unchanged.
	 */
	String formatDate(String orderTime) {
		if(null == orderTime){
			orderTime = "未知";
		}else if(orderTime.length()>=8){
			orderTime = orderTime.substring(0, 4) +" - "+ orderTime.substring(4, 6)+" - "+ orderTime.substring(6, 8);
		}
		return orderTime;
	}
	

}
