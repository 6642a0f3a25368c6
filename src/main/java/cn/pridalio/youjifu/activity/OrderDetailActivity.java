/*
 * Shows an order detail screen whose content comes from its layout. The code only sizes the status
 * bar placeholder on API 19 and later and sets up a title bar with a fixed background colour and a
 * back action; it finishes if that setup throws.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class OrderDetailActivity extends BaseActivity {
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(OrderDetailActivity.this);
        }

        try {
            initTitleBar();
        } catch (Exception e) {
            finish();
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBar(findViewById(R.id.top_in));
        titleBar.setTitle("详情");
        titleBar.setBackgroundColor(-14040687);
        titleBar.setBackActivity(this);
    }
}
