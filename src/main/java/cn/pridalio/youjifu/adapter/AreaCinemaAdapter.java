package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.AreaCEntity;

import java.util.ArrayList;

/**
 * One cell per city district of the cinema filter.
 */
public class AreaCinemaAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<AreaCEntity> data;

	public AreaCinemaAdapter(Context context, ArrayList<AreaCEntity> data) {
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
		AreaCEntity entity = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getAreaName());
		return convertView;
	}
}
