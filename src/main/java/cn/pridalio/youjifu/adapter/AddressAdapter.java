package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.entity.ShouHuoAddressEntity;

import java.util.List;

/**
 * Delivery addresses: contact and phone, then the full address.
 */
public class AddressAdapter extends BaseAdapter {
	protected Context context;
	protected List<ShouHuoAddressEntity> data;

	public AddressAdapter(List<ShouHuoAddressEntity> data, Context context) {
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
		ShouHuoAddressEntity entity = data.get(position);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.realname + "  " + entity.telphone);
		((TextView) convertView.findViewById(android.R.id.text2)).setText((entity.areaInfo == null ? "" : entity.areaInfo) + entity.addrInfo);
		return convertView;
	}
}
