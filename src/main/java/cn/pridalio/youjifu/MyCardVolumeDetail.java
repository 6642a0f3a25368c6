/*
 * Shows one coupon's exchange code as a QR image together with its used, remaining and gifted
 * counts, and refreshes the code every 60 seconds. onCreate takes the coupon entity from the
 * intent, registers the "fafuli" receiver, lays out the views and calls init. init either requests
 * a code through getQRcode or greys the page out through upDataButton. The getQRcode callback
 * stores the code in the shared entity and posts message 1. The handler draws the QR image and
 * starts the countdown, whose onFinish calls getQRcode again. This loop runs until upDataButton or
 * onDestroy cancels it.
 */
package cn.pridalio.youjifu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.entity.CreateQRcodeShop;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UserCardDetail;
import cn.pridalio.youjifu.util.EncodingHandler;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import com.google.zxing.WriterException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 卡券详情
 */
public class MyCardVolumeDetail extends BaseActivity implements View.OnClickListener{

	/**
	 * Registered in initReceiver during onCreate and unregistered in onDestroy, so the two calls
	 * stay paired for the activity's lifetime.
	 */
	private MyBroadcastReceiver receiver;

	/**
	 * Text encoded into the QR image: the exchange code after a successful request, or "nodata"
	 * when upDataButton draws the placeholder.
	 */
	private String contentString = "nodata";

	/**
	 * Screen width in pixels, read before setViews, which sizes the QR image to a square of 60% of
	 * it.
	 */
	private int width;

	private TextView tv_code_num, tv_yiyong, tv_shengyu, tv_zhengsong,
			AUTO, tv_type;

	private MyTitleView title;

	private CardVolumeEntity entity;

	private Button bt_turn_to_present;

	private Bitmap qrCodeBitmap;

	private ImageView iv_code;

	private View view_Shelter;

