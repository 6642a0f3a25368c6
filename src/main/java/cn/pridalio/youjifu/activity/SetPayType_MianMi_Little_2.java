/*
 * Amount picker for password-free payment, with four rows for 200, 500, 1000 and 2000. Every row
 * click first clears all four check icons, then sets the tick on the chosen row, so at most one
 * row shows as selected. The choice lives only in those ImageViews.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

/**
 * 免密额度
 */
public class SetPayType_MianMi_Little_2 extends BaseActivity implements
		View.OnClickListener {
	private TitleBar titleBar;
	/**
	 * Each layout pairs with the check ImageView of the same number.
	 */
	private RelativeLayout layout200,layout500,layout1000,layout2000;
	private ImageView check200,check500,check1000,check2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_type_mianmi_little_2);
		try {
			initViews();
		} catch (Exception e) {
			finish();
		}
	}

	private void initViews() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
			findViewById(R.id.view_status).getLayoutParams().height = statusBarHeight;
		}
		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("免密金额");
		titleBar.setOnBackListener(this);
		layout200 = (RelativeLayout) findViewById(R.id.rl_200);
		// All four rows use this activity as their click listener, so every selection goes through
		// onClick.
		layout200.setOnClickListener(this);
		layout500 = (RelativeLayout) findViewById(R.id.rl_500);
		layout500.setOnClickListener(this);
		layout1000 = (RelativeLayout) findViewById(R.id.rl_1000);
		layout1000.setOnClickListener(this);
		layout2000 = (RelativeLayout) findViewById(R.id.rl_2000);
		layout2000.setOnClickListener(this);
		check200 = (ImageView) findViewById(R.id.iv_ok_200);
		check500 = (ImageView) findViewById(R.id.iv_ok_500);
		check1000 = (ImageView) findViewById(R.id.iv_ok_1000);
		check2000 = (ImageView) findViewById(R.id.iv_ok_2000);
	}

	@Override
	public void onClick(View view) {
		// Clearing first gives single selection. Tapping 500 after 200 removes the 200 tick, then
		// sets only the 500 tick.
		clearChecks();
		switch (view.getId()) {
		case R.id.rl_200:
			// Every row uses the same drawable; only which ImageView holds it marks the choice.
			check200.setImageResource(R.drawable.xemmzf_click_ico);
			break;
		case R.id.rl_500:
			check500.setImageResource(R.drawable.xemmzf_click_ico);
			break;
		case R.id.rl_1000:
			check1000.setImageResource(R.drawable.xemmzf_click_ico);
			break;
		case R.id.rl_2000:
			check2000.setImageResource(R.drawable.xemmzf_click_ico);
			break;
		// A click from any other view only clears the ticks and sets none.
		default:
			break;
		}
	}

	/**
	 * 清除之前的选中状态
	 */
	private void clearChecks() {
		// Passing null removes the current image, leaving that row unticked.
		check200.setImageBitmap(null);
		check500.setImageBitmap(null);
		check1000.setImageBitmap(null);
		check2000.setImageBitmap(null);
	}

}
