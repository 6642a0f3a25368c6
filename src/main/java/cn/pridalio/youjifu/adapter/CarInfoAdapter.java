package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CarInfoEntity;

import java.util.ArrayList;

/**
 * The user's cars: plate number, then the car park it is in.
 */
public class CarInfoAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<CarInfoEntity> data;

	public CarInfoAdapter(Context context, ArrayList<CarInfoEntity> data) {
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
		CarInfoEntity entity = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getCarNo());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.getParkName() == null ? "" : entity.getParkName());
		return convertView;
	}
}
