/*
 * Confirms a paid film order: it fetches the order's details from the server by id, shows them,
 * and offers to view the full order, return home or open a web page. onCreate pads the title below
 * the status bar, reads "orderId" and starts the request. The result handler receives this
 * activity and a pos value: 0 from onCreate, or the view-order button's id when that button asks
 * for a reload. orderInfo and the payment fields are shared state read by showOrderInfo and the
 * view-order button, and a null orderInfo triggers a fresh load instead of opening the detail
 * screen.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.OrderExtraInfo;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetFindOrderInfoEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;

import java.text.DecimalFormat;

public class FilmActivity_Order_Pay_Success extends BaseActivity implements View.OnClickListener{
	private TextView titleText;
	private RelativeLayout.LayoutParams titleParams;
	private TextView viewOrderText;
	private TextView finishText;
	private TextView orderIdText;
	private TextView filmNameText;
	private TextView filmTimeText;
	private TextView cinemaAddressText;
	private TextView seatText;
	private TextView phoneText;
	private TextView totalPriceText;
	String orderId;
	private TextView useText;
	DecimalFormat priceFormat = new DecimalFormat("#0.00");
	protected OrderExtraInfo orderInfo;
	protected double orderMoney;
	protected double payMoney;
	protected String payWay;
	protected String createTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_film_order_pay_success);
		try {
			titleText=(TextView) findViewById(R.id.tv_title);
			titleParams=(RelativeLayout.LayoutParams) titleText.getLayoutParams();
			// From KitKat on, the title gets a top margin equal to the status bar height so that
			// it sits below the status bar.
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
				titleParams.topMargin=ScreenUtil.getStatusBarHeight(this);
			}
			orderId=getIntent().getStringExtra("orderId");
			loadOrderInfo(orderId,0);
		} catch (Exception e) {
			finish();
		}
	}

	private void loadOrderInfo(String orid,final int pos){
		try {
			// A failure to show the loading dialog is only logged, so the request still goes out.
			messageDialog.showLoading();
		} catch (Exception e) {
			e.printStackTrace();
		}
		NetFindOrderInfoEntity netFindOrderInfoEntity = new NetFindOrderInfoEntity();
		// The request carries the current user's token and the order id, and HttpNet sends it as
		// JSON.
		netFindOrderInfoEntity.tokenId = SessionManager.getInstance().getCurrentUser().getToken();
		netFindOrderInfoEntity.orderId = orid;
		HttpNet http = new HttpNet(new OrderInfoResultHandler(this, pos),
				"http://ws.service.example:10611/webserver/api/orders/findOrderInfoById.htm");
		http.Connect(http.getJsonString(netFindOrderInfoEntity));
	}

	/**
	 * Each value is set inside its own try, so a null orderInfo or a missing field leaves only
	 * that view empty without stopping the others.
	 */
	final void showOrderInfo(){
		viewOrderText=(TextView) findViewById(R.id.tv_chakan);
		viewOrderText.setOnClickListener(this);
		finishText=(TextView) findViewById(R.id.tv_wancheng);
		finishText.setOnClickListener(this);
		useText=(TextView) findViewById(R.id.tv_shiyong);
		useText.setOnClickListener(this);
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
			// balancePrice is divided by 100 and formatted with two decimals, so 4550 shows as
			// "￥45.50" and 5 shows as "￥0.05".
			totalPriceText.setText("￥" + priceFormat.format(orderInfo.balancePrice / 100.0F));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_chakan:
			// When the details are loaded, every value is forwarded to the detail screen;
			// otherwise the order is fetched again with this button's id as pos.
			if(orderInfo!=null){
				Intent intent=new Intent(FilmActivity_Order_Pay_Success.this,FilmActivity_Order_Pay_Success_1.class);
				intent.putExtra("orderId", orderId);
				intent.putExtra("OrderExtraInfo", orderInfo);
				intent.putExtra("createTime", createTime);
				intent.putExtra("payWay", payWay);
				intent.putExtra("payMoney", payMoney);
				intent.putExtra("orderMoney", orderMoney);
				startActivity(intent);
			}else{
				loadOrderInfo(orderId, R.id.tv_chakan);
			}
			break;
		case R.id.tv_wancheng:
			Intent in=new Intent(new Intent(this, MainActivity.class));
			// CLEAR_TOP brings an existing MainActivity to the front and removes the screens above
			// it.
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(in);
			break;
		case R.id.tv_shiyong:
			// The intent is built on MainActivity.instance, and this screen finishes right after
			// starting the page.
			Intent intent=new Intent(MainActivity.instance, LanMuJumpActivity.class);
			intent.putExtra("Url", "http://h5.service.example:12202/web/home/member_movie_page.jsp?flag=jywc");
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens MainActivity with the same CLEAR_TOP intent as the finish button. false is
		// returned for every key, so no key is reported as handled, and the superclass is not
		// called.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent in=new Intent(new Intent(this, MainActivity.class));
			in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(in);
		}
		return false;
	}
}
