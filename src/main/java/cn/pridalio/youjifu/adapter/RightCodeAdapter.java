package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.RightCodeEntity;

import java.util.ArrayList;

/**
 * The redemption codes of a card.
 */
public class RightCodeAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<RightCodeEntity> data;

	public RightCodeAdapter(Context context, ArrayList<RightCodeEntity> data) {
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
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		RightCodeEntity entity = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getRightCode());
		return convertView;
	}
}
