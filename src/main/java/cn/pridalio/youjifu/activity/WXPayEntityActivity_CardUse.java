/*
 * Shows a list of coupons for a payment and tracks how many of each are chosen until their
 * combined value reaches the amount due. onCreate reads the coupon entity, the pay type and the
 * due amount from the Intent. initViews then inflates one row per entry of
 * discountEntity.productRightList and fills five parallel arrays indexed like itemLayouts. The
 * toggle, increase and decrease listeners edit those arrays, recompute totalAmount and rebind rows
 * through bindSelectedItem, bindUnselectedItem or bindInactiveItem. For pay type 1 totalAmount
 * sums coupon values (price divided by 100), for pay type 2 it sums coupon counts, and any other
 * type leaves it at zero.
 */
package cn.pridalio.youjifu.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.DiscountEntity;
import cn.pridalio.youjifu.util.ScreenUtil;
import cn.pridalio.youjifu.view.TitleBar;

import java.util.ArrayList;

public class WXPayEntityActivity_CardUse extends BaseActivity {
    /** 每个优惠券项的布局 */
    private ArrayList<RelativeLayout> itemLayouts = new ArrayList<RelativeLayout>();
    ArrayList<DiscountEntity.ProductRight> productRights = new ArrayList<DiscountEntity.ProductRight>();
    private LayoutInflater inflater;
    private LinearLayout cardListLayout;
	 /**
	  * Per-row count available, parsed from trans_num. It stays 0 when parsing fails, which stops
	  * ToggleSelectListener from selecting the row and IncreaseListener from raising it.
	  */
	 int[] remainingCounts;
	 /**
	  * Per-row chosen count. It is seeded from recommendNum and set to 1 on a new selection.
	  * IncreaseListener clamps it up to remainingCounts and DecreaseListener floors it at 0.
	  */
	 int[] selectedCounts;
    /**
     * Per-row value: the unit price (originalPrice / 100) times selectedCounts. It is summed into
     * totalAmount only for pay type 1.
     */
    private double[] itemAmounts;
    /**
     * Cleared by the increase and decrease listeners for unselected or zero-count rows once the
     * total covers payAmount. Both listeners reset it to true for every row when the total falls
     * short.
     */
    private boolean[] enabledFlags;
  /**
   * True while a row counts toward the total; the increase and decrease listeners ignore clicks on
   * rows where it is false.
   */
  boolean[] selectedFlags;
    private TitleBar topBar;
    private Button confirmButton;
    protected DiscountEntity discountEntity;
    /**
     * Compared against payAmount everywhere: it holds a money amount for pay type 1 and a coupon
     * count for pay type 2.
     */
    public double totalAmount;
    /**
     * Taken from the first entry's onlineOfflineType; 1 and 2 are the only values the total
     * switches handle.
     */
    private int payType;
    /**
     * Amount due, from the "pay_money" extra. It is 0 when the extra is absent, which makes any
     * total already sufficient, so unselected rows are greyed.
     */
    private double payAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpay_card_use);
        // On KitKat and later, the view_status view is resized to the status bar height reported
        // by ScreenUtil.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_status).getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        }
        // Any exception in this block finishes the activity, including one thrown by an unguarded
        // parse inside initViews.
        try {
            inflater = LayoutInflater.from(this);
            discountEntity = (DiscountEntity) getIntent().getSerializableExtra(
                    "DiscountEntity");
            // get(0) throws on an empty list and a non-numeric value throws NumberFormatException;
            // both end in finish().
            payType = Integer.parseInt(discountEntity.productRightList.get(0).onlineOfflineType);
            @SuppressWarnings("unchecked")
            ArrayList<DiscountEntity.ProductRight> temp1 = (ArrayList<DiscountEntity.ProductRight>) getIntent()
                    .getSerializableExtra("ProductRightList");
            if (temp1 != null && temp1.size() > 0)
                productRights.addAll(temp1);
            totalAmount = 0;
            for (int i = 0; i < productRights.size(); i++) {
                int times = 0;
                try {
                    times = Integer.parseInt(productRights.get(i).recommendNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                double unitPrice = 0;
                try {
                    unitPrice = Double.parseDouble(productRights.get(i).originalPrice) / 100;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                switch (payType) {
                case 1:
                    totalAmount += times * unitPrice;
                    break;
                case 2:
                    totalAmount += times;
                    break;
                }
            }
            // Read before initViews because each row's initial look compares the running total
            // with payAmount.
            payAmount = getIntent().getDoubleExtra("pay_money", 0);
            initViews();
        } catch (Exception e) {
            finish();
        }
    }

    private void initViews() {
        topBar = new TitleBar(findViewById(R.id.top_in));
        topBar.setTitle("使用优惠券");
        topBar.setBackListener(this);
        (confirmButton = (Button) findViewById(R.id.bt_ok))
                .setOnClickListener(new ConfirmClickListener(this));
        (cardListLayout = (LinearLayout) findViewById(R.id.ll_card_list)).removeAllViews();
        itemLayouts.clear();
        // All five arrays share indexes with itemLayouts, so a position held by a listener refers
        // to the same row in each of them.
        remainingCounts = new int[discountEntity.productRightList.size()];
        selectedCounts = new int[discountEntity.productRightList.size()];
        itemAmounts = new double[discountEntity.productRightList.size()];
        selectedFlags = new boolean[discountEntity.productRightList.size()];
        enabledFlags = new boolean[discountEntity.productRightList.size()];
        // Rebuilt row by row in the loop below, so each row's state depends on the partial sum
        // reached at that row.
        totalAmount = 0;
        for (int i = 0; i < discountEntity.productRightList.size(); i++) {
            enabledFlags[i] = true;
            try {
                // A bad trans_num is only logged and leaves 0. recommendNum and originalPrice
                // below are parsed with no local catch, so a bad value there propagates to
                // onCreate.
                remainingCounts[i] = Integer.parseInt(discountEntity.productRightList.get(i).trans_num);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(
                    R.layout.item_youhuiquan, null);
            selectedCounts[i] = Integer
                    .parseInt(discountEntity.productRightList.get(i).recommendNum);
            double unitPrice = Double.parseDouble(discountEntity.productRightList.get(i).originalPrice) / 100;
            // Example: originalPrice "1500" and recommendNum "2" give 15.0 × 2 = 30.0.
            itemAmounts[i] = unitPrice * selectedCounts[i];
            switch (payType) {
            case 1:
                totalAmount += itemAmounts[i];
                break;
            case 2:
                totalAmount += selectedCounts[i];
                break;
            }
            // A row with no preset count is greyed only if the sum of the earlier rows already
            // covers payAmount. With payAmount 20, a preset row worth 20 followed by a zero row
            // makes the zero row inactive. The same zero row placed first is bound as unselected,
            // because the sum is still 0 at that point.
            if (selectedCounts[i] > 0) {
                selectedFlags[i] = true;
                bindSelectedItem(i, itemLayout);
            } else {
                selectedFlags[i] = false;
                if (totalAmount >= payAmount) {
                    bindInactiveItem(i, itemLayout);
                } else {
                    bindUnselectedItem(i, itemLayout);
                }
            }
            cardListLayout.addView(itemLayout);
            itemLayouts.add(itemLayout);
        }
    }

    /**
     * Handles a row's select button. Deselecting clears the row and re-evaluates every unselected
     * row. Selecting adds one coupon, but only if the total is still short and coupons remain.
     */
    class ToggleSelectListener implements View.OnClickListener {
        /** 当前需要操作的项 */
        private int position;
        private RelativeLayout itemLayout;
        private DiscountEntity.ProductRight productRight;

        public ToggleSelectListener(int position, RelativeLayout layout) {
            this.position = position;
            this.itemLayout = layout;
            productRight = discountEntity.productRightList.get(position);
        }

        @Override
        public void onClick(final View button) {
            if (selectedFlags[position]) {
                selectedFlags[position] = false;
                // Walks every unselected row, not only this one: it subtracts the row's value or
                // count, then zeroes it. Rows already at zero subtract nothing.
                for (int i = 0; i < selectedFlags.length; i++) {
                    if (!selectedFlags[i]) {
                        switch (payType) {
                        case 1:
                            totalAmount = totalAmount - itemAmounts[i];
                            break;
                        case 2:
                            totalAmount -= selectedCounts[i];
                            break;
                        }
                        selectedCounts[i] = 0;
                        itemAmounts[i] = 0d;
                        // If the remaining selections still cover payAmount, the cleared rows are
                        // greyed; otherwise they reopen as unselected.
                        if (totalAmount < payAmount)
                            bindUnselectedItem(i, itemLayouts.get(i));
                        else
                            bindInactiveItem(i, itemLayouts.get(i));
                    }
                }
            } else {
                // Refuses selection while the total already covers payAmount or no coupons remain,
                // so clicks on greyed rows have no effect.
                if (totalAmount < payAmount && remainingCounts[position] > 0) {
                    selectedFlags[position] = true;
                    // A new selection starts at one coupon; the increase button adds more.
                    selectedCounts[position] = 1;
                    double unitPrice = Double.parseDouble(productRight.originalPrice) / 100;
                    itemAmounts[position] = unitPrice * 1;
                    switch (payType) {
                    case 1:
                        totalAmount += itemAmounts[position];
                        break;
                    case 2:
                        totalAmount +=  selectedCounts[position];
                        break;
                    }
                    // When this coupon closes the gap, every row is rebound: unselected rows grey
                    // out, and selected rows redraw with the increase icon set to jia_ico_nc.
                    if (totalAmount >= payAmount) {
                        for (int i = 0; i < selectedFlags.length; i++) {
                            if (!selectedFlags[i]) {
                                bindInactiveItem(i, itemLayouts.get(i));
                            } else {
                                bindSelectedItem(i, itemLayouts.get(i));
                            }
                        }
                    } else
                        bindSelectedItem(position, itemLayout);
                }
            }
        }
    }

    /**
     * Fills a row in its selected look and attaches new toggle, decrease and increase listeners
     * for this position. The increase icon depends on whether totalAmount already reaches
     * payAmount.
     */
    public void bindSelectedItem(int position, RelativeLayout itemLayout) {
        Button selectButton = (Button) itemLayout.findViewById(R.id.bt_gouxuan);
        selectButton.setOnClickListener(new ToggleSelectListener(position, itemLayout));
        selectButton.setBackgroundResource(R.drawable.fu_xuan_click);
        ((TextView) itemLayout.findViewById(R.id.tv_name))
                .setText(discountEntity.productRightList.get(position).volume_name);
        ((TextView) itemLayout.findViewById(R.id.tv_name)).setTextColor(0xff000000);
        ((TextView) itemLayout.findViewById(R.id.tv_date)).setText(formatExpiry(discountEntity.productRightList
                .get(position).endTime));
        ((TextView) itemLayout.findViewById(R.id.tv_sy_num))
                .setText(remainingCounts[position] + "");
        ((TextView) itemLayout.findViewById(R.id.tv_sy_num)).setTextColor(0xff009eda);
        ((TextView) itemLayout.findViewById(R.id.tv_dialog_num)).setText(selectedCounts[position]
                + "");
        ((TextView) itemLayout.findViewById(R.id.tv_dialog_num)).setTextColor(0xff333333);
        ImageButton reduceButton = (ImageButton) itemLayout.findViewById(R.id.bt_reduce);
        reduceButton.setOnClickListener(new DecreaseListener(position, itemLayout));
        reduceButton.setBackgroundResource(R.drawable.jian_ico_cc);
        ImageButton increaseButton = (ImageButton) itemLayout.findViewById(R.id.bt_increase);
        increaseButton.setOnClickListener(new IncreaseListener(position, itemLayout));
        if (totalAmount >= payAmount)
            increaseButton.setBackgroundResource(R.drawable.jia_ico_nc);
        else
            increaseButton.setBackgroundResource(R.drawable.jia_ico_cc);
        ((TextView) itemLayout.findViewById(R.id.tv_syzs)).setTextColor(0xff333333);
        ((TextView) itemLayout.findViewById(R.id.tv_sheng)).setBackgroundColor(0xff009eda);
    }

    /**
     * Sets the same fields and listeners as bindSelectedItem, but with the unselected toggle image
     * and both count icons in their nc form. The count listeners stay attached but return early,
     * because selectedFlags is false for the row.
     */
    public void bindUnselectedItem(int position, RelativeLayout itemLayout) {
        Button selectButton = (Button) itemLayout.findViewById(R.id.bt_gouxuan);
        selectButton.setOnClickListener(new ToggleSelectListener(position, itemLayout));
        selectButton.setBackgroundResource(R.drawable.fu_xuan);
        ((TextView) itemLayout.findViewById(R.id.tv_name))
                .setText(discountEntity.productRightList.get(position).volume_name);
        ((TextView) itemLayout.findViewById(R.id.tv_name)).setTextColor(0xff000000);
        ((TextView) itemLayout.findViewById(R.id.tv_date)).setText(formatExpiry(discountEntity.productRightList
                .get(position).endTime));
        ((TextView) itemLayout.findViewById(R.id.tv_sy_num))
                .setText(remainingCounts[position] + "");
        ((TextView) itemLayout.findViewById(R.id.tv_sy_num)).setTextColor(0xff009eda);
        ((TextView) itemLayout.findViewById(R.id.tv_dialog_num)).setText(selectedCounts[position]
                + "");
        ((TextView) itemLayout.findViewById(R.id.tv_dialog_num)).setTextColor(0xff333333);
        ImageButton reduceButton = (ImageButton) itemLayout.findViewById(R.id.bt_reduce);
        reduceButton.setOnClickListener(new DecreaseListener(position, itemLayout));
        reduceButton.setBackgroundResource(R.drawable.jian_ico_nc);
        ImageButton increaseButton = (ImageButton) itemLayout.findViewById(R.id.bt_increase);
        increaseButton.setOnClickListener(new IncreaseListener(position, itemLayout));
        increaseButton.setBackgroundResource(R.drawable.jia_ico_nc);
        ((TextView) itemLayout.findViewById(R.id.tv_syzs)).setTextColor(0xff333333);
        ((TextView) itemLayout.findViewById(R.id.tv_sheng)).setBackgroundColor(0xff009eda);
    }

    /**
     * Greys the row's text and detaches the decrease and increase listeners. The toggle listener
     * stays, but its select branch refuses while the total covers payAmount. The expiry text is
     * left as the last bind set it.
     */
    public void bindInactiveItem(int position, RelativeLayout itemLayout) {
        Button selectButton = (Button) itemLayout.findViewById(R.id.bt_gouxuan);
        selectButton.setBackgroundResource(R.drawable.fu_xuan);
        selectButton.setOnClickListener(new ToggleSelectListener(position, itemLayout));
        ((TextView) itemLayout.findViewById(R.id.tv_name))
                .setText(discountEntity.productRightList.get(position).volume_name);
        ((TextView) itemLayout.findViewById(R.id.tv_name)).setTextColor(0xffa3a3a3);
        ((TextView) itemLayout.findViewById(R.id.tv_sy_num)).setText(remainingCounts[position]
                + "");
        ((TextView) itemLayout.findViewById(R.id.tv_sy_num)).setTextColor(0xffa3a3a3);
        ((TextView) itemLayout.findViewById(R.id.tv_syzs)).setTextColor(0xffa3a3a3);
        ((TextView) itemLayout.findViewById(R.id.tv_dialog_num)).setText(selectedCounts[position]
                + "");
        ((TextView) itemLayout.findViewById(R.id.tv_dialog_num)).setTextColor(0xffa3a3a3);
        ((TextView) itemLayout.findViewById(R.id.tv_sheng)).setBackgroundColor(0xffa3a3a3);
        ImageButton reduceButton = (ImageButton) itemLayout.findViewById(R.id.bt_reduce);
        reduceButton.setOnClickListener(null);
        reduceButton.setBackgroundResource(R.drawable.jian_ico_nc);
        ImageButton increaseButton = (ImageButton) itemLayout.findViewById(R.id.bt_increase);
        increaseButton.setOnClickListener(null);
        increaseButton.setBackgroundResource(R.drawable.jia_ico_nc);
    }

    /**
     * Adds one coupon to a selected row, then recomputes the whole total from the arrays rather
     * than adjusting it.
     */
    class IncreaseListener implements View.OnClickListener {
        private RelativeLayout itemLayout;
        private int position;
        private DiscountEntity.ProductRight productRight;

        public IncreaseListener(int position, RelativeLayout itemLayout) {
            this.itemLayout = itemLayout;
            this.position = position;
            productRight = discountEntity.productRightList.get(position);
        }

        @Override
        public void onClick(final View button) {
            // Ignores the click once the total covers payAmount, once the row has used every
            // remaining coupon, or while the row is not selected.
            if (totalAmount >= payAmount)
                return;
            if (selectedCounts[position] >= remainingCounts[position])
                return;
            if (!selectedFlags[position])
                return;
            double unitPrice = Double.parseDouble(productRight.originalPrice) / 100;
            TextView dialogNum = (TextView) itemLayout.findViewById(R.id.tv_dialog_num);
            selectedCounts[position]++;
            if (selectedCounts[position] >= remainingCounts[position]) {
                selectedCounts[position] = remainingCounts[position];
            }
            dialogNum.setText(selectedCounts[position] + "");
            itemAmounts[position] = unitPrice * selectedCounts[position];
            // Rebuilt from scratch over all rows. Example for pay type 1 with payAmount 30: a
            // selected row priced "1000" going from 2 to 3 coupons gets itemAmounts 30.0. With
            // every other row at zero, totalAmount is 30.0, which disables and greys the rest.
            totalAmount = 0;
            for (int i = 0; i < itemAmounts.length; i++) {
                switch (payType) {
                case 1:
                    totalAmount += itemAmounts[i];
                    break;
                case 2:
                    totalAmount += selectedCounts[i];
                    break;
                }
            }
            // Once the total is covered, unselected or zero-count rows are disabled, and other
            // rows keep their earlier flag. While it is short, every row is re-enabled.
            if (totalAmount >= payAmount) {
                for (int i = 0; i < itemAmounts.length; i++) {
                    if (!selectedFlags[i] || selectedCounts[i] == 0) {
                        enabledFlags[i] = false;
                    }
                }
            } else {
                for (int i = 0; i < itemAmounts.length; i++) {
                    enabledFlags[i] = true;
                }
            }
            // Disabled rows that are still selected are not rebound. Enabled rows are rebound, so
            // the selected ones pick up the increase icon for a covered total.
            if (totalAmount >= payAmount) {
                for (int i = 0; i < enabledFlags.length; i++) {
                    if (!enabledFlags[i]) {
                        if (!selectedFlags[i]) {
                            bindInactiveItem(i, itemLayouts.get(i));
                        }
                    } else {
                        if (!selectedFlags[i]) {
                            bindUnselectedItem(i, itemLayouts.get(i));
                        } else
                            bindSelectedItem(i, itemLayouts.get(i));
                    }
                }
            } else {
                // While the total is still short, only enabled unselected rows are rebound. This
                // row's count text was updated above, and its icons stay as they were.
                for (int i = 0; i < enabledFlags.length; i++) {
                    if (enabledFlags[i] && !selectedFlags[i]) {
                        bindUnselectedItem(i, itemLayouts.get(i));
                    }
                }
            }
        }
    }

    /**
     * Removes one coupon from a selected row; reaching zero also deselects it.
     */
    class DecreaseListener implements View.OnClickListener {
        private RelativeLayout itemLayout;
        private DiscountEntity.ProductRight productRight;
        private int position;

        public DecreaseListener(int position, RelativeLayout itemLayout) {
            this.itemLayout = itemLayout;
            this.position = position;
            productRight = discountEntity.productRightList.get(position);
        }

        @Override
        public void onClick(View button) {
            if (!selectedFlags[position])
                return;
            double unitPrice = Double.parseDouble(productRight.originalPrice) / 100;
            TextView dialogNum = (TextView) itemLayout.findViewById(R.id.tv_dialog_num);
            selectedCounts[position]--;
            // Clamped at zero, so a row at 1 becomes unselected and its value drops out of the
            // total below.
            if (selectedCounts[position] <= 0) {
                selectedCounts[position] = 0;
                selectedFlags[position] = false;
            }
            dialogNum.setText(selectedCounts[position] + "");
            itemAmounts[position] = unitPrice * selectedCounts[position];
            // Rebuilt from all rows with the same per-type sums as in IncreaseListener.
            totalAmount = 0;
            for (int i = 0; i < itemAmounts.length; i++) {
                switch (payType) {
                case 1:
                    totalAmount += itemAmounts[i];
                    break;
                case 2:
                    totalAmount += selectedCounts[i];
                    break;
                }
            }
            // If the total still covers payAmount after the decrease, unselected and zero-count
            // rows are disabled and greyed, including this row if it just reached zero.
            if (totalAmount >= payAmount) {
                for (int i = 0; i < itemAmounts.length; i++) {
                    if (!selectedFlags[i] || selectedCounts[i] == 0) {
                        enabledFlags[i] = false;
                        bindInactiveItem(i, itemLayouts.get(i));
                    }
                }
            } else {
                // Otherwise every row is enabled and rebound by its count, which refreshes the
                // increase icons now that the total is short.
                for (int i = 0; i < itemAmounts.length; i++) {
                    enabledFlags[i] = true;
                    if (selectedCounts[i] == 0)
                        bindUnselectedItem(i, itemLayouts.get(i));
                    else
                        bindSelectedItem(i, itemLayouts.get(i));
                }
            }
        }
    }

    /**
     * Builds the expiry text. A null value shows "未知", and a value under 8 characters is shown as
     * given. Otherwise characters 0-3, 4-5 and 6-7 are joined with dashes, which needs at least 8
     * characters.
     */
    private String formatExpiry(String endTime) {
        String date = endTime;
        if (endTime == null) {
            date = "未知";
        } else {
            // Only this branch adds the "有效期至:" prefix; any characters past the eighth are
            // dropped.
            if (endTime.length() >= 8) {
                date = "有效期至:" + endTime.substring(0, 4) + "-"
                        + endTime.substring(4, 6) + "-" + endTime.substring(6, 8);
            }
        }
        return date;
    }
}
