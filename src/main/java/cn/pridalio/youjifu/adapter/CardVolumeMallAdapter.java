/*
 * Adapter over a list of CardVolumeMallEntity that inflates card_volume_mall_item rows and keeps
 * each row's views in a ViewHelper stored as the view tag. setListData swaps in a new list and
 * tells the attached list view to refresh. The list must never be null, because getCount calls
 * size() on it.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.CardVolumeMallEntity;

import java.util.ArrayList;

public class CardVolumeMallAdapter extends BaseAdapter{
	
	private Context context;
	private ArrayList<CardVolumeMallEntity> mList;
	public CardVolumeMallAdapter(Context context, ArrayList<CardVolumeMallEntity> list) {
		this.context = context;
		this.mList = list;
	}
	
	/**
	 * Replaces the list reference rather than copying it. notifyDataSetChanged makes the list view
	 * query getCount and getView again.
	 */
	public void setListData(ArrayList<CardVolumeMallEntity> List) {
		mList = List;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CardVolumeMallEntity entity = mList.get(position);
		// Only a fresh row is inflated and given a new ViewHelper tag. A recycled row keeps its
		// existing tag.
		if (convertView == null) {
			ViewHelper helper = new ViewHelper();
			convertView = LayoutInflater.from(context).inflate(R.layout.card_volume_mall_item,null);
			helper.icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			helper.title = (TextView) convertView.findViewById(R.id.tv_title);
			helper.context = (TextView) convertView.findViewById(R.id.tv_context);
			helper.price = (TextView) convertView.findViewById(R.id.tv_price);
			convertView.setTag(helper);
		}else{
			ViewHelper helper = (ViewHelper) convertView.getTag();
		}
		
		
		
		return convertView;
	}
	
	public class ViewHelper {
		public ImageView icon;
		public TextView title;
		public TextView context;
		public TextView price;
	}
}
