/*
 * Lets the user pick a sex and saves it immediately. Each click on one of the two labels moves the
 * check mark, stores "1" or "2" in sex and posts updateUserAction with the user id. The reply
 * callback returns the chosen value under USER_SEX with RESULT_OK and closes the page whether or
 * not the server accepted it. The caller therefore receives the selection even after a failed
 * update.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.protocol.entity.UpdateUser;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

/**
 * 类描述：个人信息更改界面
 */
public class SetUserSexActivity extends BaseActivity implements View.OnClickListener {

	private HttpNet httpNet;
	private ImageView man_check_iv;
	private TextView set_usersex_tv_man;
	private ImageView woman_check_iv;
	private TextView set_usersex_tv_woman;
	/**
	 * Last chosen value, "1" or "2" as in MAN and WOMAN; null until a label is clicked.
	 */
	private String sex;
	
	public static final String USER_SEX = "usersex";
	public static final String MAN = "1";
	public static final String WOMAN = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_usersex);
		setTitle();
		initViews();
		setListeners();
	}

	private void setTitle() {
		View view = findViewById(R.id.top_in);
		MyTitleView title = new MyTitleView(view);
		title.setTitleLeftButton(this);
		title.setTitleText("性别");

		// On API 19 and later the status strip takes the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils
					.getStatusHeight(this);
		}
	}

	private void setListeners() {
		set_usersex_tv_man.setOnClickListener(this);
		set_usersex_tv_woman.setOnClickListener(this);
	}

	private void initViews() {
		set_usersex_tv_man = (TextView) findViewById(R.id.set_usersex_tv_man);
		man_check_iv = (ImageView) findViewById(R.id.man_check_iv);
		set_usersex_tv_woman = (TextView) findViewById(R.id.set_usersex_tv_woman);
		woman_check_iv = (ImageView) findViewById(R.id.woman_check_iv);
	}



	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.set_usersex_tv_man:
			// Only one check mark is visible at a time: the chosen one is shown and the other is
			// removed from the layout.
			man_check_iv.setVisibility(View.VISIBLE);
			woman_check_iv.setVisibility(View.GONE);
			sex="1";
			break;
		case R.id.set_usersex_tv_woman:
			man_check_iv.setVisibility(View.GONE);
			woman_check_iv.setVisibility(View.VISIBLE);
			sex="2";
			break;

		default:
			break;
		}
		///////////////默认是要走要更新的操作的/////////
		UpdateUser code = new UpdateUser();
		code.userId=userInfoEnity.getUserId();
		code.sex=sex;
		ProtocolUtil p = new ProtocolUtil("updateUserAction", code);
		httpNet = new HttpNet(new HttpNet.ListenerBack() {
			@Override
			public void onRespone(ResultEnity respone) {
				mHint.dismiss();
				// The toast reflects the server result, but the result and finish below run on
				// both outcomes.
				if ("000000".equals(respone.getCode())) {
					toastInfo(getString(R.string.change_over));
				} else {
					toastInfo(respone.getMessage());
				}
				// 回到用户资料页
				Intent intent = new Intent(SetUserSexActivity.this,UserInfoActivity.class);
				intent.putExtra(USER_SEX, sex);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		mHint.setHttpNet(httpNet);
		httpNet.setData(p.getJsonString()).start();
	}
}
