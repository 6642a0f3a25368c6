/*
 * Shows one card voucher passed in through the Intent, lets the user pick a quantity, and either
 * shows a QR code for that quantity or sends that quantity to another phone number through the
 * "userProductGiveAction" request. The quantity lives in num and is bounded by maxNum, the
 * remaining balance. The +/- buttons, the typed text and afterTextChanged all write num, and each
 * settled change requests a new QR code. A background thread posts a message every second to the
 * handler, which refetches the QR code every 60 ticks until onDestroy clears COUNT_DOWN. On
 * leaving, the remaining and total gifted counts are broadcast with action "fafuli".
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.entity.QRcodeEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.CreateQRcode;
import cn.pridalio.youjifu.protocol.entity.ProductGive;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.EncodingHandler;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.util.VerifyConstUtil;
import cn.pridalio.youjifu.view.MyTitleView;

import org.json.JSONObject;

public class MyCardVolume_turnToPresent extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	private MyTitleView title;

	private ImageButton bt_reduce;
	private ImageButton bt_increase;
	private EditText tv_present_num;
	private TextView auto;
	private TextView tv_zhengsong;
	private TextView tv_yiyong;
	private TextView tv_shengyu;
	private ImageView tv_name;
	private EditText phone_edit;
	private TextView card_num;
	private Button bt_turn_to_present;
	private RelativeLayout rl_type;

	private int num = 1; // 默认数量
	/**
	 * Remaining balance parsed from the entity and lowered by each successful gift; it is the
	 * upper bound for num.
	 */
	private int maxNum;
	/**
	 * Sum of the quantities gifted from this screen; it is added to oldZhengSong for display and
	 * for the broadcast.
	 */
	private int zhengsong_num=0; //我送给别人的数量
	private int oldZhengSong; //入参给我的赠送值

	private CardVolumeEntity entity;
	private HttpNet httpNet;
	private Bitmap QRcodeBitmap;
	private int width;

	/**
	 * Loop condition of the tick thread started in onCreate; onDestroy clears it so the thread
	 * ends after its current sleep.
	 */
	private boolean COUNT_DOWN = true; // 二维码倒计时的全局变量
	/**
	 * Seconds counted since the last timed QR refresh; the handler refetches at 60 and resets it
	 * to 0.
	 */
	private int n = 0; // 二维码倒计时的时间变量

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_volume_turn_to_present);
		entity = (CardVolumeEntity) getIntent().getSerializableExtra("CardVolumeEntity");
		// setViews must run first, because setListeners and init use the views it looks up.
		setViews();
		setListeners();
		init();
		// 开始倒计时
		new Thread() {
			public void run() {
				// Posts what=1 once per second; the handler runs on the main thread, and there it
				// counts ticks and touches views.
				while (COUNT_DOWN) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}
		}.start();
		// Initial fetch for the default quantity of 1; later fetches come from quantity changes,
		// the 60-second tick or a tap on auto.
		getQRcodeData(num); // 获取二维码数据
	}

	/*
	 * 监听
	 */
	private void setListeners() {
		// If the balance can't be parsed, tempNum stays 1 and the +/- buttons get no listener, the
		// same as for a balance of exactly 1.
		int tempNum = 1;
		try {
			tempNum = Integer.parseInt(entity.getBalaCount());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(tempNum !=1){
			bt_reduce.setOnClickListener(this);
			bt_increase.setOnClickListener(this);
		}
		bt_turn_to_present.setOnClickListener(this);
	}

	/*
	 * 标题及控件
	 */
	private void setViews() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.send));
		title.setTitleLeftButton(this);
		ImageView leftButton = title.getLeftButton();
		leftButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//发广播，将数量返回
				Intent intent = new Intent();
				// Extras are the remaining balance and the total gifted, which is the entity's
				// gift count plus this screen's gifts.
				intent.putExtra("shengyu", maxNum);
				intent.putExtra("zengsong", zhengsong_num + oldZhengSong);
				intent.setAction("fafuli");
				sendBroadcast(intent);
				finish();
			}
		});
		
		title.setTitleRightButton(this, "使用明细");
		if (Build.VERSION.SDK_INT >= 19) { // 沉浸效果，防止应用上面空出来空白
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		}
		bt_reduce = (ImageButton) findViewById(R.id.bt_reduce);
		bt_increase = (ImageButton) findViewById(R.id.bt_increase);
		tv_present_num = (EditText) findViewById(R.id.tv_present_num);
		tv_present_num.addTextChangedListener(this);
		tv_name = (ImageView) findViewById(R.id.tv_name);

		// 二维码背景尺寸
		width = ScreenUtils.getScreenWidth(this)
				- DensityUtil.dip2px(this, 100F);
		tv_name.getLayoutParams().height = width;
		tv_name.getLayoutParams().width = width;

		auto = (TextView) findViewById(R.id.auto);

		tv_zhengsong = (TextView) findViewById(R.id.tv_zhengsong);
		tv_yiyong = (TextView) findViewById(R.id.tv_yiyong);
		tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);

		bt_turn_to_present = (Button) findViewById(R.id.bt_turn_to_present);

		phone_edit = (EditText) findViewById(R.id.phone_edit);
		phone_edit.setOnFocusChangeListener(this);
		phone_edit.setOnEditorActionListener(this);

		rl_type = (RelativeLayout) findViewById(R.id.rl_type);
		rl_type.setOnClickListener(this);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When some view has focus, a touch that reaches the activity hides the keyboard and
		// returns the hide call's result instead of the default handling.
		if (getCurrentFocus() != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			return imm.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		}
		return super.onTouchEvent(event);
	}

	private void init() {
		// Unlike setListeners, this parse is not caught, so a non-integer balance throws here.
		maxNum = Integer.parseInt(entity.getBalaCount());
		setImage();
		
		tv_yiyong.setText(entity.getChangeCount());
		tv_shengyu.setText(entity.getBalaCount());
		oldZhengSong = Integer.valueOf(entity.getGiftCount());
		tv_zhengsong.setText(entity.getGiftCount());
		((TextView) findViewById(R.id.tv_type)).setText(entity.getProdName());
	}
	 //设置图片
	 //如果次数为零，显示对应的交互过后的图片
	private void setImage() {
		// Drops the first character of the product type and parses the rest; e.g. a tail of "2"
		// picks the park picture. 1 and 3 share the coffee picture, and any other number falls
		// back to the movie picture.
		switch (Integer.valueOf(entity.getProdType().substring(1))) {
		case 0:
			tv_name.setImageResource(R.drawable.movie_kajuan_xiangqing);
			break;
		case 1:
			tv_name.setImageResource(R.drawable.coffee_kajuan_xiangqing);
			break;
		case 2:
			tv_name.setImageResource(R.drawable.park_kajuan_xiangqing);
			break;
		case 3:
			tv_name.setImageResource(R.drawable.coffee_kajuan_xiangqing);
			break;
		default:
			tv_name.setImageResource(R.drawable.movie_kajuan_xiangqing);
			break;
		}
	}

	/*
	 * 刷新二维码
	 */
	public void doClick(View view) {
		// A tap on auto retries the QR code for the current num; auto is made clickable only after
		// a failed fetch.
		switch (view.getId()) {
		case R.id.auto:
			getQRcodeData(num);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reduce: // 减1
			// Lower bound is 0. Setting the text to "0" runs afterTextChanged, which sets num to 0
			// and shows the product picture instead of a QR code.
			num--;
			if (num <= 0) {
				tv_present_num.setText("0");
				num = 0;
				bt_reduce.setClickable(false);
				bt_increase.setClickable(true);
			} else {
				tv_present_num.setText(num + "");
				bt_reduce.setClickable(true);
				bt_increase.setClickable(true);
			}
			break;
		case R.id.bt_increase: // 加1
			if(maxNum != 0){
				// Ignored when the balance is 0, otherwise capped at maxNum; e.g. with maxNum 3
				// and num 3, another tap keeps 3 and disables plus. Each setText also triggers a
				// QR fetch through afterTextChanged.
				num++;
				if (num >= maxNum) {
					num = maxNum;
					tv_present_num.setText(num + "");
					bt_increase.setClickable(false);
					bt_reduce.setClickable(true);
				} else {
					tv_present_num.setText(num + "");
					bt_increase.setClickable(true);
					bt_reduce.setClickable(true);
				}
			}
			break;
		case R.id.rl_title_right: // 使用明细
			Intent intent = new Intent(this, CardUseLiuShuiActivity.class);
			intent.putExtra("prodCode", entity.getProdCode());
			startActivity(intent);
			break;
		case R.id.rl_type: // 商品详情
			Intent intent1 = new Intent(this, CardVolumeMallDetailActivity.class);
			intent1.putExtra("prodCode", entity.getProdCode());
			startActivity(intent1);
			break;
		case R.id.bt_turn_to_present: // 立即转赠
			// The number must pass the phone check and then differ from the user's own phone
			// before the gift request is sent.
			if (!VerifyConstUtil.verifyPhone(phone_edit.getText().toString())) {
				toastInfo(getString(R.string.plz_input_11_number));
				break;
			}
			if (phone_edit.getText().toString().trim().equals(userInfoEnity.getPhone())){
				toastInfo(getString(R.string.not_agree_send_to_youself));
				break;
			}
			lijizhuanzheng();
			break;
		}
	}

	/*
	 * 立即转赠
	 */
	private void lijizhuanzheng() {
		ProductGive productGive = new ProductGive();
		productGive.prodCode = entity.getProdCode();
		productGive.receivePhone = phone_edit.getText().toString().trim();
		productGive.userId = userInfoEnity.getUserId();
		productGive.amount = num;
		
		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		ProtocolUtil pro = new ProtocolUtil("userProductGiveAction",
				productGive);
		// On success code "000000" the balance drops by num and the gifted total rises. num is
		// clamped if it now exceeds the balance; e.g. balance 3 and gift 2 leave 1, so num 2
		// becomes 1.
		httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					toastInfo(getString(R.string.send_success));
					maxNum = maxNum - num;
					zhengsong_num = zhengsong_num + num;
					tv_shengyu.setText(maxNum + "");
					tv_zhengsong.setText(zhengsong_num + oldZhengSong + "");
					if (num > maxNum) {
						num = maxNum;
						tv_present_num.setText(num + "");
					}
					// With one left, both buttons lose their listeners and get the dimmed
					// drawables, matching setListeners' rule for a balance of 1.
					if(maxNum == 1){  //减号，加号置灰，不能点击
						bt_reduce.setOnClickListener(null);
						bt_reduce.setBackgroundResource(R.drawable.btn_subtraction);
						bt_increase.setOnClickListener(null);
						bt_increase.setBackgroundResource(R.drawable.btn_plus);
					}
				} else {
					toastInfo(respone.getMessage());
				}
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	/*
	 * 获取二维码信息
	 */
	private void getQRcodeData(int n) {
		// A quantity of zero or less sends no request and restores the product picture in place of
		// the QR code.
		if(n>0){
			CreateQRcode qRcode = new CreateQRcode();
			qRcode.traceCode = "02200672";
			qRcode.membNum = userInfoEnity.getUserId();
			qRcode.type = "1002";
			qRcode.prodCode = entity.getProdCode();
			qRcode.transAmount = n;
			qRcode.transMoney = 0;
			qRcode.callType = "3";
			mHint.setMessage(getString(R.string.is_loading));
			mHint.show();
			ProtocolUtil pro = new ProtocolUtil("Transparent", qRcode);
			HttpNet net = new HttpNet(new HttpNet.ListenerBack() {
				@Override
				public void onRespone(ResultEnity respone) {
					mHint.dismiss();
					// This request treats "0000" as success, while the gift request checks
					// "000000".
					if ("0000".equals(respone.getCode())) {
						try {
							JSONObject result = new JSONObject(
									respone.getResult());
							QRcodeEntity qRcodeEntity = new QRcodeEntity();
							qRcodeEntity.exchageCode = result
									.getString("exchageCode"); // 二维码
							qRcodeEntity.expireTime = result
									.getString("expireTime"); // 截止日期
							qRcodeEntity.minutes = result.getString("minutes"); // 刷新时间
							// Only exchageCode is encoded, into a 400-pixel QR bitmap; a JSON
							// error is printed and leaves the previous image in place.
							QRcodeBitmap = EncodingHandler.createQRCode(
									qRcodeEntity.getExchageCode(), 400);
							tv_name.setImageBitmap(QRcodeBitmap);
							auto.setText("每分钟自动更新");
							auto.setClickable(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// On failure auto becomes clickable so doClick can retry.
						auto.setClickable(true);
						auto.setText("获取二维码失败,请点击刷新");
					}
				}
			});
			mHint.setHttpNet(net);
			net.setData(pro.getJsonString()).start();
		}else{
			setImage();
		}

	}

	@Override
	protected void onDestroy() {
		Intent intent = new Intent();
		intent.putExtra("shengyu", maxNum);
		intent.putExtra("zengsong", zhengsong_num + oldZhengSong);
		intent.setAction("fafuli");
		sendBroadcast(intent);
		
		n = 0;
		// Stops the tick thread's loop; the thread exits after its current sleep and may post one
		// last message.
		COUNT_DOWN = false;
		super.onDestroy();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: // 获取二维码
				// 倒计时取二维码
				n++;
				// After 60 one-second ticks, about a minute, it refetches for the current num.
				if (n == 60) {
					n = 0;
					getQRcodeData(num);
				}
				break;
			}
		}
	};

	/*
	 * 转赠数量输入监听
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int shengyu = maxNum; // 剩余
		int into = 0; // 输入数量
		try {
			into = Integer.parseInt(s.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Clamps only when the edit begins at index 2 or later; e.g. typing the third digit of
		// "150" with 20 left resets the text to "20".
		if (start > 1 && shengyu != -1 && into != -1) { // 输入位数较多时，检查是否超出剩余数量
			if (into > shengyu) {
				String s1 = String.valueOf(shengyu);
				tv_present_num.setText(s1);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		int shengyu = maxNum; // 剩余
		int into = 0; // 输入数量
		try {
			// Reads the field rather than s, and empty or non-numeric text leaves into at 0. e.g.
			// with balance 5, typing 8 shows a toast, and the reset to "5" reruns this method,
			// which sets num to 5 and fetches for 5.
			into = Integer.parseInt(tv_present_num.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (into > shengyu) {
			into = shengyu;
			toastInfo("可以用数量:" + into);
			num = into;
			tv_present_num.setText(String.valueOf(into));
		} else {
			num = into;
			getQRcodeData(into); // 获取二维码数据
		}
	}
}
