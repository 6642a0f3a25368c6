/*
 * Lists parking lots from a ParkingEntity list. Each recycled row gets its name, address, space
 * counts, charging rule and distance, with fixed labels. The constructor's list is read directly,
 * so changes to it show after the adapter is told to refresh.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.ParkingEntity;

import java.util.ArrayList;

/**
 * 停车场适配器
 */
public class GarageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ParkingEntity> data=null;
	private Context context;
	
	public GarageAdapter(Context context,ArrayList<ParkingEntity> data){
		inflater=(LayoutInflater)context.
				getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.data=data;
		this.context=context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ParkingEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup viewgroup) {
		ViewHolder vh = null;
		if(cv==null){
			vh=new ViewHolder();
			cv=inflater.inflate(R.layout.garage_adapter,null);
			vh.tv_name=(TextView) cv.findViewById(R.id.tv_name);
			vh.tv_address=(TextView) cv.findViewById(R.id.tv_address);
			vh.tv_parking_spaces=(TextView) cv.findViewById(R.id.tv_parking_spaces);
			vh.tv_unit_price=(TextView) cv.findViewById(R.id.tv_unit_price);
			vh.tv_distance = (TextView) cv.findViewById(R.id.tv_distance);
			cv.setTag(vh);
		}else{
			vh=(ViewHolder) cv.getTag();
		}
		final ParkingEntity entity=data.get(position);
			// A null entry makes getView return null instead of a row.
			if(entity==null){
				return null;
			}
		//给控件赋值
		vh.tv_name.setText(entity.getParkName());
		vh.tv_address.setText("地址:"+entity.getAddr());
		// Remaining spaces come before the total, so 12 and 80 give "车位:12(剩余)80(总)".
		vh.tv_parking_spaces.setText("车位:"+entity.getSurplusSpace()+"(剩余)"+entity.getTotalSpace()+"(总)");
		vh.tv_unit_price.setText("收费标准:"+
				(entity.getBillRule().isEmpty()?"未知":entity.getBillRule()+"元/小时"));
		vh.tv_distance.setText(entity.getDistance());
		return cv;
	}
	
	class ViewHolder{
		private TextView tv_name,tv_address,tv_parking_spaces,tv_unit_price,tv_distance;
	}
	
}
