package cn.pridalio.youjifu.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import cn.pridalio.youjifu.entity.DiscountEntity;

/**
 * Confirm button. On the gift screen it closes the confirmation and gives the cards; on the
 * coupon screen it hands the chosen coupons back (each with the count chosen as recommendNum,
 * under the extra "ProductRightList" the screen was given them in).
 */
class ConfirmClickListener implements View.OnClickListener {
	private MyCardDetailsActivity_1 giftActivity;
	private AlertDialog dialog;
	private WXPayEntityActivity_CardUse couponActivity;

	ConfirmClickListener(MyCardDetailsActivity_1 activity, AlertDialog dialog) {
		this.giftActivity = activity;
		this.dialog = dialog;
	}

	ConfirmClickListener(WXPayEntityActivity_CardUse activity) {
		this.couponActivity = activity;
	}

	@Override
	public void onClick(View v) {
		if (giftActivity != null) {
			dialog.dismiss();
			giftActivity.giveCode();
			return;
		}
		ArrayList<DiscountEntity.ProductRight> chosen = new ArrayList<DiscountEntity.ProductRight>();
		ArrayList<DiscountEntity.ProductRight> all = couponActivity.discountEntity.productRightList;
		for (int i = 0; i < all.size(); i++) {
			if (couponActivity.selectedFlags[i]) {
				all.get(i).recommendNum = String.valueOf(couponActivity.selectedCounts[i]);
				chosen.add(all.get(i));
			}
		}
		Intent data = new Intent();
		data.putExtra("ProductRightList", chosen);
		couponActivity.setResult(Activity.RESULT_OK, data);
		couponActivity.finish();
	}
}
