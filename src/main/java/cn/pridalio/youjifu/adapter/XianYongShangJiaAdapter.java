/*
 * Shows the shops where a card can be used in the garage row layout. The constructor takes the
 * list before the context, unlike the other adapters. getView inflates a row only when none is
 * recycled, then writes the name, the address and the phone into it; the phone goes into the
 * distance field.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.LimitShopsEntity;

import java.util.ArrayList;

/**
 * The shops where a card may be used (限用商家): name, address and phone, in the shop row of the
 * garage list.
 */
public class XianYongShangJiaAdapter extends DataListAdapter<LimitShopsEntity> {

	public XianYongShangJiaAdapter(ArrayList<LimitShopsEntity> data, Context context) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.garage_adapter, null);
			// Hidden only when the row is first inflated; recycled rows stay hidden because
			// nothing here makes these views visible again.
			convertView.findViewById(R.id.tv_unit_price).setVisibility(View.GONE);
			convertView.findViewById(R.id.tv_parking_spaces).setVisibility(View.GONE);
		}
		LimitShopsEntity entity = data.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(entity.getShopName());
		((TextView) convertView.findViewById(R.id.tv_address)).setText(entity.getShopAdrr());
		((TextView) convertView.findViewById(R.id.tv_distance)).setText(entity.getPhone());
		return convertView;
	}
}
