/*
 * Shows a customer-service screen whose content comes from its layout: it sizes the status bar
 * placeholder on API 19 and later, sets a title bar with a back action, and finishes if setup
 * throws.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class MyCustomerServiceActivity extends BaseActivity {
    //顶部返回
    private TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_customer_service);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//状态栏透明后，给头部增加一个view来显示状态栏
                findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(MyCustomerServiceActivity.this);
            }
            initTitleBar();
            initFooter();
        } catch (Exception e) {
            finish();
        }
    }

    private void initTitleBar() {
        titleBar =  new TitleBar(findViewById(R.id.top_in));
        titleBar.setTitle("我的客服");
        titleBar.setBackActivity(this);
    }

    /**
     * Empty, so nothing below the title bar is set up in code.
     */
    private void initFooter() {
    }

}
