/*
 * Fetches the user's wallet balances from the server and shows them with two decimals. onCreate
 * sets up the title and then calls loadBag, which posts the session token through HttpNet with a
 * WalletCallback holding this activity. showWallet reads the protected bag field, so bag must be
 * set before it runs; nothing in this class sets it. Each of the three balance rows opens a fixed
 * web page in LanMuJumpActivity.
 */
package cn.pridalio.youjifu.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.BagEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.netEntity.NetBaseEntity;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import java.text.DecimalFormat;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
    protected BagEntity bag;
    private TitleBar titleBar;
    /**
     * Two fixed decimals with at least one integer digit, so 0.5 formats as "0.50" and 5 as
     * "5.00".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("#0.00");

    private TextView tvUb;
    private TextView tvCash;
    private TextView tvCashBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(MyWalletActivity.this);
        }
        try {
            initTitleBar();
            loadBag();
        } catch (Exception e) {
            finish();
        }
    }

    private void initTitleBar() {
        titleBar = new TitleBar(findViewById(R.id.top_in));
        titleBar.setTitle("我的钱包");
        titleBar.setBackActivity(this);
    }

    /**
     * Balances are held in hundredths: a UB value of 12345 shows as "123.45". Row click listeners
     * are attached only here, so the rows do nothing until the wallet has been shown.
     */
    protected void showWallet() {
        tvUb = (TextView) findViewById(R.id.ub_num);
        tvUb.setText(moneyFormat.format(bag.UB / 100f));
        tvCash = (TextView) findViewById(R.id.xj_num);
        tvCash.setText(moneyFormat.format(bag.cash / 100f));
        tvCashBack = (TextView) findViewById(R.id.fx_num);
        tvCashBack.setText(moneyFormat.format(bag.backcash / 100f));

        findViewById(R.id.rl_ub_num).setOnClickListener(this);
        findViewById(R.id.rl_xj_num).setOnClickListener(this);
        findViewById(R.id.rl_fx_num).setOnClickListener(this);
    }

    protected void loadBag() {
        NetBaseEntity netEntity = new NetBaseEntity();
        netEntity.tokenId = SessionManager.getInstance().getUserInfo().getToken();

        String url = "http://ws.app.example:10611/webserver/api/bill/getBag.htm";

        // The callback receives this activity so it can act on it once the response arrives; the
        // request runs apart from onCreate.
        HttpNet net = new HttpNet(new WalletCallback(MyWalletActivity.this), url);
        net.Connect(net.getJsonString(netEntity));
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_ub_num://UB值
                // Each intent uses MainActivity.instance as its context, so that static field must
                // be set when a row is tapped.
                intent = new Intent(MainActivity.instance, LanMuJumpActivity.class);
                intent.putExtra("Url", "http://h5.app.example:12202/appweb/web/home/wallet/wallet_value_u.jsp");
                startActivity(intent);
                break;
            case R.id.rl_xj_num://现金
                intent = new Intent(MainActivity.instance, LanMuJumpActivity.class);
                intent.putExtra("Url", "http://h5.app.example:12202/appweb/web/home/wallet/wallet_rech_cash.jsp");
                startActivity(intent);
                break;
            case R.id.rl_fx_num://返现
                intent = new Intent(MainActivity.instance, LanMuJumpActivity.class);
                intent.putExtra("Url", "http://h5.app.example:12202/appweb/web/home/wallet/wallet_rech_back.jsp");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
