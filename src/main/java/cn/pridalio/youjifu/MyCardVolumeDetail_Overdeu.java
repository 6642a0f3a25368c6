/*
 * Shows an expired coupon's used, remaining and gifted counts, its expiry date and its digital
 * code, with no actions available. onCreate lays out the views and requests the details at once,
 * showing a loading hint. The network callback builds a new entity and posts message 1. The
 * handler then runs init, which fills the text views from that entity. Change repeats the request
 * on later reconnects.
 */
package cn.pridalio.youjifu;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UserCardDetail;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过期券卡券详情
 */
public class MyCardVolumeDetail_Overdeu extends BaseActivity implements View.OnClickListener {

	private MyTitleView title;

	private TextView tv_zhengsong, tv_yiyong, tv_shengyu, tv_youxiaoqi,
			tv_shuzima, tv_yiguoqi;
	private HttpNet httpNet;

	/**
	 * False until Change first runs, so an "on" call reloads only after the first call.
	 */
	private boolean ConnectionFlag;
	private CardVolumeEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_card_volume_detail_overdeu);
		setViews();
		setListeners();
		downMyCardDetailList();
	}

	/**
	 * The first "on" call only arms ConnectionFlag. Later "on" calls reload the details, and "off"
	 * calls show the hint dialog.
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

	}

	private void setViews() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.kajuan_description));
		title.setTitleLeftButton(this);
		title.setTitleRightButton(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		tv_yiyong = (TextView) findViewById(R.id.tv_yiyong);
		tv_shengyu = (TextView) findViewById(R.id.tv_shengyu);
		tv_zhengsong = (TextView) findViewById(R.id.tv_zhengsong);
		tv_youxiaoqi = (TextView) findViewById(R.id.tv_youxiaoqi);
		tv_shuzima = (TextView) findViewById(R.id.tv_shuzima);
		tv_yiguoqi = (TextView) findViewById(R.id.tv_yiguoqi);

	}

	/**
	 * Runs only after a successful response has set entity. Any exception, for example a null
	 * expiry, ends the method early, leaving the count views set but the expiry and code lines
	 * empty. If the stored response is not JSON, nothing is filled in at all.
	 */
	private void init() {
		String s = "";
		try {
			JSONObject jo = new JSONObject(entity.getExchageCode());
			// Without this key the code line shows only its label, because s stays empty.
			if (jo.has("exchageCode")) {
				s = jo.getString("exchageCode");
			}
			tv_yiyong.setText(entity.getChangeCount());
			tv_shengyu.setText(entity.getBalaCount());
			tv_zhengsong.setText(entity.getGiftCount());
			String expireEndTime = entity.getExpireEndTime();
			// The first eight characters are split into 4-2-2 groups. For example, "12345678"
			// becomes "1234-56-78". Shorter values are shown unchanged.
			if (expireEndTime.length() >= 8) {
				expireEndTime = expireEndTime.substring(0, 4) + "-"
						+ expireEndTime.substring(4, 6) + "-"
						+ expireEndTime.substring(6, 8);
			}

			tv_youxiaoqi.setText(getString(R.string.you_xiao_qi) + expireEndTime);
			tv_shuzima.setText(getString(R.string.shu_zi_ma) + s);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求卡券详情数据
	 */
	private void downMyCardDetailList() {
		final UserCardDetail userCardDetail = new UserCardDetail();
		userCardDetail.userId = userInfoEnity.getUserId();

		// The product code comes from the intent extra, because the field entity stays null until
		// a response arrives.
		CardVolumeEntity entity = (CardVolumeEntity) getIntent()
				.getSerializableExtra("CardVolumeEntity");

		userCardDetail.prodCode = entity.getProdCode();

		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		ProtocolUtil pro = new ProtocolUtil("userProductDetailAction",
				userCardDetail);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				// The hint is dismissed whatever the result. A response with any other code leaves
				// the views empty.
				mHint.dismiss();
				if ("000000".equals(respone.getCode())) {
					try {
						// The new entity holds the counts and expiry present in the response, and
						// the response itself as its exchange code, whose "exchageCode" key init
						// shows. init then runs through the handler.
						JSONObject jo = new JSONObject(respone.getResult());
						MyCardVolumeDetail_Overdeu.this.entity = new CardVolumeEntity();
						MyCardVolumeDetail_Overdeu.this.entity.setExchageCode(respone.getResult());
						if (jo.has("changeCount")) {
							MyCardVolumeDetail_Overdeu.this.entity.setChangeCount(jo
									.getString("changeCount"));
						}
						if (jo.has("balaCount")) {
							MyCardVolumeDetail_Overdeu.this.entity.setBalaCount(jo
									.getString("balaCount"));
						}
						if (jo.has("giftCount")) {
							MyCardVolumeDetail_Overdeu.this.entity.setGiftCount(jo
									.getString("giftCount"));
						}
						if (jo.has("expireEndTime")) {
							MyCardVolumeDetail_Overdeu.this.entity.setExpireEndTime(jo
									.getString("expireEndTime"));
						}
						handler.sendEmptyMessage(1);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		// The loading hint is given this request object before the request starts.
		mHint.setHttpNet(httpNet);
		httpNet.setData(pro.getJsonString()).start();
	}

	/**
	 * Message 1 runs init from the handler's queue rather than directly inside the network
	 * callback.
	 */
	private Handler handler = new Handler() {// 定义handle

		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1:
				init();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
