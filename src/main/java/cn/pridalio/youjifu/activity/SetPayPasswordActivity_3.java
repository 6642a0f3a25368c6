/*
 * Screen for the first entry of a new payment password. It hands SixEditText input to
 * PayPasswordInputListener, which holds this activity. It can also show a prompt passed in the
 * "tishiyu" extra, which SetPayPasswordActivity_4 supplies when the confirmation does not match.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.SixEditText;
import cn.pridalio.youjifu.view.TitleBar;

public class SetPayPasswordActivity_3 extends BaseActivity implements View.OnClickListener {
	private TitleBar titleBar;	
	private TextView tishiText;
	private SixEditText passwordEdit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password_3);
		
		try {
			initViews();			
		} catch (Exception e) {
			finish();
		}		
		
	}
	
	/**
	 * 注册监听者
	 */
	private void initViews() {
		// The spacer's params are changed in place before the first layout pass, so on KitKat and
		// later it is measured at the status bar height.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View status_bar_view = findViewById(R.id.view_status);
            ViewGroup.LayoutParams layoutParams = status_bar_view.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        }

		titleBar = new TitleBar(findViewById(R.id.top_in));
		titleBar.setTitle("设置支付密码");
        titleBar.setBackActivity(this);
        
        tishiText = (TextView)findViewById(R.id.tv_tishi);
        // A null or empty extra keeps the layout's default prompt. SetPayPasswordActivity_4 sends
        // a retry message under this key after a mismatch.
        String str = getIntent().getStringExtra("tishiyu");
        if(str!=null && !str.isEmpty()){
        	tishiText.setText(str);        	
        }
        passwordEdit = (SixEditText) findViewById(R.id.mEdt_num);
        passwordEdit.setOnEditTextListener(new PayPasswordInputListener(this));
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
}
