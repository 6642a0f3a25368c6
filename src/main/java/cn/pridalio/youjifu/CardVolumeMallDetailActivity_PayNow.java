/*
 * Shows a product's name and price, lets the user choose a quantity, and submits a purchase that
 * ends in a web payment screen. The count lives in field i. Taps on the minus and plus views
 * change it once, holding either one changes it repeatedly, and the price text is recomputed each
 * time. Holding works through shared state: onTouch records the touched view id and clears
 * longPressFlag on release, and onLongPress starts a thread that steps the count while the flag
 * stays set. Submitting chains two requests, order creation then pay request, and opens
 * CardVolumeMallDetailActivity_OrderPay with the returned URL.
 */
package cn.pridalio.youjifu;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.ProductDetailEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ProductOrder;
import cn.pridalio.youjifu.protocol.entity.ProductOrderPay;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CardVolumeMallDetailActivity_PayNow extends BaseActivity implements View.OnClickListener,
		GestureDetector.OnGestureListener, View.OnTouchListener {
	private RelativeLayout rl_semicircle;
	private RelativeLayout rl_minus;
	private RelativeLayout rl_plus;
	private LinearLayout rl_num;
	private TextView tv_num;
	private TextView tv_price;
	private TextView tv_type_name;
	/**
	 * Chosen quantity; starts at 1, is never lowered below 1, and has no upper limit.
	 */
	private int i = 1;
	private String strtemp;
	private ProductDetailEntity entity;
	private GestureDetector gestureScanner;
	/**
	 * volatile because the long-press thread reads it while the UI thread sets and clears it.
	 */
	protected volatile boolean longPressFlag;
	private HttpNet httpNet;
	private IWXAPI api;
	/**
	 * Static reference to the live instance, set in onCreate and cleared in onDestroy only if it
	 * still points at this one, so a newer instance is not wiped.
	 */
	public static CardVolumeMallDetailActivity_PayNow cardVolumeMallDetailActivity_PayNow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cardVolumeMallDetailActivity_PayNow = this;
		setContentView(R.layout.card_volume_mall_detail_buy_now);
		// initViews reads entity, so it must be loaded before initViews runs.
		entity = (ProductDetailEntity) getIntent().getSerializableExtra("ProductDetailEntity");
		gestureScanner = new GestureDetector(this, this);

		setTitle();
		initViews();
		setListeners();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag ends any long-press loop, which would otherwise keep posting updates
		// after the screen is gone.
		longPressFlag = false;
		if (cardVolumeMallDetailActivity_PayNow == this) {
			cardVolumeMallDetailActivity_PayNow = null;
		}
		super.onDestroy();
	}

	/**
	 * Each button gets both listeners: a tap steps once through onClick, while onTouch feeds the
	 * gesture detector that starts repeated steps.
	 */
	private void setListeners() {
		rl_minus.setOnClickListener(this);
		rl_plus.setOnClickListener(this);
		findViewById(R.id.bt_submit).setOnClickListener(this);
		rl_minus.setOnTouchListener(this);
		rl_plus.setOnTouchListener(this);
	}

	private void initViews() {
		rl_semicircle = (RelativeLayout) findViewById(R.id.rl_semicircle);
		rl_semicircle.bringToFront();
		rl_num = (LinearLayout) findViewById(R.id.rl_num);
		rl_num.bringToFront();

		tv_type_name = (TextView) findViewById(R.id.tv_type_name);
		tv_type_name.setText(entity.getProdName());

		rl_minus = (RelativeLayout) findViewById(R.id.rl_minus);
		rl_plus = (RelativeLayout) findViewById(R.id.rl_plus);
		tv_num = (TextView) findViewById(R.id.tv_num);
		tv_price = (TextView) findViewById(R.id.tv_price);

		// The price is shown only when positive; otherwise the layout's own text stays. This first
		// value is not formatted to two decimals, unlike later updates.
		if (entity != null && entity.getCurentPrice() > 0) {
			tv_price.setText("￥" + entity.getCurentPrice());
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}

	}

	private void setTitle() {
		View view = findViewById(R.id.top_in);
		MyTitleView title = new MyTitleView(view);
		title.setTitleLeftButton(this);
		title.setTitleText(R.string.subimit_order);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_minus:
			// Decrementing from 1 gives 0, which is reset to 1, so the count stays at least 1.
			i--;
			if (i <= 1) {
				i = 1;
			}
			tv_num.setText(i + "");
			// With i = 3 and a price of 12.5, the text becomes "￥37.50".
			strtemp = String.format("%.2f", i * entity.getCurentPrice());
			tv_price.setText("￥" + strtemp);
			break;
		case R.id.rl_plus:
			// No upper bound is checked here.
			i++;
			tv_num.setText(i + "");
			strtemp = String.format("%.2f", i * entity.getCurentPrice());
			tv_price.setText("￥" + strtemp);

			break;

		case R.id.bt_submit:

			SubmitOrder();
			break;
		default:
			break;
		}

	}

	/**
	 * Creates the order and asks for the pay URL only after a success code; the hint dialog is
	 * shown while each request runs and dismissed in its callback.
	 */
	private void SubmitOrder() {
		// 提交订单
		ProductOrder productOrder = new ProductOrder();
		productOrder.membNum = userInfoEnity.getUserId();
		productOrder.prodCode = entity.getProdCode();
		// transAmount is the chosen count, transMoney its total in yuan.
		productOrder.transAmount = i;
		// With i = 3 and a price of 1250, transMoney is 3750 / 100 = 37.5.
		productOrder.transMoney = i * entity.getCurentPrice() / 100F;

		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();

		ProtocolUtil pro = new ProtocolUtil("OrderCreatesAction", productOrder);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// "000000" is the only code treated as success; any other code shows the server's
				// message, and a result without orderId shows a data error toast.
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject json = new JSONObject(respone.getResult());
						// 跳转下一步
						String orderId = json.getString("orderId");

						getOrderUrl(orderId);
					} catch (JSONException e) {
						mHint.dismiss();
						e.printStackTrace();
						toastInfo("数据错误");
					}
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});
		// httpNet is replaced on each request, so the field refers only to the latest one.
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	private void getOrderUrl(String orderId) {
		// 跳转下一步
		ProductOrderPay productOrderPay = new ProductOrderPay();
		productOrderPay.orderId = orderId;
		productOrderPay.userId = userInfoEnity.getUserId();
		productOrderPay.versionno = getString(R.string.zhi_fu_ban_ben);
		// weixinFlag tells the server whether the WeChat app is installed: "0" if it is, "1" if
		// not.
		if (api.isWXAppInstalled()) {
			productOrderPay.weixinFlag = "0";
		} else {
			productOrderPay.weixinFlag = "1";
		}

		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();

		ProtocolUtil pro = new ProtocolUtil("orderPayRequestAction", productOrderPay);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject json = new JSONObject(respone.getResult());

						// Only payUrl and orderId are put, with no className, so the pay screen
						// just closes itself on success. This screen is not finished and stays
						// beneath it.
						Intent intent = new Intent(CardVolumeMallDetailActivity_PayNow.this,
								CardVolumeMallDetailActivity_OrderPay.class);
						String url = json.getString("url");
						intent.putExtra("payUrl", url);
						intent.putExtra("orderId", orderId);

						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
						toastInfo("数据错误");
					}
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		// ViewId was set by onTouch during the same gesture, so it names the view being held;
		// other ids do nothing.
		switch (ViewId) {
		case R.id.rl_minus:
			longPressFlag = true;
			// The background thread only sleeps and posts; each step runs on the UI thread through
			// tv_num.post, so i and the views change on one thread. At one step per 100 ms,
			// holding for one second gives about ten steps.
			new Thread() {
				public void run() {
					while (longPressFlag) {
						tv_num.post(new Runnable() {

							@SuppressLint("DefaultLocale")
							@Override
							public void run() {
								i--;
								// Reaching the floor clears the flag, so the loop ends even while
								// the finger stays down.
								if (i < 1) {
									i = 1;
									longPressFlag = false;
								}
								tv_num.setText(i + "");
								strtemp = String.format("%.2f", i * entity.getCurentPrice());
								tv_price.setText("￥" + strtemp);
							}
						});
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
			break;
		case R.id.rl_plus:
			// The plus loop has no ceiling; it stops only when onTouch sees a release or cancel,
			// or onDestroy clears the flag.
			longPressFlag = true;
			new Thread() {

				public void run() {
					while (longPressFlag) {
						tv_num.post(new Runnable() {

							@SuppressLint("DefaultLocale")
							@Override
							public void run() {
								i++;
								tv_num.setText(i + "");
								strtemp = String.format("%.2f", i * entity.getCurentPrice());
								tv_price.setText("￥" + strtemp);
							}
						});
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Id of the last touched view, written by onTouch and read by onLongPress.
	 */
	private int ViewId;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// 监听触摸抬起事件
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// 设置初始变量监听flag
			longPressFlag = false;
		}
		// 监听区分点击控件，
		ViewId = v.getId();
		// onDown returns false, so a press is not consumed here and the view's own click handling
		// still runs, while the detector still reports a long press to onLongPress.
		return gestureScanner.onTouchEvent(event);
	}

}
