/*
 * Shows the page after a payment: long amounts from the launching Intent are divided by 100 and
 * written into the price rows, and a request built from the order id is sent for the gift item,
 * which showCardInfo renders into the card area and message line. onCreate reads the extras, sends
 * the request, then binds the views. onWindowFocusChanged positions the background views once
 * sizes are known. The done button and the back key both start MainActivity with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.entity.YouHuiMaiDanEntity;
import cn.pridalio.youjifu.entity.YouHuiMaiDanEntity_zs;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CalcUtil;
import cn.pridalio.youjifu.util.ScreenUtil;

import java.text.DecimalFormat;

import org.json.JSONObject;

public class YouHuiMaiDan_Order_Pay_Success extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 视图控件
	 */
	private LinearLayout redPacketLayout;// 红包布局
	/**
	 * Resized and moved in adjustFillHeight to match redPacketLayout.
	 */
	private View redPacketBg;// 红色矩形背景
	private View fillView;// 填充视图
	private TextView smText;// 说明文字
	private YouHuiMaiDanEntity youHuiEntity;

	/**
	 * Read from Intent extras, defaulting to 0 when missing; like totalPrice they are shown
	 * through formatMoney.
	 */
	private long cashFee;
	private long ubNum;
	private long allPrice;
	private TextView priceView;// 实付金额
	private TextView orderAmountLabel;
	private TextView totalPriceView;// 总金额
	private TextView extraText;
	private TextView discountText;// 优惠
	private TextView balanceDeductText;// 余额抵扣
	private TextView paidText;// 已付
	/**
	 * Pattern #0.00 keeps at least one integer digit and exactly two decimals, so 0.5 prints as
	 * 0.50.
	 */
	DecimalFormat moneyFormat = new DecimalFormat("#0.00");
	private String orderId;
	private long totalPrice;
	RelativeLayout noCardLayout;
	private TextView productNameText;
	private ImageView productIconView;
	private TextView expireTimeText;
	private TextView numText;

	protected CardVolumeEntity cardVolume;
	protected String volumeName;
	private TextView titleView;// 标题的TextView
	private RelativeLayout.LayoutParams titleParams;
	private TextView finishButton;// 完成按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhmd_pay_success);
		// Any exception while reading extras, sending the request or binding views ends the
		// activity.
		try {
			orderId = getIntent().getStringExtra("orderId");
			cashFee = getIntent().getLongExtra("cash_fee", 0);
			ubNum = getIntent().getLongExtra("ub_num", 0);
			allPrice = getIntent().getLongExtra("all_price", 0);
			totalPrice = getIntent().getLongExtra("num1", 0);
			youHuiEntity = (YouHuiMaiDanEntity) getIntent().getSerializableExtra("YouHuiMaiDanEntity");
			// loadCardInfo builds its request from the orderId field, so it must run after orderId
			// is read above.
			loadCardInfo(orderId);
			initViews();
		} catch (Exception e) {
			finish();
		}
	}
	/**
	 * <p>
	 * 函数名称：initViews
	 * <p>
	 * 函数描述：寻找页面控件
	 * <p>
	 * 返回说明：void
	 */
	private void initViews() {
		// 获取HeadView的TextView
		titleView=(TextView) findViewById(R.id.tv_title);
		titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
			titleParams.topMargin=ScreenUtil.getStatusBarHeight(YouHuiMaiDan_Order_Pay_Success.this);
		}
		finishButton = (TextView) findViewById(R.id.tv_wancheng);
		finishButton.setOnClickListener(YouHuiMaiDan_Order_Pay_Success.this);
		redPacketLayout = (LinearLayout) findViewById(R.id.ll_red);
		redPacketBg = findViewById(R.id.ll_red_bg);
		noCardLayout = (RelativeLayout) findViewById(R.id.rl_no_card);
		noCardLayout.setVisibility(View.VISIBLE);
		productNameText = (TextView) findViewById(R.id.tv_name);
		productIconView = (ImageView) findViewById(R.id.iv_ico);
		expireTimeText = (TextView) findViewById(R.id.tv_time);
		numText = (TextView) findViewById(R.id.tv_num);
		priceView = (TextView) findViewById(R.id.tv_1);
		priceView.setText(formatMoney(cashFee));
		orderAmountLabel=(TextView) findViewById(R.id.tv_2);
		// The discount is totalPrice minus allPrice; with 5000 and 4500 the difference of 500 is
		// what gets formatted, and discountText below shows the same value.
		orderAmountLabel.setText("订单金额(悦享付优惠"+formatMoney(totalPrice-allPrice)+"元)");
		totalPriceView = (TextView) findViewById(R.id.tv_3);
		totalPriceView.setText(formatMoney(totalPrice));
		extraText = (TextView) findViewById(R.id.tv_4);
		extraText.setText(formatMoney(getIntent().getLongExtra("out_money", 0)));
		discountText = (TextView) findViewById(R.id.tv_5);
		discountText.setText("-￥" + formatMoney(totalPrice-allPrice));
		balanceDeductText = (TextView) findViewById(R.id.tv_6);
		balanceDeductText.setText("-￥" + formatMoney(ubNum));
		paidText = (TextView) findViewById(R.id.tv_7);
		paidText.setText(formatMoney(cashFee));
		fillView = findViewById(R.id.view_fill);
		smText = (TextView) findViewById(R.id.tv_sm);
	}
	/**
	 * Passes the value and 100.0 to CalcUtil.divide and formats the result with moneyFormat.
	 */
	private String formatMoney(long value) {
		Double money = CalcUtil.divide((double) value, 100.0);
		return moneyFormat.format(money);
	}
	@Override
	public void onClick(View arg0) {
		Intent intent4;
		switch (arg0.getId()) {
		case R.id.tv_wancheng://完成
			 intent4 = new Intent(YouHuiMaiDan_Order_Pay_Success.this,MainActivity.class);
			// FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing MainActivity in the
			// task, this page included.
			intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent4);
			break;
		default:
			break;
		}
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs on every focus change, gain or loss, since window positions are only meaningful
		// after layout.
		adjustFillHeight();
	}

	/**
	 * Gives redPacketBg the height of redPacketLayout and places it 40 pixels below that layout's
	 * window top, then sets fillView's height to discountText's window top plus 40.
	 */
	private void adjustFillHeight() {
		int[] location = new int[2];
		redPacketLayout.getLocationInWindow(location);
		ViewGroup.LayoutParams params;
		params = redPacketBg.getLayoutParams();
		params.height = redPacketLayout.getHeight();
		redPacketBg.setY(location[1] + 40);
		// The array is overwritten here, so the redPacketLayout position must be used before this
		// call.
		discountText.getLocationInWindow(location);
		params = fillView.getLayoutParams();
		params.height = location[1] + 40;
	}

	// 支付成功后根据订单号查询卡券信息
	private void loadCardInfo(String orderId) {
		// The listener receives this activity; the body sent is the JSON string from
		// buildRequestJson.
		HttpNet task = new HttpNet(new PaySuccessResultListener(this),
				"http://api.example:10611/webserver/api/activity/runRules.htm");
		task.Connect(buildRequestJson());
	}

	/**
	 * <p>
	 * 函数名称：showCardInfo
	 * <p>
	 * 函数描述：显示卖单成功优惠随赠信息
	 * <p>
	 * 返回说明：void
	 */
	protected void showCardInfo(YouHuiMaiDanEntity_zs entity) {
		productNameText.setGravity(Gravity.CENTER);
		productNameText.setText(entity.getProductName());
		expireTimeText.setText(formatExpireDate(entity.getExpireTime()));
		// A missing or non-numeric count is logged and left at 0; the shown count is capped at 99,
		// so 150 shows as 99.
		int num = 0;
		try {
			num = Integer.parseInt(entity.getNum());
		} catch (Exception e) {
			e.printStackTrace();
		}
		numText.setText(num > 99 ? "99" : String.valueOf(num));
		String type = entity.getProductType();
		// Checked in order FILM, PARK, COFFEE, so a type containing several keywords takes the
		// first match; any other type gets the generic icon pair.
		if (type.contains("FILM")) {
			productIconView.setImageResource(R.drawable.card_dianying_ico);
			numText.setBackgroundResource(R.drawable.card_num_dianying_ico);
		} else if (type.contains("PARK")) {
			productIconView.setImageResource(R.drawable.card_tingche_ico);
			numText.setBackgroundResource(R.drawable.card__num_tingche_ico);
		} else if (type.contains("COFFEE")) {
			productIconView.setImageResource(R.drawable.card_kafei_ico);
			numText.setBackgroundResource(R.drawable.card_num_kafei_ico);
		} else {
			productIconView.setImageResource(R.drawable.card_huodong_ico);
			numText.setBackgroundResource(R.drawable.card_num_huodong_ico);
		}

		// 恭喜您！免费赠送您N张产品名
		StringBuilder sb = new StringBuilder();
		sb.append("<font color='#808080'>恭喜您！悦享付免费赠送您</font><font color='#ba7d5f'>");
		sb.append(num > 99 ? 99 : num);
		sb.append("张").append(entity.getProductName()).append("</font>");
		sb.append("<font color='#808080'>！您可以在卡券里直接查看</font>");
		smText.setText(Html.fromHtml(sb.toString()));
	}

	/**
	 * <p>
	 * 函数名称：formatExpireDate
	 * <p>
	 * 函数描述：格式化日期
	 * <p>
	 * 返回说明：String
	 */
	private String formatExpireDate(String expireTime) {
		// Null shows 未知; eight or more characters become the 有效期： prefix plus characters 0-3, 4-5
		// and 6-7 joined by " - ", ignoring the rest; shorter strings return unchanged.
		if (expireTime == null) {
			return "未知";
		}
		int len = expireTime.length();
		if (len >= 8) {
			StringBuilder sb = new StringBuilder("有效期：");
			sb.append(expireTime.substring(0, 4));
			sb.append(" - ");
			sb.append(expireTime.substring(4, 6));
			sb.append(" - ");
			sb.append(expireTime.substring(6, 8));
			expireTime = sb.toString();
		}
		return expireTime;
	}
	private String buildRequestJson() {

		JSONObject object = new JSONObject();
		try {
			object.put("channelNo", "104");
			object.put("releaseChannel", "001");
			// A failing put is logged and the JSON built so far is still returned.
			object.put("tokenId", SessionManager.getInstance().getUser().getToken());
			object.put("clientSystem", "android");
			object.put("activityId", "613684fd1c6e4c7fbc7384f8a55c0e54");
			// The bracketed keys are literal field names, not nested objects.
			object.put("activity[step]", "3");
			object.put("activity[orderId]", orderId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object.toString();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(YouHuiMaiDan_Order_Pay_Success.this,MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		// Returns false for every key, back included, so the event is reported as not handled.
		return false;
	}
	
}
