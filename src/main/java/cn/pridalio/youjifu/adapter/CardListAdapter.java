package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CardVolumeEntity;

import java.util.ArrayList;

/**
 * The user's cards and coupons: name, then count left and expiry.
 */
public class CardListAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<CardVolumeEntity> data;

	public CardListAdapter(Context context, ArrayList<CardVolumeEntity> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		CardVolumeEntity entity = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getMerchandiseName());
		((TextView) convertView.findViewById(android.R.id.text2)).setText("可用" + entity.getNumber() + "张  有效期至" + entity.getExpireTime());
		return convertView;
	}
}