	private RelativeLayout rl_type,rl_xysj;
	/**
	 * False until Change first runs, so only calls after the first one can trigger a reload.
	 */
	private boolean ConnectionFlag;
	private HttpNet httpNet;
	/**
	 * Set in onDestroy so that a late message 1 cannot restart the countdown.
	 */
	private boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_volume_detail);
		entity = (CardVolumeEntity) getIntent().getSerializableExtra(
				"CardVolumeEntity");
		// 实例化广播接收器
		initReceiver();

		width = ScreenUtils.getScreenWidth(this);

		setViews();
		setListeners();
		init();
	}

	private void initReceiver() {
		IntentFilter filter = new IntentFilter();
		// 设置接收广播的类型
		filter.addAction("fafuli");
		receiver = new MyBroadcastReceiver();
		// 动态注册：调用Context的registerReceiver（）方法
		registerReceiver(receiver, filter);
	}

	/**
	 * On the first call ConnectionFlag is still false, so an "on" call only arms the flag. Each
	 * later "on" call reloads the details. An "off" call shows the hint dialog whatever the flag
	 * holds.
	 */
	@Override
	public void Change(boolean on) {
		if (on) {
			if (ConnectionFlag) {
				downMyCardDetailList();
			}
		} else {
			mHintDialog.show();
		}
		ConnectionFlag = true;
	}

	private void setListeners() {

		bt_turn_to_present = (Button) findViewById(R.id.bt_turn_to_present);
		bt_turn_to_present.setOnClickListener(this);
	}

	private void setViews() {
		if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.KITKAT){
			findViewById(R.id.view_status).getLayoutParams().height=ScreenUtils.getStatusHeight(this);
		}
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.kajuan_description));
		title.setTitleLeftButton(this);

		iv_code = (ImageView) findViewById(R.id.iv_code);
		// Example: on a 1080-pixel-wide screen the image becomes 648 by 648.
		iv_code.getLayoutParams().height = (int) (width * 0.6);
		iv_code.getLayoutParams().width = (int) (width * 0.6);

		tv_code_num = (TextView) findViewById(R.id.tv_code_num);
		tv_yiyong = (TextView) findViewById(R.id.tv_yiyong);
		tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
		tv_zhengsong = (TextView) findViewById(R.id.tv_zhengsong);
		tv_type = (TextView) findViewById(R.id.tv_type);

		rl_type = (RelativeLayout) findViewById(R.id.rl_type);

		AUTO = (TextView) findViewById(R.id.AUTO);

		view_Shelter = findViewById(R.id.view_Shelter);
		
		rl_xysj = (RelativeLayout) findViewById(R.id.rl_xysj);
		rl_xysj.setOnClickListener(this);
	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.AUTO:
			getQRcode();
			break;

		default:
			break;
		}
	}

	/**
	 * parseInt throws on a null or non-numeric balaCount, and a null effective throws on equals.
	 * Both are caught and lead to upDataButton. A balance of "0" or an effective of "00" also
	 * disables the page; any other valid pair, such as balance "3", requests a fresh code.
	 */
	private void init() {
		try {
			if (Integer.parseInt(entity.getBalaCount()) == 0
					|| entity.getEffective().equals("00")) {
				upDataButton();
			} else {
				getQRcode();
			}
		} catch (Exception e) {
			upDataButton();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_shiyongmingxi:
			Intent intent1 = new Intent(this, CardUseLiuShuiActivity.class);
			intent1.putExtra("prodCode", entity.getProdCode());
			startActivity(intent1);
			break;
		case R.id.rl_type:
			Intent intent2 = new Intent(this, CardVolumeMallDetailActivity.class);
			intent2.putExtra("prodCode", entity.getProdCode());
			startActivity(intent2);
			break;
		// The full entity is passed on, including any counts the broadcast receiver has updated.
		case R.id.bt_turn_to_present:
			if(Integer.parseInt(entity.getBalaCount())==0){
				toastInfo(getString(R.string.no_ticket_to_send));
				break;
			}
			Intent intent = new Intent(this,
					MyCardVolume_turnToPresent.class);// 转赠
			intent.putExtra("CardVolumeEntity", entity);
			startActivity(intent);

			break;
		case R.id.rl_xysj:
			Intent intent3 = new Intent(this,XianYongShangJiaActivity.class);
			intent3.putExtra("prodCode", entity.getProdCode());
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	private Handler handler = new Handler() {// 定义handle

		public void handleMessage(Message msg) {

			switch (msg.what) {

			// createQRCode builds a 500-pixel image. If it throws, qrCodeBitmap keeps its earlier
			// image, while the text view still shows the new code.
			case 1:
				try {

					contentString = entity.getExchageCode();
					qrCodeBitmap = EncodingHandler.createQRCode(contentString,
							500);

				} catch (WriterException e) {
					e.printStackTrace();
				}
				tv_code_num.setText(contentString);
				iv_code.setImageBitmap(qrCodeBitmap);
				tv_yiyong.setText(entity.getChangeCount());
				tv_shengyu.setText(entity.getBalaCount());
				tv_zhengsong.setText(entity.getGiftCount());
				// A network reply can post this message after onDestroy has cleared the queue, so
				// the flag stops the timer from starting again.
				if (!destroyed) {
					mCountDownTimer.start();
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * 请求卡券详情数据
	 */
	private void downMyCardDetailList() {
		// The product code comes from the original intent extra and not from the entity field,
		// which this callback replaces.
		final UserCardDetail userCardDetail = new UserCardDetail();
		userCardDetail.userId = userInfoEnity.getUserId();

		CardVolumeEntity entity = (CardVolumeEntity) getIntent()
				.getSerializableExtra("CardVolumeEntity");

		userCardDetail.prodCode = entity.getProdCode();

		ProtocolUtil pro = new ProtocolUtil("userProductDetailAction",
				userCardDetail);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("000000".equals(respone.getCode())) {
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						// The new entity holds only the fields present in the response and has no
						// exchange code yet. The QR image comes from the getQRcode call that
						// follows. Unlike init, this check looks only at the balance and not at
						// effective. A response with any other code leaves the page unchanged.
						MyCardVolumeDetail.this.entity = new CardVolumeEntity();
						if (jo.has("prodCode")) {
							MyCardVolumeDetail.this.entity.setProdCode(jo
									.getString("prodCode"));
						}
						if (jo.has("prodType")) {
							MyCardVolumeDetail.this.entity.setProdType(jo
									.getString("prodType"));
						}
						if (jo.has("prodSubType")) {
							MyCardVolumeDetail.this.entity.setProdSubType(jo
									.getString("prodSubType"));
						}
						if (jo.has("expireStartTime")) {
							MyCardVolumeDetail.this.entity
									.setExpireStartTime(jo
											.getString("expireStartTime"));
						}
						if (jo.has("expireEndTime")) {
							MyCardVolumeDetail.this.entity.setExpireEndTime(jo
									.getString("expireEndTime"));
						}
						if (jo.has("effective")) {
							MyCardVolumeDetail.this.entity.setEffective(jo
									.getString("effective"));
						}
						if (jo.has("totalCount")) {
							MyCardVolumeDetail.this.entity.setTotalCount(jo
									.getString("totalCount"));
						}
						if (jo.has("changeCount")) {
							MyCardVolumeDetail.this.entity.setChangeCount(jo
									.getString("changeCount"));
						}
						if (jo.has("giftCount")) {
							MyCardVolumeDetail.this.entity.setGiftCount(jo
									.getString("giftCount"));
						}
						if (jo.has("balaCount")) {
							MyCardVolumeDetail.this.entity.setBalaCount(jo
									.getString("balaCount"));
						}
						if (jo.has("prodUrl")) {
							MyCardVolumeDetail.this.entity.setProdUrl(jo
									.getString("prodUrl"));
						}
						if (jo.has("prodName")) {
							MyCardVolumeDetail.this.entity.setProdName(jo
									.getString("prodName"));
						}
						// 判断是否可以转赠
						try {
							if (Integer.parseInt(MyCardVolumeDetail.this.entity.getBalaCount()) == 0) {
								upDataButton();
							} else {
								getQRcode();
							}
						} catch (Exception e) {
							upDataButton();
						}

					} catch (JSONException e) {
						upDataButton();
					}
				}
			}
		});
		httpNet.setData(pro.getJsonString()).start();
	}

	// 倒记时 60秒刷新一次

	private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {

		@Override
		public void onFinish() {// 计时结束
			getQRcode();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}
	};

	/**
	 * The request fields are fixed apart from the user id and product code. A "0000" reply stores
	 * the code, posts message 1 and makes AUTO unclickable. Any other reply makes AUTO clickable,
	 * so doClick can retry by hand. A reply that fails to parse is only logged, and AUTO keeps its
	 * state.
	 */
	protected void getQRcode() {
		CreateQRcodeShop qRcodeShop = new CreateQRcodeShop();
		qRcodeShop.traceCode = "02200672";
		qRcodeShop.membNum = userInfoEnity.getUserId();
		qRcodeShop.type = "1001";
		qRcodeShop.prodCode = entity.getProdCode();
		qRcodeShop.callType = "3";

		ProtocolUtil pro = new ProtocolUtil("Transparent", qRcodeShop);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				if ("0000".equals(respone.getCode())) {
					try {
						JSONObject jo = new JSONObject(respone.getResult());
						entity.setExchageCode(jo.getString("exchageCode"));
						handler.sendEmptyMessage(1);
						AUTO.setClickable(false);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					AUTO.setClickable(true);
				}
			}
		});
		httpNet.setData(pro.getJsonString()).start();
	}

	class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, Intent intent) {
			// Missing extras default to 0. The entity is updated as well as the views, so the
			// transfer button's balance check sees the new remaining count.
			if (intent.getAction().equals("fafuli")) {
				// 收到广播后执行此处
				int zengsong = intent.getIntExtra("zengsong", 0);
				tv_zhengsong.setText(zengsong + "");
				int shengyu = intent.getIntExtra("shengyu", 0);
				tv_shengyu.setText(shengyu + "");
				entity.setBalaCount(shengyu + "");
				entity.setGiftCount(zengsong + "");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The flag is set first, then the timer is cancelled and the handler queue cleared, so no
		// refresh is scheduled after the receiver is unregistered.
		destroyed = true;
		mCountDownTimer.cancel();
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	/**
	 * 当券过期或券余额为0的时候更新界面按钮
	 */

	private void upDataButton() {
		// Cancelling the timer and dropping message 1 stops the refresh loop. Otherwise a pending
		// message or onFinish would redraw a live code over the disabled page.
		mCountDownTimer.cancel();
		handler.removeMessages(1);
		bt_turn_to_present
				.setBackgroundResource(R.drawable.my_corners_d4d4d4);
		bt_turn_to_present.setTextColor(0xffc0c0c0);
		bt_turn_to_present.setOnClickListener(null);
		bt_turn_to_present.setClickable(false);

		// The shelter covers the QR area, and the placeholder image drawn below sits under it.
		view_Shelter.setVisibility(View.VISIBLE);
		AUTO.setVisibility(View.INVISIBLE);
		
		tv_code_num.setVisibility(View.INVISIBLE);

		try {
			contentString = "nodata";
			qrCodeBitmap = EncodingHandler.createQRCode(contentString, 500);
		} catch (WriterException e) {
			e.printStackTrace();
		}

		iv_code.setImageBitmap(qrCodeBitmap);
		tv_yiyong.setText(entity.getChangeCount());
		tv_shengyu.setText(entity.getBalaCount());
		tv_zhengsong.setText(entity.getGiftCount());
	}
}
