/*
 * Shows one product's detail, lets the user choose a quantity and runs a two-request order flow
 * that ends on a payment screen. onCreate builds the views and listeners, then init fetches the
 * product, fills entity and calls upDateViews to render it. The quantity in num is shared by the
 * click handler, the long-press repeat threads and SubmitOrder. SubmitOrder creates an order, and
 * on success getOrderUrl asks for a payment URL and opens the pay activity with it. Touches on the
 * plus and minus buttons also go through a GestureDetector, so holding one repeats its step every
 * 100 ms until release.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.ProductDetailEntity;
import cn.pridalio.youjifu.entity.ProductHomeItemAttrEntity;
import cn.pridalio.youjifu.manager.UserInfoManager;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ProductDetail;
import cn.pridalio.youjifu.protocol.entity.ProductOrder;
import cn.pridalio.youjifu.protocol.entity.ProductOrderPay;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;
import cn.pridalio.youjifu.wechat.WechatConst;

import com.lidroid.xutils.BitmapUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardVolumeMallDetailActivity extends BaseActivity implements
		View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
	private MyTitleView title;
	private TextView tv_present_num, tv_price, tv_name, tv_youxiaoqi,
			tv_descript, tv_now_price, tv_original_price, tv_yishou, tv_over;
	private RelativeLayout layout_xianyongshangjia,rl_xuzhi;
	private LinearLayout ll_goumaixuzhi;
	private ImageButton bt_increase, bt_reduce;
	private ImageView iv_card_volume;
	private BitmapUtils btmU;
	private String juanName;
	/**
	 * Chosen quantity, kept within 1..maxNum by every handler that changes it; it is both the
	 * displayed count and the amount sent with the order.
	 */
	private int num = 1;
	private int maxNum = 99;
	/**
	 * Null until the first detail response with the success code; it is assigned before parsing
	 * starts, so a JSON error can leave it partly filled.
	 */
	protected ProductDetailEntity entity;
	private GestureDetector gestureScanner;
	private HttpNet httpNet;
	private IWXAPI api;
	/**
	 * False until the first Change call, so that first call never triggers a reload.
	 */
	private boolean ConnectionFlag;
    private LinearLayout ll_buy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_volume_mall_detail);
		// This activity is the detector's listener; onTouch forwards button events here so that
		// onLongPress can fire.
		gestureScanner = new GestureDetector(this, this);
		btmU = new BitmapUtils(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		
		// Order matters: setupView must assign bt_reduce and bt_increase before setListeners uses
		// them, and tv_price and the other text views must exist before init's response reaches
		// upDateViews.
		setupView();
		setListeners();
		init();
	}

	@Override
	public void Change(boolean status) {
		// Reloads only when connectivity returns after an earlier call. Example: first call true →
		// no reload (onCreate already ran init), flag set; then false → dialog; then true → init
		// runs again.
		if (status) {
			if (ConnectionFlag) {
				init();
			}
		} else {
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}

	/**
	 * Requests the product named by the "prodCode" intent extra and renders it when the response
	 * arrives.
	 */
	private void init() {
		ProductDetail productDetail = new ProductDetail();
		productDetail.userId = userInfoEnity.getUserId();
		productDetail.id=getIntent().getStringExtra("prodCode");
		
		mHint.setMessage(getString(R.string.default_prompt));
		mHint.show();
		ProtocolUtil pro = new ProtocolUtil("productDetailAction", productDetail);
		new HttpNet(new HttpNet.ListenerBack(){
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Only the code "000000" leads to parsing; any other code shows the server's
				// message and leaves the screen as it was.
				if ("000000".equals(respone.getCode())) {
					try {
						// Each key is copied only when present, so any missing key leaves that
						// entity field at its default.
						JSONObject productJson = new JSONObject(respone.getResult());
						entity = new ProductDetailEntity();
						if(productJson.has("prodCode")){
							entity.setProdCode(productJson.getString("prodCode"));
						}
						if(productJson.has("prodName")){
							entity.setProdName(productJson.getString("prodName"));
						}
						if(productJson.has("prodType")){
							entity.setProdType(productJson.getString("prodType"));
						}
						if(productJson.has("prodSubType")){
							entity.setProdSubType(productJson.getString("prodSubType"));
						}
						if(productJson.has("origPrice")){
							entity.setOrigPrice(productJson.getString("origPrice"));
						}
						if(productJson.has("curentPrice")){
							entity.setCurentPrice(productJson.getString("curentPrice"));
						}
						if(productJson.has("score")){
							entity.setScore(productJson.getString("score"));
						}
						if(productJson.has("soldAmount")){
							entity.setSoldAmount(productJson.getString("soldAmount"));
						}
						if(productJson.has("totalAmount")){
							entity.setTotalAmount(productJson.getString("totalAmount"));
						}
						if(productJson.has("limitUseAmount")){
							entity.setLimitUseAmount(productJson.getString("limitUseAmount"));
						}
						if(productJson.has("limitBuyAmount")){
							entity.setLimitBuyAmount(productJson.getString("limitBuyAmount"));
						}
						if(productJson.has("onlineStartDateTime")){
							entity.setOnlineStartDateTime(productJson.getString("onlineStartDateTime"));
						}
						if(productJson.has("onlineEndDateTime")){
							entity.setOnlineEndDateTime(productJson.getString("onlineEndDateTime"));
						}
						if(productJson.has("expireStartTime")){
							entity.setExpireStartTime(productJson.getString("expireStartTime"));
						}
						if(productJson.has("expireEndTime")){
							entity.setExpireEndTime(productJson.getString("expireEndTime"));
						}
						if(productJson.has("descript")){
							entity.setDescript(productJson.getString("descript"));
						}
						if(productJson.has("prodUrl")){
							entity.setProdUrl(productJson.getString("prodUrl"));
						}
						if(productJson.has("isGift")){
							entity.setIsGift(productJson.getString("isGift"));
						}
						if(productJson.has("limitShops")){
							entity.setLimitShops(productJson.getString("limitShops"));
						}
						// The attribute value is read as a string and re-parsed as an array; each
						// element becomes one entry, with its name and value both optional.
						if(productJson.has("attribute")){
							ArrayList<ProductHomeItemAttrEntity> phieList = new ArrayList<ProductHomeItemAttrEntity>();
							JSONArray attrArray = new JSONArray(productJson.getString("attribute"));
							for (int i = 0; i < attrArray.length(); i++) {
								JSONObject attrJson = attrArray.getJSONObject(i);
								ProductHomeItemAttrEntity attrEntity = new ProductHomeItemAttrEntity();
								if(attrJson.has("chAttrName")){
									attrEntity.setChAttrName(attrJson.getString("chAttrName"));
								}
								if(attrJson.has("attrValue")){
									attrEntity.setAttrvalue(attrJson.getString("attrValue"));
								}
								phieList.add(attrEntity);
							}
							entity.setAttrlist(phieList);
						}
						upDateViews();
					} catch (JSONException e) {
						e.printStackTrace();
						toastInfo("数据错误");
					}
				} else {
					toastInfo(respone.getMessage());
				}
			}
		}).setData(pro.getJsonString()).start();
	}

	private void setListeners() {
		// The buttons get both a click and a touch listener. Because onDown returns false, the
		// detector does not consume the down event, so normal clicks still reach onClick.
		findViewById(R.id.tv_buy).setOnClickListener(this);
		bt_reduce.setOnClickListener(this);
		bt_increase.setOnClickListener(this);
		bt_reduce.setOnTouchListener(this);
		bt_increase.setOnTouchListener(this);
	}

	private void setupView() {
		juanName = getIntent().getStringExtra("juanName");
		View view = findViewById(R.id.top_in);
		title = new MyTitleView(view);
		title.setTitleText("商品详情");
		title.setTitleLeftButton(this);
		// On API 19 and above, the spacer view is sized to the status-bar height.
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}

		bt_reduce = (ImageButton) findViewById(R.id.bt_reduce);
		bt_increase = (ImageButton) findViewById(R.id.bt_increase);
		tv_present_num = (TextView) findViewById(R.id.tv_present_num);
		tv_price = (TextView) findViewById(R.id.tv_price);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_youxiaoqi = (TextView) findViewById(R.id.tv_youxiaoqi);
		layout_xianyongshangjia = (RelativeLayout) findViewById(R.id.layout_xianyongshangjia);
		ll_goumaixuzhi = (LinearLayout) findViewById(R.id.ll_goumaixuzhi);
		tv_yishou = (TextView) findViewById(R.id.tv_yishou);
		tv_over = (TextView) findViewById(R.id.tv_over);
		ll_buy = (LinearLayout) findViewById(R.id.ll_buy);
		rl_xuzhi = (RelativeLayout) findViewById(R.id.rl_xuzhi);
	}

	private void upDateViews() {
		// Compared as text, so sold out means the two strings match exactly; then the buy bar is
		// replaced by the sold-out label.
		if(entity.getSoldAmount().equals(entity.getTotalAmount())){
			ll_buy.setVisibility(View.GONE);
			tv_over.setVisibility(View.VISIBLE);
		}else{
			ll_buy.setVisibility(View.VISIBLE);
			tv_over.setVisibility(View.GONE);
		}
		
		iv_card_volume = (ImageView) findViewById(R.id.iv_card_volume);
		btmU.display(iv_card_volume, entity.getProdUrl());

		tv_descript = (TextView) findViewById(R.id.tv_descript);
		tv_descript.setText(entity.getDescript());
		
		tv_now_price = (TextView) findViewById(R.id.tv_now_price);
		// Prices arrive in hundredths: a current price of 1250 is shown as "12.50".
		DecimalFormat df = new DecimalFormat("#0.00"); 
		tv_now_price.setText(df.format(entity.getCurentPrice()/100d));
		
		tv_original_price = (TextView) findViewById(R.id.tv_original_price);
		tv_original_price.setText("￥"+df.format(entity.getOrigPrice()/100d));
		
		
		// Starts at the single-unit price; onClick and the long-press loops later overwrite it
		// with num times that price.
		tv_price.setText(df.format(entity.getCurentPrice()/100d));
		tv_name.setText(entity.getProdName());
		tv_youxiaoqi.setText(StringFormat(entity.getExpireStartTime(),
				entity.getExpireEndTime()));
		layout_xianyongshangjia.setOnClickListener(this);
		ArrayList<ProductHomeItemAttrEntity> phieList=entity.getAttrlist();
		// Cleared first so that a reload triggered by Change does not duplicate the attribute
		// rows.
		ll_goumaixuzhi.removeAllViews();
		
		for (int i = 0; i < phieList.size(); i++) {
			View view = View.inflate(this, R.layout.shiyongyuezhi_item, null);
			TextView tv_chAttrName = (TextView) view.findViewById(R.id.tv_chAttrName);
			TextView tv_attrValue = (TextView) view.findViewById(R.id.tv_attrValue);
			tv_chAttrName.setText(phieList.get(i).getChAttrName());
			tv_attrValue.setText(phieList.get(i).getAttrvalue());
			ll_goumaixuzhi.addView(view);
		}
		tv_yishou.setText("已售：" + entity.getSoldAmount() + "  |  "+"共：" + entity.getTotalAmount());
		// INVISIBLE rather than GONE, so the section keeps its space when there are no attributes.
		if ((phieList==null)||(phieList.size()==0)) {
			rl_xuzhi.setVisibility(View.INVISIBLE);
		}else{
			rl_xuzhi.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Takes characters 0–3, 5–6 and 8–9 of each value and joins them with dots, so values shaped
	 * like YYYY-MM-DD become YYYY.MM.DD, shown as a range.
	 */
	private String StringFormat(String startTime, String endTime) {
		String temp;
		try {
			temp = new StringBuilder().append(startTime.substring(0, 4))
					.append(".").append(startTime.substring(5, 7)).append(".")
					.append(startTime.substring(8, 10)).append(" 至  ")
					.append(endTime.substring(0, 4)).append(".")
					.append(endTime.substring(5, 7)).append(".")
					.append(endTime.substring(8, 10)).toString();
		} catch (Exception e) {
			// Any exception, such as a value shorter than 10 characters or null, falls back to
			// "start - end" with the raw values, where null prints as "null".
			temp = new StringBuilder().append(startTime).append(" - ")
					.append(endTime).toString();
		}
		return temp;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reduce:
			// Decrement, then clamp at 1; at the floor the minus icon switches to its
			// subtraction_1 image. Example: num 2 → 1 (floor icon); num 1 → 0 → clamped back to 1.
			num--;
			if (num <= 1) {
				num = 1;
				bt_reduce.setImageResource(R.drawable.subtraction_1);
			} else {
				bt_reduce.setImageResource(R.drawable.btn_subtraction);
			}
			tv_present_num.setText(num + "");
			// Total in hundredths divided out as a float: num 3 at price 1250 gives 3*1250/100F =
			// 37.50.
			tv_price.setText(String.format("%.2f", num * entity.getCurentPrice() / 100F));
			break;
		case R.id.bt_increase:
			num++;
			// Once num has been incremented it is at least 2, so the normal minus icon is restored
			// before clamping at maxNum.
			bt_reduce.setImageResource(R.drawable.btn_subtraction);
			if (num >= maxNum) {
				num = maxNum;
			}
			tv_present_num.setText(num + "");
			tv_price.setText(String.format("%.2f", num * entity.getCurentPrice() / 100F));
			break;
		case R.id.layout_xianyongshangjia:
			Intent intent = new Intent(this,XianYongShangJiaActivity.class);
			intent.putExtra("prodCode", getIntent().getStringExtra("prodCode"));
			startActivity(intent);
			break;
		case R.id.tv_buy:
			// Buying requires TApplocation.loginStatus; otherwise the login screen opens and no
			// order is made.
			if (TApplocation.loginStatus) {
				SubmitOrder();
			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		case R.id.bt_turn_to_present:
			// This path submits without the login check used for tv_buy.
			SubmitOrder();
			
			break;

		default:
			break;
		}
	}

	private void SubmitOrder() {
		// Does nothing until a product has loaded, since entity stays null before that.
		if (entity != null) {
			ProductOrder productOrder = new ProductOrder();
			productOrder.membNum = UserInfoManager.getInstance()
					.getUserInfoEntity().getUserId();

			productOrder.prodCode = entity.getProdCode();
			productOrder.transAmount = num;
			// Money is num times the unit price in hundredths, divided out: num 2 at 1250 gives
			// 25.0.
			productOrder.transMoney = num * entity.getCurentPrice() / 100F;
			mHint.setMessage(getString(R.string.default_prompt));
			mHint.show();
			ProtocolUtil pro = new ProtocolUtil("OrderCreatesAction",
					productOrder);
			httpNet = new HttpNet(new HttpNet.ListenerBack(){
				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					if ("000000".equals(respone.getCode())) {
						try {
							JSONObject respondJson = new JSONObject(respone
									.getResult());

							String orderId = respondJson.getString("orderNo");
							// The payment request is chained here, so it starts only after an
							// order number comes back.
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
			mHint.setHttpNet(httpNet);
			httpNet.setData(pro.getJsonString()).start();
		}
	}

	/**
	 * 请求订单支付地址，成功后跳转到支付页面
	 */
	private void getOrderUrl(final String orderId) {
		ProductOrderPay productOrderPay = new ProductOrderPay();
		productOrderPay.orderId = orderId;
		productOrderPay.userId = userInfoEnity.getUserId();
		productOrderPay.versionno = getString(R.string.zhi_fu_ban_ben);
		// weixinFlag is "0" when the app behind the IWXAPI handle is installed and "1" otherwise.
		if (api.isWXAppInstalled()) {
			productOrderPay.weixinFlag = "0";
		} else {
			productOrderPay.weixinFlag = "1";
		}
		mHint.setMessage(getString(R.string.default_prompt));
		mHint.show();
		ProtocolUtil pro = new ProtocolUtil("orderPayRequestAction",
				productOrderPay);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject respondJson = new JSONObject(respone
								.getResult());
						String payUrl = respondJson.getString("url");

						// Static state is set before the pay screen starts, so anything reading
						// WechatConst.PAY_TYPE later sees 1.
						WechatConst.PAY_TYPE = 1;
						Intent intent = new Intent(
								CardVolumeMallDetailActivity.this,
								CardVolumeMallDetailActivity_OrderPay.class);
						intent.putExtra("payUrl", payUrl);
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

	/**
	 * Holds the id of the last touched view, because onLongPress receives no view and uses this to
	 * pick the button.
	 */
	private int ViewId;
	/**
	 * Volatile because the UI thread writes it while the background repeat loops read it.
	 */
	private volatile boolean longPressFlag;

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Releasing the finger or a cancelled gesture clears the flag, which ends the repeat loop
		// started in onLongPress.
		if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
			// Clearing the flag here ends the repeat loop, though one step already posted to the
			// UI thread may still run.
			longPressFlag = false;
		}
		// Recorded on every event before forwarding, so a long press always sees the button that
		// received the down event.
		ViewId = v.getId();
		return gestureScanner.onTouchEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// Each long press starts a thread that posts one step every 100 ms; num itself changes
		// only inside the posted runnables, on the UI thread.
		switch (ViewId) {
		case R.id.bt_reduce:
			longPressFlag = true;
			new Thread() {
				public void run() {
					while (longPressFlag) {
						tv_present_num.post(new Runnable() {
							@Override
							public void run() {
								num--;
								// Reaching the floor also stops the loop. Example: from num 3 the
								// steps give 2, then 1, then 0, which is clamped to 1 and clears
								// the flag.
								if (num < 1) {
									num = 1;
									longPressFlag = false;
								}
								tv_present_num.setText(num + "");
								tv_price.setText(String.format("%.2f", num * entity.getCurentPrice() / 100F));
							}
						});
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
			}.start();
			break;
		case R.id.bt_increase:
			longPressFlag = true;
			new Thread() {
				public void run() {
					while (longPressFlag) {
						tv_present_num.post(new Runnable() {
							@Override
							public void run() {
								num++;
								// Uses >= so the loop stops on the step that reaches 99, not one
								// step after.
								if (num >= maxNum) {
									num = maxNum;
									longPressFlag = false;
								}
								tv_present_num.setText(num + "");
								tv_price.setText(String.format("%.2f", num * entity.getCurentPrice() / 100F));
							}
						});
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				};
			}.start();
			break;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
