package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.CopyOfPlanEntity;

import java.util.ArrayList;

/**
 * Showings of a film: time and hall, then language, version and price (yuan).
 */
public class PlanListAdapter extends BaseAdapter {
	protected Context context;
	protected ArrayList<CopyOfPlanEntity.PlanEntity> data;

	public PlanListAdapter(Context context, ArrayList<CopyOfPlanEntity.PlanEntity> data) {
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
		CopyOfPlanEntity.PlanEntity entity = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.showTime + "  " + entity.hallName);
		((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.language + " " + entity.showVersion + "  " + entity.salePrice + "元");
		return convertView;
	}
}
