/*
 * Confirms a parking payment, showing the paid amount and a live countdown of the free exit window
 * read from the static MainActivity.carInfoEntity. A worker thread sleeps one second per pass and
 * posts message 100; the handler on the main thread computes the remaining seconds from the
 * CountDownView's allTime and passedTime, updates the text and closes the screen at zero. The
 * volatile flag is shared by both threads and cleared on every exit path so the loop stops.
 * Leaving through the back key, the title button or the main button also broadcasts the "SHUAXIN"
 * action.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CarInfoEntity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.CountDownView;
import cn.pridalio.youjifu.view.MyTitleView;

import java.text.DecimalFormat;

/**
 * 停车缴费成功界面
 */
public class ParkingPaymentSuccessActivity extends BaseActivity {

	protected volatile boolean flag = true;
	private MyTitleView title;
	private ImageView zhifuchenggong;
	private Button backMainActity;
	private TextView daojishi;
	private TextView success;
	private CountDownView countDown;
	private TextView time;
	private CarInfoEntity carInfoEntity;
	/**
	 * 更新倒计时显示，倒计时结束时关闭界面
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 100:
				// Remaining seconds split into minutes and seconds, e.g. allTime 900 and
				// passedTime 125 give "12分55秒".
				int minute = (int) (countDown.allTime - countDown.passedTime) / 60;
				int second = (int) (countDown.allTime - countDown.passedTime) % 60;
				daojishi.setText(minute + "分" + second + "秒");
				if (minute == 0 && second == 0) {
					flag = false;
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_parking_payment_success);
		
		if (Build.VERSION.SDK_INT >= 19) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		
		carInfoEntity = MainActivity.carInfoEntity;
		setView();
		setListener();

		new Thread() {
			@Override
			public void run() {
				// The loop runs only while time remains and the screen is active; flag is checked
				// again after the sleep so no message is posted once the user has left.
				while (countDown.allTime - countDown.passedTime > 0 && flag) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					if (!flag) {
						break;
					}
					Message message = new Message();
					message.what = 100;
					handler.sendMessage(message);
				}
			}
		}.start();

	}

	private void setView() {
		backMainActity = (Button) findViewById(R.id.button1);
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText(getString(R.string.tingche_jiaofei_success));
		ImageView leftButton = title.getLeftButton();
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = false;
				Intent intent = new Intent();
				intent.setAction("SHUAXIN");
				sendBroadcast(intent);
				finish();
			}
		});

		daojishi = (TextView) findViewById(R.id.textView4);
		time = (TextView) findViewById(R.id.textView2);
		zhifuchenggong = (ImageView) findViewById(R.id.zhifuchenggong);
		// The success image is square, screen width less 200 dp; e.g. 1080 px at density 3 gives
		// 480 px.
		int width = ScreenUtils.getScreenWidth(this)
				- DensityUtil.dip2px(this, 200);
		zhifuchenggong.getLayoutParams().width = width;
		zhifuchenggong.getLayoutParams().height = width;

		success = (TextView) findViewById(R.id.textView1);
		int width0 = ScreenUtils.getScreenWidth(this)
				- DensityUtil.dip2px(this, 180);
		success.getLayoutParams().width = width0;
		countDown = (CountDownView) findViewById(R.id.countDown);
		String temp = "";
		// The exit window must be neither empty nor the literal text "null" before any text is
		// set.
		if (carInfoEntity != null && !carInfoEntity.getOutTimeout().equals("null") && !carInfoEntity.getOutTimeout().isEmpty()) {
		    
			time.setText("您可在" + mTimeformat(carInfoEntity.getOutTimeout()) + "内免费驶离停车场");
			try {
				// Paid amount in cents shown in yuan with two decimals, e.g. "1250" gives
				// "12.50元". The paid amount is parsed first, so if it fails allTime is not set
				// either and the amount text stays empty.
				double paid = Double.parseDouble(carInfoEntity.getPaidAmount()) / 100;
				DecimalFormat df = new DecimalFormat("#0.00");
				temp = df.format(paid) + "元";
				countDown.allTime = Integer.valueOf(carInfoEntity.getOutTimeout());
			} catch (Exception e) {
				e.printStackTrace();
			}
			success.setText("您已成功缴费" + temp);
		}
	}

	/**
	 * Unlike the fee screen, this keeps seconds under an hour: 125 gives "2分5秒".
	 */
	private String mTimeformat(String timeCount) {
		String temp = "";
		try {
			int count = Integer.parseInt(timeCount);
			if (count < 60) {
				temp = String.valueOf(count) + "秒";
			} else if (count >= 60 && count < (60 * 60)) {
				temp = String.valueOf(count / 60) + "分" + count % 60 + "秒";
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

	private void setListener() {
		backMainActity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = false;
				Intent intent = new Intent();
				intent.setAction("SHUAXIN");
				sendBroadcast(intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		flag = false;
		// Pending countdown messages are removed so the handler does not touch views after the
		// activity is destroyed.
		handler.removeMessages(100);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.parking_payment_success, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		flag = false;
		Intent intent = new Intent();
		intent.setAction("SHUAXIN");
		sendBroadcast(intent);
		super.onBackPressed();
	}

}
