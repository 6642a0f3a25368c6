/*
 * Shows a merchant detail screen with a fixed title. It sizes the background block and the money
 * label from the screen width and inflates the merchant_detail options menu.
 */
package cn.pridalio.youjifu;

import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

public class MerchantDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private MyTitleView title;
	private RelativeLayout rl_backGround;
	private TextView tv_user_money;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchant_detail);
		if (Build.VERSION.SDK_INT >= 19) {
			this.findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
		setView();
	}

	private void setView() {
		title = new MyTitleView(findViewById(R.id.top_in));
		title.setTitleText("示例商户");
		title.getLeftButton().setOnClickListener(this);

		rl_backGround = (RelativeLayout) findViewById(R.id.rl_backGround);
		// The block height is the screen width minus 160dp. For example, if 160dp is 480px on a
		// 1080px-wide screen, t is 600 and the label gets 600 - 80 = 520px.
		int t = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 160.0F);
		rl_backGround.getLayoutParams().height = t;
		tv_user_money = (TextView) findViewById(R.id.tv_user_money);
		tv_user_money.getLayoutParams().width = t - 80;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.merchant_detail, menu);
		// Returning true lets the inflated menu be shown.
		return true;
	}

	@Override
	public void onClick(View v) {
	
	}
	

}
