/*
 * Shows WeChat Pay results and, when started with PayType 3, runs a parking payment instead.
 * onCreate passes the launching intent to the WeChat API, so onResp receives the result, stores it
 * in resp and shows it as text; onNewIntent does the same for a reused instance. The close and
 * back buttons branch on WechatConst.PAY_TYPE to decide what happens next. The parking path chains
 * two server calls: OrderCreatesAction returns an orderNo, then orderPayRequestAction returns a
 * URL that opens in YinLianPayWebActivity.
 */
package cn.pridalio.youjifu.wxapi;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.pridalio.youjifu.BaseActivity;
import cn.pridalio.youjifu.CardVolumeMallDetailActivity;
import cn.pridalio.youjifu.ParkingPaymentSuccessActivity;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.activity.MyCar_Order_Pay_Success;
import cn.pridalio.youjifu.activity.YinLianPayWebActivity;
import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ParkingOrder;
import cn.pridalio.youjifu.protocol.entity.ProductOrderPay;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.wechat.WechatConst;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	private IWXAPI api;
	private Button button1;
	private BaseResp resp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);

		api = WXAPIFactory.createWXAPI(this, WechatConst.APP_ID);

		// handleIntent calls back into onReq or onResp with this activity as the handler.
		api.handleIntent(getIntent(), this);
		button1 = (Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);

		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		// A missing PayType extra reads as 0, so only an explicit 3 starts the parking order.
		if (getIntent().getIntExtra("PayType", 0) == 3) {
			payParking((CarInfoEntity) getIntent().getSerializableExtra("carInfoEntity"));
		}
	}

	/**
	 * PayType 3, the other version's home (立即缴费): the car's parking order is made, and paid at that version's
	 * cashier, which shows the parking result (TCFJSON: the park/parkRateQuery reply) when paid.
	 */
	private void payParking(CarInfoEntity car) {
		ParkingOrder order = new ParkingOrder();
		order.membNum = SessionManager.getInstance().getUser().getUserId();
		order.carNo = car.getMediaNo();
		order.shopCode = car.getParkNo();
		// The paid amount is divided by 100; for example "1250" gives 12.5f, sent as "12.5".
		order.transMoney = String.valueOf(Float.parseFloat(car.getPaidAmount()) / 100);
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				try {
					// Any failure to read orderNo shows the server message and closes the screen.
					openCashier(new JSONObject(respone.getResult()).getString("orderNo"));
				} catch (Exception e) {
					toastInfo(respone.getMessage());
					finish();
				}
			}
		}).setData(new ProtocolUtil("OrderCreatesAction", order).getJsonString()).start();
	}

	/** The order's cashier page opens in the other version's cashier, and this screen closes. */
	private void openCashier(final String orderId) {
		ProductOrderPay pay = new ProductOrderPay();
		pay.userId = SessionManager.getInstance().getUser().getUserId();
		pay.orderId = orderId;
		new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				try {
					Intent intent = new Intent(WXPayEntryActivity.this, YinLianPayWebActivity.class);
					intent.putExtra("pay_html", new JSONObject(respone.getResult()).getString("url"));
					// The success intent is not started here; YinLianPayWebActivity receives it
					// with the order id and TCFJSON attached.
					intent.putExtra("pay_success", new Intent(WXPayEntryActivity.this, MyCar_Order_Pay_Success.class)
							.putExtra("orderId", orderId).putExtra("TCFJSON", getIntent().getStringExtra("TCFJSON")));
					startActivity(intent);
				} catch (Exception e) {
					toastInfo(respone.getMessage());
				}
				// finish runs whether or not the cashier opened, so this screen closes in both
				// cases.
				finish();
			}
		}).setData(new ProtocolUtil("orderPayRequestAction", pay).getJsonString()).start();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent current, so later reads such as TCFJSON in openCashier see the
		// newest intent.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq arg0) {
	}

	// 返回的支付结果 0:支付成功 -1:微信支付失败 -2:取消的是微信支付
	@Override
	public void onResp(BaseResp resp) {
		// resp is kept for onClick, which opens the parking success screen only when errCode is 0;
		// codes other than -2, -1 and 0 leave the text unchanged.
		this.resp = resp;
		switch (resp.errCode) {
		case -2:
			((TextView) findViewById(R.id.textView1)).setText("取消微信支付");
			break;
		case -1:
			((TextView) findViewById(R.id.textView1)).setText("微信支付失败");
			break;
		case 0:
			((TextView) findViewById(R.id.textView1)).setText("微信支付成功");
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
		case R.id.back:
			// -1 and 0 broadcast WXPayEnd so WXEntryActivity reloads, then finish. 1 opens
			// CardVolumeMallDetailActivity without finishing. 2 opens the success screen only
			// after a successful response, then finishes either way. Any other value does nothing.
			switch (WechatConst.PAY_TYPE) {
			// 充值金额界面充值调用
			case -1:
			case 0:
				sendBroadcast(new Intent("WXPayEnd"));
				finish();
				break;
			// 卡券交易调用
			case 1:
				startActivity(new Intent(this, CardVolumeMallDetailActivity.class));
				break;
			// u点支付停车费
			case 2:
				if (resp != null && resp.errCode == 0) {
					Intent intent = new Intent(this, ParkingPaymentSuccessActivity.class);
					startActivity(intent);
				}
				finish();
				break;
			}
		}
	}
}
