/*
 * Shows a parking bill for the car passed in the Intent and lets the user pay the amount still
 * owed. onCreate sizes the layout, starts a slow endless rotation on the dial image and, if a car
 * entity was supplied, fills the text views from it, with amounts stored in cents shown in yuan.
 * The pay button reads the owed amount back from its own text view and, if it is positive, creates
 * an order on the server. A success response carries an order number that is used in a second
 * request for a payment URL, which is then opened in the order-pay screen before this one closes.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ParkingOrder;
import cn.pridalio.youjifu.protocol.entity.ProductOrderPay;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.wechat.WechatConst;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停车缴费界面
 */
public class ParkingFeeActivity extends BaseActivity implements View.OnClickListener {

	private MyTitleView title;
	private ImageView biao;
	private Button bt_pay;
	private RotateAnimation rotateAnimation;
	private CarInfoEntity carEntity;

	private TextView tv_timeoutAmount, tv_alreadyPayTime, tv_mediaNo,
			tv_timeCount, tv_totalAmount, tv_alreadyPayAmount, tv_parkName;
	public static final String NODATA = "未知";
	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parkingfee);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// The car entity is optional; without it the views keep their layout text and
		// tv_timeoutAmount is never looked up, so onClick depends on setDatas having run.
		carEntity = (CarInfoEntity) getIntent().getSerializableExtra(
				"carEntity");
		setView();
		if (carEntity != null) {
			setDatas();

		}
	}

	private void setDatas() {

		tv_timeoutAmount = (TextView) findViewById(R.id.tv_timeoutAmount);
		double temp1 = 0;
		try {
			temp1 = Double.parseDouble(carEntity.getTotalAmount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		double temp2 = 0;
		try {
			temp2 = Double.parseDouble(carEntity.getAlreadyPayAmount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// US symbols force '.' as the decimal separator, so the owed text can be parsed back with
		// Double.parseDouble in onClick.
		DecimalFormat mFormat = new DecimalFormat("#0.00",
				new DecimalFormatSymbols(Locale.US));

		// Owed amount is total minus already paid, in cents divided by 100; e.g. "1500" and "500"
		// give "10.00". A value that fails to parse counts as 0.
		String temp3 = mFormat.format((temp1 - temp2) / 100);
		tv_timeoutAmount.setText(temp3);
		tv_mediaNo = (TextView) findViewById(R.id.tv_mediaNo);
		if (carEntity.getMediaNo() == null || carEntity.getMediaNo().isEmpty()) {
			tv_mediaNo.setText(NODATA);
		} else {
			tv_mediaNo.setText(carEntity.getMediaNo());
		}
		tv_timeCount = (TextView) findViewById(R.id.tv_timeCount);
		if (carEntity.getTimeCount() == null
				|| carEntity.getTimeCount().isEmpty()) {
			tv_timeCount.setText(NODATA);
		} else {
			tv_timeCount.setText("总时长："
					+ mTimeformat(carEntity.getTimeCount()));
		}
		tv_alreadyPayTime = (TextView) findViewById(R.id.tv_alreadyPayTime);
		if (carEntity.getAlreadyPayTime() == null
				|| carEntity.getAlreadyPayTime().isEmpty()) {
			tv_alreadyPayTime.setText(NODATA);
		} else {
			tv_alreadyPayTime.setText("已支付时长："
					+ mTimeformat(carEntity.getAlreadyPayTime()));
		}
		tv_totalAmount = (TextView) findViewById(R.id.tv_totalAmount);
		// The parse comes before the empty check, so a missing total leaves temp4 at 0 while the
		// view shows NODATA instead.
		double temp4 = 0.0;
		try {
			temp4 = Double.parseDouble(carEntity.getTotalAmount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (carEntity.getTotalAmount() == null
				|| carEntity.getTotalAmount().isEmpty()) {
			tv_totalAmount.setText(NODATA);
		} else {
			tv_totalAmount.setText("总金额："
					+ mFormat.format(temp4 / 100));
		}

		tv_alreadyPayAmount = (TextView) findViewById(R.id.tv_alreadyPayAmount);
		double temp5 = 0.0;
		try {
			temp5 = Double.parseDouble(carEntity.getAlreadyPayAmount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (carEntity.getAlreadyPayAmount() == null
				|| carEntity.getAlreadyPayAmount().isEmpty()) {
			tv_alreadyPayAmount.setText(NODATA);
		} else {
			tv_alreadyPayAmount.setText("已支付金额："
					+ mFormat.format(temp5 / 100));
		}

		tv_parkName = (TextView) findViewById(R.id.tv_parkName);
		if (carEntity.getParkName() == null
				|| carEntity.getParkName().isEmpty()) {
			tv_parkName.setText(NODATA);
		} else {
			tv_parkName.setText(carEntity.getParkName());
		}

	}

	private void setView() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("停车缴费");
		title.setTitleLeftButton(this);
		// On API 19 and above a placeholder view is set to the status bar height so content sits
		// below it.
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		// The dial area takes 2/5 of the screen height and the list 1/3; the dial image is square
		// at 80% of the dial area, e.g. 1920 px gives 768 and 614.
		findViewById(R.id.rl_biao).getLayoutParams().height = ScreenUtils
				.getScreenHeight(this) * 2 / 5;
		findViewById(R.id.ll_list).getLayoutParams().height = ScreenUtils
				.getScreenHeight(this) * 1 / 3;
		biao = (ImageView) findViewById(R.id.biao);
		biao.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(this)
				* 2 / 5 * 0.8);
		biao.getLayoutParams().width = (int) (ScreenUtils.getScreenHeight(this)
				* 2 / 5 * 0.8);

		// One full turn about the image centre every 60 seconds, linear and repeated without end.
		rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(-1);
		rotateAnimation.setFillAfter(true);
		{
			rotateAnimation.setDuration(60 * 1000);
		}
		biao.startAnimation(rotateAnimation);

		bt_pay = (Button) findViewById(R.id.bt_pay);
		bt_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_pay:
			// The amount is taken from the displayed text rather than recomputed. If it does not
			// parse, an error toast appears and, since tempNum stays 0, the no-payment message
			// follows.
			String tempStr = tv_timeoutAmount.getText().toString();
			double tempNum = 0;
			try {
				tempNum = Double.parseDouble(tempStr);
			} catch (Exception e) {
				toastInfo("数据错误");
			}
			if (tempNum > 0) {
				CreateParkingOrder(carEntity);
			} else {

				toastInfo(getString(R.string.do_not_pay_money));
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Converts a count of seconds into Chinese units. Below an hour only whole minutes are kept,
	 * e.g. 125 gives "2分"; 3725 gives "1小时2分" and 90061 gives "1天1小时1分". Text that is not an
	 * integer is returned as is, or the default string when empty.
	 */
	private String mTimeformat(String timeCount) {
		String temp = "";
		try {
			int count = Integer.parseInt(timeCount);
			if (count < 60) {
				temp = String.valueOf(count) + "秒";
			} else if (count >= 60 && count < (60 * 60)) {
				temp = String.valueOf(count / 60) + "分";
			} else if (count >= (60 * 60) && count < (24 * 60 * 60)) {
				temp = String.valueOf(count / (60 * 60)) + "小时"
						+ count % (60 * 60) / 60 + "分";
			} else if (count >= (24 * 60 * 60)) {
				temp = String.valueOf(count / (24 * 60 * 60)) + "天"
						+ count % (24 * 60 * 60) / (60 * 60) + "小时"
						+ count % (60 * 60) / 60 + "分";
			}
		} catch (Exception e) {
			if (timeCount.isEmpty()) {
				temp = getString(R.string.car_default_info);
			} else {
				temp = timeCount;
			}
		}
		return temp;
	}

	// 停车缴费下单
	public void CreateParkingOrder(CarInfoEntity entity) {
		ParkingOrder po = new ParkingOrder();
		po.enterTime = entity.getInputTime();// 入场时间
		// Paid amount in cents becomes yuan as a float, e.g. "1250" becomes "12.5"; an empty value
		// counts as 0.
		po.transMoney = String.valueOf((Float.parseFloat(entity.getPaidAmount()
				.isEmpty() ? "0" : entity.getPaidAmount())) / 100);// 交易金额
		po.shopCode = entity.getParkNo();// 停车场编号
		po.vehicleCode = entity.getAcountNo();// 账号编号
		po.carNo = entity.getMediaNo();// 车牌号码
		po.currentTime = entity.getCurrentTime();// 交易时间
		po.stopTime = entity.getTimeCount();// 停车时间
		po.membNum = userInfoEnity.getUserId(); // 用户编号
		// 进度条

		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();

		ProtocolUtil pro = new ProtocolUtil("OrderCreatesAction", po);
		new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// "000000" is the success code; on any other code, or a result without orderNo,
				// only the progress dialog is dismissed.
				if ("000000".equals(respone.getCode())) {
					// 下单成功，获取支付页面地址
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						if (jo.has("orderNo")) {
							getOrderUrl(jo.getString("orderNo"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

		}).setData(pro.getJsonString()).start();

	}

	/**
	 * 支付页面地址
	 */
	private void getOrderUrl(final String orderId) {
		ProductOrderPay productOrderPay = new ProductOrderPay();
		productOrderPay.orderId = orderId;
		productOrderPay.userId = userInfoEnity.getUserId();
		productOrderPay.versionno = getString(R.string.zhi_fu_ban_ben);
		// weixinFlag tells the server whether WeChat is installed: "0" if it is, "1" if not.
		if (api.isWXAppInstalled()) {
			productOrderPay.weixinFlag = "0";
		} else {
			productOrderPay.weixinFlag = "1";
		}
		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		ProtocolUtil pro = new ProtocolUtil("orderPayRequestAction",
				productOrderPay);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						String payUrl = jo.getString("url");
						// The payment type is set in shared static state before the pay screen
						// opens, and this screen finishes so going back from payment skips it.
						WechatConst.PAY_TYPE = 2;// 停车缴费业务
						Intent intent = new Intent(ParkingFeeActivity.this,
								CardVolumeMallDetailActivity_OrderPay.class);
						intent.putExtra("payUrl", payUrl);
						intent.putExtra("orderId", orderId);
						intent.putExtra("className", "MainActivity");
						startActivity(intent);
						finish();

					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					// Failure codes show the server's message; a JSON error on success only logs.
					toastInfo(respone.getMessage());
				}
			}
		});
		mHint.setHttpNet(httpNet);// 对话框关联当前请求
		httpNet.setData(pro.getJsonString()).start();
	}
}
