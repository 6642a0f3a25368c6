/*
 * Shows the outcome of accepting a gifted voucher by QR scan, using a
 * ScanQRcodeSuccessResultEntity passed as a Serializable extra. The extra's key is the same as the
 * Intent action, "COMMODITY" or "SCAN_QRCODE_SUCCESS". setView fills in the name, count and
 * validity period; when the entity has no start time, the period rows are hidden and the button is
 * relabelled. The button then either queries the product through a "Transparent" request and opens
 * one of three detail screens chosen by product type, or, without a start time, opens
 * GetInterestActivity. mHint and userInfoEnity come from BaseActivity.
 */
package cn.pridalio.youjifu;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pridalio.youjifu.entity.CardVolumeEntity;
import cn.pridalio.youjifu.entity.ScanQRcodeSuccessResultEntity;
import cn.pridalio.youjifu.entity.SinglenessEquityInquireEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.protocol.ProtocolUtil;
import cn.pridalio.youjifu.protocol.entity.ResultEnity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.view.MyTitleView;

import org.json.JSONObject;

/**
 * <pre>
 *     desc   : 扫一扫赠送券码成功
 * </pre>
 */
public class ScanPresentSuccessActivity extends BaseActivity {

    private MyTitleView title;
    private TextView commodity, commodity_count, commodity_time, tv_1;
    private Button tb_buy;
    /**
     * Set once in onCreate, then read by setView, doClick and the response callback in skip.
     */
    private ScanQRcodeSuccessResultEntity entity;
    private ImageView iv_gou;
    private RelativeLayout rl_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_present_success);
        if (Build.VERSION.SDK_INT >= 19) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtils.getStatusHeight(this);
        }
        Intent intent = getIntent();
        // The action chooses which extra key is read, so each launcher passes the entity under a
        // key equal to its own action.
        if (intent.getAction().equals("COMMODITY")) {
            entity = (ScanQRcodeSuccessResultEntity) intent.getSerializableExtra("COMMODITY");
        } else if (intent.getAction().equals("SCAN_QRCODE_SUCCESS")) {
            entity = (ScanQRcodeSuccessResultEntity) intent.getSerializableExtra("SCAN_QRCODE_SUCCESS");
        }
        setView();
    }

    private void setView() {
        title = new MyTitleView(findViewById(R.id.top_in));
        title.setTitleText("接受成功");
        title.setTitleLeftButton(this);

        iv_gou = (ImageView) findViewById(R.id.iv_gou);
        // The check icon is a square whose side is the screen width less DensityUtil.dip2px(this,
        // 200); with a width of 1080 and dip2px returning 600, the side is 480.
        int Diver = ScreenUtils.getScreenWidth(this) - DensityUtil.dip2px(this, 200);
        iv_gou.getLayoutParams().height = Diver;
        iv_gou.getLayoutParams().width = Diver;

        commodity = (TextView) findViewById(R.id.commodity);
        commodity_count = (TextView) findViewById(R.id.commodity_count);
        commodity_time = (TextView) findViewById(R.id.commodity_time);
        tb_buy = (Button) findViewById(R.id.tb_buy);
        rl_time = (RelativeLayout) findViewById(R.id.rl_time);
        tv_1 = (TextView) findViewById(R.id.tv_1);

        commodity.setText(entity.getProdName());
        // A null amount shows one voucher; an amount of "3" shows "3张".
        if (entity.getTransAmount() != null) {
            commodity_count.setText(entity.getTransAmount() + "张");
        } else {
            commodity_count.setText("1张");
        }

        // The presence of a start time picks between the two modes; doClick repeats the same test,
        // so the button label and its action stay consistent.
        if (entity.getExpireStartTime() != null) {
            commodity_time.setText(formatTime(entity.getExpireStartTime(), entity.getExpireEndTime()));
        } else {
            rl_time.setVisibility(View.GONE);
            tv_1.setVisibility(View.GONE);
            tb_buy.setText("查看详情");
        }

    }

    /**
     * 格式化时间输出
     */
    private String formatTime(String StartTime, String EndTime) {
        // Takes the first eight characters of each string, split 4, 2 and 2 and joined with dots,
        // and links the two ranges with 至. Both strings must be non-null and at least eight
        // characters, otherwise substring throws.
        String time = StartTime.substring(0, 4) + "."
                + StartTime.substring(4, 6) + "."
                + StartTime.substring(6, 8)
                + "至" + EndTime.substring(0, 4) + "."
                + EndTime.substring(4, 6) + "."
                + EndTime.substring(6, 8);

        return time;
    }

    public void doClick(View view) {
        // Only tb_buy is handled here; other view ids fall through with no effect.
        switch (view.getId()) {
            case R.id.tb_buy:
                if (entity.getExpireStartTime() != null) {
                    skip(entity.getProdCode());
                } else {
                    startActivity(new Intent(this, GetInterestActivity.class));
                    finish();
                }
                break;
        }

    }

    /**
     * 跳转页面
     */
    private void skip(final String prodCode) {
        // The query carries the member id from userInfoEnity, a fixed traceCode and the product
        // code of the scanned voucher.
        SinglenessEquityInquireEntity singlenessEquityInquireEntity = new SinglenessEquityInquireEntity();
        singlenessEquityInquireEntity.membNum = userInfoEnity.getUserId();
        singlenessEquityInquireEntity.traceCode = "02200476";
        singlenessEquityInquireEntity.prodCode = prodCode;

        // The loading hint is shown before the request and dismissed first thing in the callback,
        // whatever the outcome.
        mHint.setMessage(getString(R.string.is_loading));
        mHint.show();
        ProtocolUtil protocolUtil = new ProtocolUtil("Transparent",
                singlenessEquityInquireEntity);
        HttpNet httpNet = new HttpNet(new HttpNet.ListenerBack() {

            @Override
            public void onRespone(ResultEnity respone) {
                mHint.dismiss();
                // This request uses "0000" as its success code, unlike the six-digit code checked
                // by the other screens here.
                if ("0000".equals(respone.getCode())) {
                    try {
                        // Every field is read with getString, which throws JSONException when a
                        // key is missing; the catch then only prints the trace, and the screen
                        // stays open.
                        JSONObject object = new JSONObject(respone.getResult());
                        CardVolumeEntity resultEntity = new CardVolumeEntity();
                        resultEntity.balaCount = object.getString("balaCount");
                        resultEntity.changeCount = object
                                .getString("changeCount");
                        resultEntity.effective = object.getString("effective");
                        resultEntity.expireEndTime = object
                                .getString("expireEndTime");
                        resultEntity.expireStartTime = object
                                .getString("expireStartTime");
                        resultEntity.giftCount = object.getString("giftCount");
                        resultEntity.prodCode = object.getString("prodCode");
                        resultEntity.prodName = object.getString("prodName");
                        resultEntity.prodSubType = object
                                .getString("prodSubType");
                        resultEntity.prodType = object.getString("prodType");
                        resultEntity.prodUrl = object.getString("prodUrl");
                        resultEntity.totalCount = object.getString("totalCount");
                        // The type is taken from the scanned entity, not the response. "00", "01"
                        // and "02" open three detail screens, each finishing this one; any other
                        // value leaves the screen open with resultEntity unused.
                        if (entity.getProdType().equals("00")) {
                            Intent intent = new Intent(
                                    ScanPresentSuccessActivity.this,
                                    MyCardVolumeDetail_Seat.class);
                            intent.putExtra("CardVolumeEntity", resultEntity);
                            startActivity(intent);
                            finish();
                        } else if (entity.getProdType().equals("01")) {
                            Intent intent1 = new Intent(
                                    ScanPresentSuccessActivity.this,
                                    MyCardVolumeDetail.class);
                            intent1.putExtra("CardVolumeEntity", resultEntity);
                            startActivity(intent1);
                            finish();
                        } else if (entity.getProdType().equals("02")) {
                            Intent intent = new Intent(
                                    ScanPresentSuccessActivity.this,
                                    MyCardVolume_turnToPresent.class);
                            intent.putExtra("CardVolumeEntity", resultEntity);
                            startActivity(intent);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // A non-success response shows the server's own message as a long toast and
                    // keeps the screen.
                    Toast.makeText(ScanPresentSuccessActivity.this,
                            respone.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        });
        mHint.setHttpNet(httpNet);
        httpNet.setData(protocolUtil.getJsonString()).start();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.scan_present_success, menu);
        // Returning true lets the inflated menu be displayed.
        return true;
    }

}
