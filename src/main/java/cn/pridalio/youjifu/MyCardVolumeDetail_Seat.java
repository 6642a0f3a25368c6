/*
 * Shows one card voucher with a scannable QR code and its used, remaining and gifted counts, and
 * gates the present and seat buttons on whether any balance remains. On start, a zero or
 * unparsable balance locks the screen via upDataButton; otherwise getQRcode asks the server for an
 * exchange code. Its callback posts message 1 to the handler, which draws the QR code and starts a
 * 60-second timer whose onFinish calls getQRcode again, so the code keeps refreshing each minute.
 * onRestart and later reconnects reload the card details, and onDestroy stops the timer and
 * pending messages so the loop ends.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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

public class MyCardVolumeDetail_Seat extends BaseActivity implements View.OnClickListener {

	private ImageView iv_code;//二维码
	private TextView tv_code_num;//条码号
	private Button bt_turn_to_present,bt_seat;
	private int width;
	private CardVolumeEntity entity;
	private MyTitleView title;
	private TextView tv_yiyong,tv_shengyu,tv_zhengsong;
	private Bitmap qrCodeBitmap;
	private String contentString = "nodata";
	private View view_Shelter;
	private RelativeLayout rl_xysj;
	private boolean ConnectionFlag;
	protected int count;
	private TextView AUTO;
	private boolean destroyed;
	/**
	 * Runs on the main thread; message 1 is posted by getQRcode's network callback after entity
	 * already holds the new exchange code, so the views are updated here rather than in the
	 * callback.
	 */
	private Handler handler = new Handler(){ 
	@Override 
	    public void handleMessage(Message msg) { 
			switch (msg.what) {
				case 1:
					try {
						contentString = entity.getExchageCode();
						// A WriterException leaves the previous bitmap in qrCodeBitmap, so the old
						// image is shown again with the new code text.
						qrCodeBitmap = EncodingHandler.createQRCode(contentString, 500);
					} catch (WriterException e) {
						e.printStackTrace();
					}
					tv_code_num.setText(contentString);
					iv_code.setImageBitmap(qrCodeBitmap);
					tv_yiyong.setText(entity.getChangeCount());
					tv_shengyu.setText(entity.getBalaCount());
					tv_zhengsong.setText(entity.getGiftCount());
					// A network reply can arrive after onDestroy, and this check keeps the refresh
					// loop from restarting on a closed screen.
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
	 * One minute with ticks every second, but only onFinish acts, so each run of this timer
	 * triggers exactly one new QR request.
	 */
	private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {

	    @Override
	    public void onTick(long millisUntilFinished) {
	    }

	    @Override
	    public void onFinish() {
	        getQRcode();
	    }
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.my_card_volume_detail_seat);
    	
    	entity = (CardVolumeEntity) getIntent().getSerializableExtra("CardVolumeEntity");
    	width = ScreenUtils.getScreenWidth(MyCardVolumeDetail_Seat.this);
    	
    	setViews();
    	setListeners();
    	init();
    }
    /**
	 * 根据网络变化
	 */
	@Override
	public void Change(boolean ConnectionFlag) {
		// ConnectionFlag starts false, so the first connected callback only arms the flag, and
		// later connected callbacks reload details. Even after a disconnect the flag ends up true.
		if(ConnectionFlag){
			
			if(this.ConnectionFlag){
				downMyCardDetailList();
			}
		}else{
			mHintDialog.show();
		}
		this.ConnectionFlag = true;
	}
	private void setListeners() {
		bt_turn_to_present = (Button) findViewById(R.id.bt_turn_to_present);
		bt_turn_to_present.setOnClickListener(this);
		bt_seat = (Button) findViewById(R.id.bt_seat);
		bt_seat.setOnClickListener(this);
		
	}
    private void setViews() {
    	// On KitKat and later, the placeholder view is given the status bar height.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			LayoutParams params = findViewById(R.id.view_status).getLayoutParams();
			params.height = ScreenUtils.getStatusHeight(MyCardVolumeDetail_Seat.this);
		}
    	title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.kajuan_description));
		title.setTitleLeftButton(this);
		title.setTitleRightButton(this);
		title.setTitleRightButton(this, getString(R.string.use_mingxi));

		tv_yiyong = (TextView) findViewById(R.id.tv_yiyong);
		tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
		tv_zhengsong = (TextView) findViewById(R.id.tv_zhengsong);
		
		iv_code = (ImageView) findViewById(R.id.iv_code);
		// The QR view is square at 60% of screen width, e.g. 1080 px wide gives 648 x 648.
		iv_code.getLayoutParams().height = (int) (width*0.6);
		iv_code.getLayoutParams().width = (int) (width*0.6);
		
		tv_code_num = (TextView) findViewById(R.id.tv_code_num);
		
		SpannableString styledText = new SpannableString(getString(R.string.seat_shuoming));
		// Spans cover characters 0 to 5 and 5 to 30, so the seat_shuoming string must be at least
		// 30 characters long or setSpan throws.
		styledText.setSpan(new TextAppearanceSpan(this, R.style.style0), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledText.setSpan(new TextAppearanceSpan(this, R.style.style1), 5, 30, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		AUTO = (TextView) findViewById(R.id.AUTO);
		AUTO.setOnClickListener(this);
		view_Shelter = findViewById(R.id.view_Shelter);

		rl_xysj = (RelativeLayout) findViewById(R.id.rl_xysj);
		rl_xysj.setOnClickListener(this);
		
    }
    private void init() {
		try {
			// A balance of "0" locks the screen; a null or non-numeric value such as "abc" throws,
			// is caught and also locks it; any other number, e.g. "3", starts the QR request.
			if(Integer.parseInt(entity.getBalaCount())==0){
				upDataButton();
			}else{
				getQRcode();
			}
		} catch (Exception e) {
			upDataButton();
		}
		
		
		
	}
@Override
public void onClick(View v) {
	// Each case passes either the whole entity or just its prodCode to the next screen, matching
	// the extra names used here.
	Intent intent;
	switch (v.getId()) {
	case R.id.rl_title_right:
		intent = new Intent(this, CardUseLiuShuiActivity.class);
		intent.putExtra("prodCode", entity.getProdCode());
		startActivity(intent);
		break;
	case R.id.rl_type:
		intent = new Intent(this,CardVolumeMallDetailActivity.class);
		intent.putExtra("prodCode", entity.getProdCode());
		startActivity(intent);
		break;
	case R.id.bt_turn_to_present:
		intent = new Intent(this,MyCardVolume_turnToPresent.class);
		intent.putExtra("CardVolumeEntity", entity);
		startActivity(intent);
		break;
	case R.id.rl_xysj:
		intent = new Intent(this,XianYongShangJiaActivity.class);
		intent.putExtra("prodCode", entity.getProdCode());
		startActivity(intent);
		break;
	case R.id.bt_seat:
		intent = new Intent(this,FilmActivity_FilmAndCinema.class);
		intent.putExtra("CardVolumeEntity", entity);
		startActivity(intent);
		break;
	// Manual refresh; getQRcode keeps this view unclickable while a code is valid and re-enables
	// it only when the server returns a non-success code.
	case R.id.AUTO:
		getQRcode();
		break;
	default:
		break;
	}
}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning from another screen, such as after presenting or booking, refreshes the
		// counts, since they may have changed.
		downMyCardDetailList();
	}
	@Override
	protected void onDestroy() {
		// The flag is set before cancelling so that a message already being handled cannot restart
		// the timer.
		destroyed = true;
		mCountDownTimer.cancel();
		// The null token removes every pending message and callback on this handler.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	private void downMyCardDetailList() {
		
		UserCardDetail userCardDetail = new UserCardDetail();
		userCardDetail.userId = userInfoEnity.getUserId();
		// prodCode comes from the original intent, not from entity, so it stays fixed even after
		// entity is replaced below.
		CardVolumeEntity intentEntity = (CardVolumeEntity) getIntent().getSerializableExtra("CardVolumeEntity");
		userCardDetail.prodCode = intentEntity.getProdCode();
		
		ProtocolUtil pro = new ProtocolUtil("userProductDetailAction", userCardDetail);
		HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				MyCardVolumeDetail_Seat.this.mHint.dismiss();
				// This action treats "000000" as success; any other code is silently ignored apart
				// from dismissing mHint.
				boolean resultAction = "000000".equals(respone.getCode());
				try {
					if (resultAction) {
						JSONObject jsonObject = new JSONObject(respone.getResult());
						// A fresh entity replaces the old one, so any key missing from the JSON
						// leaves that field unset instead of keeping its earlier value.
						entity = new CardVolumeEntity();
						if(jsonObject.has("prodCode"))  entity.setProdCode(jsonObject.getString("prodCode"));
						if(jsonObject.has("prodType"))  entity.setProdType(jsonObject.getString("prodType"));
		            	if(jsonObject.has("prodSubType"))  entity.setProdSubType(jsonObject.getString("prodSubType"));
		            	if(jsonObject.has("expireStartTime"))  entity.setExpireStartTime(jsonObject.getString("expireStartTime"));
		            	if(jsonObject.has("expireEndTime"))  entity.setExpireEndTime(jsonObject.getString("expireEndTime"));
		            	if(jsonObject.has("effective"))  entity.setEffective(jsonObject.getString("effective"));
		            	if(jsonObject.has("totalCount"))  entity.setTotalCount(jsonObject.getString("totalCount"));
		            	if(jsonObject.has("changeCount"))  entity.setChangeCount(jsonObject.getString("changeCount"));
		            	if(jsonObject.has("giftCount"))  entity.setGiftCount(jsonObject.getString("giftCount"));
		            	if(jsonObject.has("balaCount"))  entity.setBalaCount(jsonObject.getString("balaCount"));
		            	if(jsonObject.has("prodUrl"))  entity.setProdUrl(jsonObject.getString("prodUrl"));
		            	if(jsonObject.has("prodName"))  entity.setProdName(jsonObject.getString("prodName"));
		            	if(jsonObject.has("exchageCode"))  entity.setExchageCode(jsonObject.getString("exchageCode"));
		            	// This only locks the screen when the balance has run out. It never
		            	// restarts QR requests, and exchageCode is taken from the reply without
		            	// redrawing the image.
		            	try {
		            		if(Integer.parseInt(entity.getBalaCount())==0){
		        				upDataButton();
		        			}
		            	} catch (Exception e) {
		            		upDataButton();
		            	}
						tv_yiyong.setText(entity.getChangeCount());
						tv_shengyu.setText(entity.getBalaCount());
						tv_zhengsong.setText(entity.getGiftCount());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});
		httpNet.setData(pro.getJsonString()).start();
	}
	/**
	 * 获取二维码
	 */
	protected void getQRcode() {
		CreateQRcodeShop createQRcodeShop = new CreateQRcodeShop();
		// The request values here are fixed constants sent as they are; only membNum and prodCode
		// vary per user and card.
		createQRcodeShop.traceCode = "02200672";
		createQRcodeShop.membNum = userInfoEnity.getUserId();
		createQRcodeShop.type = "1001";
		createQRcodeShop.prodCode = entity.getProdCode();
		createQRcodeShop.callType = "3";
		
		ProtocolUtil pro = new ProtocolUtil("Transparent", createQRcodeShop);
		HttpNet net = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// This endpoint uses "0000" as its success code, unlike the detail request.
				if ("0000".equals(respone.getCode())) {
					try {
						JSONObject json = new JSONObject(respone.getResult());
						entity.setExchageCode(json.getString("exchageCode"));
						handler.sendEmptyMessage(1);
						// While a fresh code is being shown, manual refresh is disabled; the timer
						// handles the next refresh.
						AUTO.setClickable(false);
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}else{
					AUTO.setClickable(true);
				}
			}
		});
		net.setData(pro.getJsonString()).start();
	}
	private void upDataButton() {
		// The timer is cancelled and any queued message 1 removed first, so a pending refresh
		// cannot redraw a live code over the locked screen.
		mCountDownTimer.cancel();
		handler.removeMessages(1);
		bt_turn_to_present.setBackgroundResource(R.drawable.my_corners_d4d4d4);
		bt_turn_to_present.setTextColor(0xffc0c0c0);
		// Clearing the listener as well as clickability means no click reaches onClick for these
		// buttons.
		bt_turn_to_present.setOnClickListener(null);
		bt_turn_to_present.setClickable(false);
		
		bt_seat.setBackgroundResource(R.drawable.my_corners_d4d4d4_a);
		bt_seat.setTextColor(0xffc0c0c0);
		bt_seat.setOnClickListener(null);
		bt_seat.setClickable(false);
		// The shelter view is made visible over the code area, and the code number and refresh
		// control are hidden.
		view_Shelter.setVisibility(View.VISIBLE);
		
		AUTO.setVisibility(View.INVISIBLE);
		tv_code_num.setVisibility(View.INVISIBLE);
		try {
			contentString = "nodata";
			// A placeholder QR code is drawn from the fixed text "nodata" so the image area is not
			// left empty.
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
