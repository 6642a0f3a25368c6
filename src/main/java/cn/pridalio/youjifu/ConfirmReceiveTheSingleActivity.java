/*
 * Shows the details of a scanned shop code, passed in the intent under "SHOP_SCAN", lets the user
 * choose a quantity, and submits one acquisition request for it. onCreate reads the entity and
 * caches its available count before setView fills the labels, so later code relies on both fields
 * being set. doClick handles the submit, minus and plus buttons. Its submit branch calls
 * payTheBill, which sends the request through HttpNet; the response callback either closes the
 * screen or sets the OnlyOnce flag back so the user can retry.
 */
package cn.pridalio.youjifu;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.entity.PayTheBillEntity;
import cn.pridalio.youjifu.entity.ScanQRcodeSuccessResultShopEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

public class ConfirmReceiveTheSingleActivity extends BaseActivity {

	private MyTitleView myTitle;
	private TextView shoudan_people;// 收单人
	private TextView shou_dan_men_dian;// 收单门店
	private TextView men_dian_di_zhi;// 门店地址
	private TextView ke_hu_zhang_hao;// 客户账号
	private TextView shang_pin_ming_cheng;// 商品名称
	private TextView tv_count;// 可用数量
	private TextView tv_present_num; // 当前选择数量
	private ImageButton bt_reduce;// 数量减
	private ImageButton bt_increase;// 数量加
	private Button li_ji_shou_dian;// 立即收单
	/**
	 * Quantity that gets sent. The minus branch keeps it at 0 or above, and the plus branch caps
	 * it at maxNum.
	 */
	private int num = 1;
	private ScanQRcodeSuccessResultShopEntity entity;
	private ImageView pos;
	private int maxNum;
	/**
	 * Set to false when a request is sent, and back to true only on a failed response. A second
	 * tap while a request is pending, or after success, therefore only shows a toast.
	 */
	private boolean OnlyOnce = true;//只能做一次的标记

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_receive_the_single);
		// On API 19 and above, the status-bar spacer view is given the status bar's height.
		if(Build.VERSION.SDK_INT >=19)
		findViewById(R.id.view_status). getLayoutParams().height = ScreenUtils.getStatusHeight(this);
		entity = (ScanQRcodeSuccessResultShopEntity) getIntent()
				.getSerializableExtra("SHOP_SCAN");
		// Cached upper bound for the plus button.
		maxNum = entity.getAvailableCount();
		setView();
	}

	private void setView() {
		myTitle = new MyTitleView(findViewById(R.id.top_in));
		myTitle.setBackground(4830896);
		myTitle.setTitleLeftButton(this);
		myTitle.setTitleText("收单确认");
		pos = (ImageView) findViewById(R.id.pos);
		// Poster width is the screen width minus 300dp in pixels, and its height is 1.5 times that
		// width; for example, a 1080px-wide screen at density 3 gives 1080 - 900 = 180px wide and
		// 270px high.
		int width = ScreenUtils.getScreenWidth(this)
				- DensityUtil.dip2px(this, 300);
		pos.getLayoutParams().height = (int) (width * 1.5);
		pos.getLayoutParams().width = width;
		shoudan_people = (TextView) findViewById(R.id.shoudan_people);
		shou_dan_men_dian = (TextView) findViewById(R.id.shou_dan_men_dian);
		men_dian_di_zhi = (TextView) findViewById(R.id.men_dian_di_zhi);
		ke_hu_zhang_hao = (TextView) findViewById(R.id.ke_hu_zhang_hao);
		shang_pin_ming_cheng = (TextView) findViewById(R.id.shang_pin_ming_cheng);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_present_num = (TextView) findViewById(R.id.tv_present_num);
		bt_reduce = (ImageButton) findViewById(R.id.bt_reduce);
		bt_increase = (ImageButton) findViewById(R.id.bt_increase);
		li_ji_shou_dian = (Button) findViewById(R.id.li_ji_shou_dian);
		shoudan_people.setText(entity.getAcqNickname());
		shou_dan_men_dian.setText(entity.getShopName());
		men_dian_di_zhi.setText(entity.getShopAdrr());
		ke_hu_zhang_hao.setText(entity.getPayNickname());
		shang_pin_ming_cheng.setText(entity.getProdName());
		// A count of zero or below shows 0 and disables the submit button, so no request can be
		// made.
		if (entity.getAvailableCount() > 0) {
			tv_count.setText(String.valueOf(entity.getAvailableCount()));
		} else {
			tv_count.setText(String.valueOf(0));
			li_ji_shou_dian
					.setBackgroundResource(R.drawable.my_corners_d4d4d4_a);
			li_ji_shou_dian.setTextColor(-4144960);
			li_ji_shou_dian.setOnClickListener(null);
			li_ji_shou_dian.setClickable(false);
		}
	}

	public void doClick(View view) {
		switch (view.getId()) {
		case R.id.li_ji_shou_dian:// 立即收单
			// num reaches 0 only through the minus button.
			if (num == 0) {
				Toast.makeText(this, "输入数量错误", Toast.LENGTH_SHORT).show();
			} else {
				if(OnlyOnce){
					payTheBill();
					OnlyOnce = false;
				}else{
					Toast.makeText(this, "已经提交过订单了 请勿重复操作", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.bt_reduce:// 数量减

			// Decrement first, then clamp: from 1 the value becomes 0, the label shows "0" and the
			// minus button stops taking clicks.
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
		case R.id.bt_increase:// 数量加

			// With maxNum 0 the plus button does nothing. With maxNum 3 and num 2, a tap gives 3,
			// equal to the cap, so the plus button is disabled.
			if (maxNum != 0) {
				num++;
				if (num >= maxNum) {// 大于 可用数量时 点击不起作用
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

		default:
			break;
		}
	}

	private void payTheBill() {
		PayTheBillEntity payTheBillEntity = new PayTheBillEntity();
		payTheBillEntity.membNum = entity.getPayMembNum();
		payTheBillEntity.transShopId = entity.getShopCode();
		payTheBillEntity.callType = "3";
		payTheBillEntity.traceCode = "02200483";
		payTheBillEntity.type = "02";
		payTheBillEntity.transTermId = entity.getAcqMembNum();
		// The chosen quantity goes in as a string together with the product code.
		payTheBillEntity.setValue(entity.getProdCode(),
				String.valueOf(num), "0");
		mHint.setMessage(getString(R.string.is_loading));
		mHint.show();
		// ProtocolUtil wraps the entity under the action name "Transparent"; getJsonString then
		// produces the request body.
		ProtocolUtil util = new ProtocolUtil("Transparent", payTheBillEntity);
		HttpNet net = new HttpNet(new HttpNet.ListenerBack() {

			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// Only the code "0000" counts as success. Any other code re-enables submission
				// through OnlyOnce.
				if ("0000".equals(respone.getCode())) {
					Toast.makeText(ConfirmReceiveTheSingleActivity.this,
							"收单成功", Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(ConfirmReceiveTheSingleActivity.this,
							"收单失败，请重试", Toast.LENGTH_LONG).show();
					OnlyOnce = true;
				}
			}

		});
		// The HttpNet instance is handed to the loading hint before the request starts.
		mHint.setHttpNet(net);
		net.setData(util.getJsonString()).start();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.confirm_receive_the_single, menu);
		return true;
	}

}
