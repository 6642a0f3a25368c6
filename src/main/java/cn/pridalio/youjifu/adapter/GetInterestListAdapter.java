/*
 * A given convertView is reused, otherwise u_point_star_info is inflated. The row's four text
 * views are filled from the item: product name, "x" plus the amount, the money in yuan, and the
 * validity shown as start " - " end.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.QueryInterestResultEntity;

import java.text.DecimalFormat;
import java.util.List;

/**
 * The interests (权益) found for an exchange code: name, count, value (cents) and validity, in the
 * row of the U-point history list.
 */
public class GetInterestListAdapter extends DataListAdapter<QueryInterestResultEntity> {
	/**
	 * There is one formatter per adapter, always giving two decimals.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	public GetInterestListAdapter(List<QueryInterestResultEntity> data, Context context) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with no parent leaves the row without its layout's root layout params; the
			// list supplies defaults when it attaches the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.u_point_star_info, null);
		}
		QueryInterestResultEntity entity = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_xinxi)).setText(entity.prodName);
		((TextView) convertView.findViewById(R.id.tv_num)).setText("x" + entity.transAmount);
		// The raw transMoney is kept as the fallback. It is parsed as cents and divided by 100, so
		// "1250" gives "12.50元". If it is null or not a number, the exception leaves the raw
		// string shown without "元".
		String money = entity.transMoney;
		try {
			money = df.format(Double.parseDouble(entity.transMoney) / 100) + "元";
		} catch (Exception e) {
			// shown as sent
		}
		((TextView) convertView.findViewById(R.id.textView1)).setText(money);
		((TextView) convertView.findViewById(R.id.tv_shijian)).setText(entity.expireStartTime + " - " + entity.expireEndTime);
		return convertView;
	}
}
