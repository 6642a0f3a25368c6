/*
 * Lets the user edit a personal signature. onCreate sizes the status bar placeholder and builds
 * the title bar, whose right-hand confirm button is handled by SignatureConfirmListener. It then
 * attaches a SignatureTextWatcher to the input. Both listener classes receive this activity and
 * can reach the package-visible etSignature and tvNum. initViews must run before addTextWatcher,
 * because the watcher is added to the view that initViews looks up.
 */
package cn.pridalio.youjifu.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

public class PersonalizedSignatureActivity extends BaseActivity {
    //头部
    private TitleBar titleBar;
    //输入框
    EditText etSignature;
    //提示字数
    TextView tvNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personalized_signature);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(PersonalizedSignatureActivity.this);
        }
        try {
            initViews();
            addTextWatcher();
        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        titleBar = new TitleBar(findViewById(R.id.top_in));
        titleBar.setTitle("个性签名");
        titleBar.setBackActivity(this);
        titleBar.setRightButton(new SignatureConfirmListener(PersonalizedSignatureActivity.this), "确定");
        // White text for the confirm button set just above.
        titleBar.setRightTextColor(Color.WHITE);

        etSignature = (EditText) findViewById(R.id.et_ps);
        tvNum = (TextView) findViewById(R.id.tv_num);
    }

    private void addTextWatcher() {
        SignatureTextWatcher signatureTextWatcher = new SignatureTextWatcher(PersonalizedSignatureActivity.this);
        etSignature.addTextChangedListener(signatureTextWatcher);
    }

}
