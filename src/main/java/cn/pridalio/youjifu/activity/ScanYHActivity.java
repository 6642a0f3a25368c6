/*
 * Lets the user settle a bill at a discount for a coupon passed in through the launching Intent.
 * On startup it reads the coupon, turns its rate into a multiplier and sends a step "4" rules
 * request. As the two amount fields change, refreshAmounts recomputes the payable sum, the saving
 * and any gift tier, and shows or hides the result area and confirm button. Confirming sends a
 * step "1" request with the amounts in cents. Both requests go to the same rules endpoint through
 * HttpNet, and each is answered by its own callback.
 */
package cn.pridalio.youjifu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.YHMDCardEntity;
import cn.pridalio.youjifu.entity.YouHuiMaiDanEntity;
import cn.pridalio.youjifu.net.HttpNet;
import cn.pridalio.youjifu.session.SessionManager;
import cn.pridalio.youjifu.util.CalcUtil;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class ScanYHActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private TitleBar topBar;
    /**
     * Always prints two decimals, e.g. 88.2 becomes "88.20" and 0 becomes "0.00".
     */
    DecimalFormat priceFormat = new DecimalFormat("#0.00");
    private Button confirmButton;
    private Button unconfirmButton;
    private RelativeLayout voucherLayout;
    private TextView payAmountText;
    private TextView discountText;
    private LinearLayout allLayout;
    /**
     * 总金额
     */
    double totalAmount;
    /**
     * 不参与优惠金额
     */
    double noDiscountAmount;
    /**
     * 实际支付金额
     */
    double payAmount;
    /**
     * 折扣
     */
    private double discountRate = 1;
    /**
     * 节省金额
     */
    private double savedAmount;

    private TextView addressText;
    private EditText totalEdit;
    private EditText noDiscountEdit;
    private EditText remarkEdit;
    /**
     * The coupon supplies the discount rate, shop id, name and address; every request and label
     * below depends on it being non-null.
     */
    YouHuiMaiDanEntity coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_yh);
        // Sizes the placeholder view to the status bar height, only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusBarView = findViewById(R.id.view_status);
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        }
        // Any exception while binding views or listeners closes the screen rather than leaving it
        // half set up.
        try {
            initViews();
            setListeners();

        } catch (Exception e) {
            finish();
        }

    }

    private void initViews() {
        Intent intent = getIntent();
        try {
            // A missing extra or an unparseable rate both land in the catch, which finishes before
            // any network call or view lookup.
            coupon = (YouHuiMaiDanEntity) intent.getSerializableExtra("YouHuiMaiDanEntity");
            // The coupon holds a percentage, so "85" becomes 0.85; the field's default of 1 means
            // full price.
            discountRate = CalcUtil.divide(Double.parseDouble(coupon.getDiscountRate()), 100.0);

        } catch (Exception e) {
            showToast("数据有误");
            finish();
            return;
        }
        // The rules check starts before the views are looked up; its answer is handled
        // asynchronously by CheckRulesCallback.
        checkActivity();
        topBar = new TitleBar(findViewById(R.id.top_in));
        topBar.setTitleText(coupon.getShopName());
        topBar.setBackActivity(this);
        addressText = (TextView) findViewById(R.id.tv_addresses);
        addressText.setText(coupon.getShopAddr());
        totalEdit = (EditText) findViewById(R.id.et_zongjine);
        // Both amount fields share onFocusChange, which stashes and restores their hint.
        totalEdit.setOnFocusChangeListener(this);
        noDiscountEdit = (EditText) findViewById(R.id.et_noyouhui);
        noDiscountEdit.setOnFocusChangeListener(this);
        confirmButton = (Button) findViewById(R.id.btn_querenmaidan);
        unconfirmButton = (Button) findViewById(R.id.btn_querenmaidan_un);
        remarkEdit = (EditText) findViewById(R.id.et_beizhu);
        payAmountText = (TextView) findViewById(R.id.tv_shijijine);
        discountText = (TextView) findViewById(R.id.tv_youhuizhekou);
        voucherLayout = (RelativeLayout) findViewById(R.id.rl_youhuipiaoju);
        allLayout = (LinearLayout)findViewById(R.id.ll_all);
    }

    private void checkActivity() {

        try {
            messageDialog.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpNet httpNet = new HttpNet(new CheckRulesCallback(this),
                "http://ws.paydemo.example:10611/webserver/api/activity/runRules.htm");

        httpNet.Connect(buildCheckParams());
    }

    /**
     * Builds the step "4" request body; a failing put only prints the stack trace, so a partly
     * filled JSON object can still be sent.
     */
    private String buildCheckParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("channelNo", "104");
            object.put("releaseChannel", "001");
            object.put("tokenId", SessionManager.getInstance().getUser().getToken());
            object.put("clientSystem", "android");
            object.put("activityId", "613684fd1c6e4c7fbc7384f8a55c0e54");
            object.put("activity[userId]", SessionManager.getInstance().getUser().getUserId());
            object.put("activity[step]", "4");
            object.put("activity[shopId]", coupon.getShopId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private void setListeners() {
        confirmButton.setOnClickListener(this);
        // The watchers feed the raw texts that refreshAmounts reads.
        totalEdit.addTextChangedListener(new TotalInputWatcher(this));
        noDiscountEdit.addTextChangedListener(new NoDiscountInputWatcher(this));
    }

    /**
     * Raw text of the two amount fields; null means nothing entered yet, and empty means the text
     * was cleared.
     */
    protected String totalInput;
    protected String noDiscountInput;
    /**
     * Ascending bounds of spending brackets, used by refreshAmounts to pick a gift tier.
     */
    ArrayList<Integer> thresholds = new ArrayList<Integer>();

    /**
     * Gift data; it is read only when a bracket above the first one matches.
     */
    protected YHMDCardEntity card;

    /**
     * Recomputes the bill from totalInput and noDiscountInput, and shows the result only when the
     * total is positive and exceeds the part excluded from discount.
     */
    final void refreshAmounts() {
        // Reset first so a failed parse below leaves 0 rather than the previous value.
        totalAmount = 0;
        noDiscountAmount = 0;
        if (totalInput == null) {
            hideResult();
        } else {
            // An empty total still falls through: parsing "" throws, and the zero total hides the
            // result again.
            if (totalInput.isEmpty()) {
                hideResult();
                totalEdit.setTextSize(14);
                totalEdit.setHint("请询问服务员后输入");
            }
            if (noDiscountInput == null || noDiscountInput.isEmpty()) {
                noDiscountEdit.setTextSize(14);
                noDiscountEdit.setHint("请询问服务员后输入");

            }

            // On failure totalAmount stays 0, so the check further down hides the result.
            try {
                totalAmount = Double.parseDouble(totalInput);
                totalEdit.setTextSize(30);
            } catch (Exception e) {
                e.printStackTrace();
                hideResult();
            }
            // A null or empty field throws here and leaves noDiscountAmount at 0, so the whole
            // total is discounted.
            try {
                noDiscountAmount = Double.parseDouble(noDiscountInput);
                noDiscountEdit.setTextSize(30);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // E.g. a total of 50 with 60 excluded from discount gives a non-positive difference,
            // so the result stays hidden.
            if (totalAmount <= 0) {
                hideResult();
            } else if (totalAmount - noDiscountAmount <= 0) {
                hideResult();
            } else {

                // 实际支付金额 = (总金额 - 不参与优惠金额) * 折扣 + 不参与优惠金额
                payAmount = CalcUtil.add(CalcUtil.multiply(CalcUtil
                        .subtract(Double.valueOf(totalAmount), Double.valueOf(noDiscountAmount)),
                        Double.valueOf(discountRate)),
                        Double.valueOf(noDiscountAmount));
                // 换算成分后取整：偶数直接截取，奇数加0.5后截取
                double payAmountNew = CalcUtil.multiply(payAmount, 100.0);
                // E.g. total 100, excluded 20, rate 0.85 gives 80*0.85+20 = 88 → 8800 cents, even,
                // kept as 88.00; 8800.7 truncates to 8800; 8801.6 is odd, so adding 0.5 gives
                // 8802.1 → 88.02.
                if ((long) payAmountNew % 2 == 0) {
                    payAmount = CalcUtil.divide((long) payAmountNew, 100.0);
                } else {
                    payAmount = CalcUtil.divide((long) CalcUtil.add(Double.valueOf(payAmountNew),
                            Double.valueOf(0.5)).doubleValue(), 100.0);
                }
                // 根据消费区间获取匹配的赠送物品

                int index = 0;

                // Keeps the last i whose bracket [t[i], t[i+1]] holds the total. With thresholds
                // 0,100,200,300: 150 gives 1, 100 matches both i=0 and i=1 so 1 wins, and 350 or
                // an empty list leaves 0.
                for (int i = 0; i < thresholds.size(); i++) {

                    if (i + 1 < thresholds.size()) {

                        if (totalAmount >= thresholds.get(i)
                                && totalAmount <= thresholds.get(i + 1)) {
                            index = i;
                        }
                    }
                }
                payAmountText.setText(priceFormat.format(payAmount));
                // The saving is measured against the full total, e.g. 100 - 88 = 12.00.
                savedAmount = CalcUtil.subtract(totalAmount, payAmount);
                voucherLayout.setVisibility(View.VISIBLE);
                unconfirmButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                // Tier 0 gives no gift, and tier n maps to productList entry n-1, provided the
                // card reports qualification.
                if (index > 0 && card.qualification) {
                    YHMDCardEntity.ZSEntity gift = card.productList.get(index - 1);
                    discountText
                            .setText(Html
                                    .fromHtml("<font color='#1d1d1d'>易省宝为您节省了</font>"
                                            + "<font color='#ff5400'>"
                                            + priceFormat.format(savedAmount)
                                            + "</font>"
                                            + "<font color='#1d1d1d'>元！"
                                            + "您一旦支付成功易省宝将免费赠送"
                                            + gift.num
                                            + "张"
                                            + gift.productName
                                            + "，感谢您使用易省宝买单"
                                            + "</font>"));
                } else {
                    // Same saving message, without the gift sentence.
                    discountText
                            .setText(Html
                                    .fromHtml("<font color='#1d1d1d'>易省宝为您节省了</font>"
                                            + "<font color='#ff5400'>"
                                            + priceFormat.format(savedAmount)
                                            + "</font>"
                                            + "<font color='#1d1d1d'>元！"
                                            + "感谢您使用易省宝买单</font>"));
                }
            }

        }

    }

    /**
     * Result area is made INVISIBLE rather than GONE, so its space is kept, and the inactive
     * button replaces the confirm button.
     */
    private void hideResult() {
        voucherLayout.setVisibility(View.INVISIBLE);
        unconfirmButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        discountText.setText("");
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the confirm button is registered in this file; the back case finishes after opening
        // MainActivity.
        switch (v.getId()) {
            case R.id.btn_querenmaidan:

                submitOrder();
                break;
            case R.id.back:
                intent = new Intent(this,
                        MainActivity.class);
                startActivity(intent);
                finish();
            default:
                break;
        }
    }

    /**
     * Shows the loading dialog and sends the step "1" request; SubmitRulesCallback handles the
     * answer.
     */
    private void submitOrder() {
        try {
            messageDialog.showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpNet httpNet = new HttpNet(
                new SubmitRulesCallback(this),
                "http://ws.paydemo.example:10611/webserver/api/activity/runRules.htm");

        httpNet.Connect(buildSubmitParams());
    }

    /**
     * Same base fields as the check request, plus the three amounts in cents, the remark and the
     * user's phone.
     */
    private String buildSubmitParams() {
        JSONObject object = new JSONObject();
        try {
            object.put("channelNo", "104");
            object.put("releaseChannel", "001");
            object.put("tokenId", SessionManager.getInstance().getUser().getToken());
            object.put("clientSystem", "android");
            object.put("activityId", "613684fd1c6e4c7fbc7384f8a55c0e54");
            object.put("activity[userId]", SessionManager.getInstance().getUser().getUserId());
            object.put("activity[step]", "1");
            object.put("activity[shopId]", coupon.getShopId());
            // Amounts are multiplied by 100 and cast to long, which truncates, e.g. 88.02 → 8802
            // and 20 → 2000.
            object.put("activity[totalMoney]",
                    (long) CalcUtil.multiply(Double.valueOf(totalAmount), Double.valueOf(100.0)).doubleValue())
                    .put("activity[outMoney]",
                            (long) CalcUtil.multiply(Double.valueOf(noDiscountAmount), Double.valueOf(100.0)).doubleValue())
                    .put("activity[payMoney]",
                            (long) CalcUtil.multiply(Double.valueOf(payAmount), Double.valueOf(100.0)).doubleValue())
                    .put("activity[remark]", remarkEdit.getText().toString())
                    .put("activity[telphone]", SessionManager.getInstance().getUser().getTelphone());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The field's hint is kept in its tag while it has focus, so a loss of focus is expected only
     * after a gain has set the tag.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        EditText editText = (EditText) v;
        if (hasFocus) {
            // The hint is cleared while typing and the large 30 text size is used.
            editText.setTag(editText.getHint().toString());
            editText.setHint("");
            editText.setTextSize(30);
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, 0);
        } else {
            editText.setHint(editText.getTag().toString());
            // On leaving, an empty field falls back to the small size that fits the restored hint.
            if (editText.getText().toString().isEmpty()) {
                editText.setTextSize(14);
            } else {
                editText.setTextSize(30);
            }
        }
    }


}
