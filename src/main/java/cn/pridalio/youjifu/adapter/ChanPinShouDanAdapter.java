/*
 * Lists product payments received, grouped by day. Rows whose date part (the first 8 characters of
 * createDateTime, read by position as yyyyMMddHHmmss) differs from the previous row show a header
 * and a top line. getDisplayDay fills the header indexes and is not called from getView, so the
 * owner must call it once the data is in place and before the rows are drawn. Each row shows the
 * product name, the HH:mm time, the payer's nickname, the amount as a positive number with '+',
 * and a date label of 昨天, 今天 or MM月dd日.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.MyProductListEntity;
import cn.pridalio.youjifu.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ChanPinShouDanAdapter extends BaseAdapter{

	private ArrayList<MyProductListEntity> data;
	private Context context;
	/**
	 * Date prefix of the previous row while getDisplayDay walks the list. It is kept between
	 * calls.
	 */
	private String lastDate = "";
	private ArrayList<Integer> displayDays= new ArrayList<Integer>();
	public ChanPinShouDanAdapter(Context context, ArrayList<MyProductListEntity> data) {
		this.context = context;
		this.data = data;
	}
	
	/**
	 * 找到哪些条目需要显示时间
	 */
	public void getDisplayDay(){
		// Each createDateTime needs at least 8 characters. Calling this again appends the same
		// indexes without changing which indexes are present.
		for(int i=0; i<data.size(); i++){
			if(!(data.get(i).getCreateDateTime().substring(0, 8).equals(lastDate))) {
				displayDays.add(i);
			}
			lastDate = data.get(i).getCreateDateTime().substring(0, 8);
		}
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
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup arg2) {
		
		ViewHolder holder;
		if(cv == null){
			holder = new ViewHolder();
			cv = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chanpin_shoudan_item, null);
			holder.tv_xinxi = (TextView) cv.findViewById(R.id.tv_xinxi);
			holder.tv_riqi = (TextView) cv.findViewById(R.id.tv_riqi);
			holder.tv_num = (TextView) cv.findViewById(R.id.tv_num);
			holder.tv_name = (TextView) cv.findViewById(R.id.tv_name);
			holder.tv_shijian = (TextView) cv.findViewById(R.id.tv_shijian);
			holder.shiyongmingxiLayout = (RelativeLayout) cv.findViewById(R.id.shiyongmingxiLayout);
			holder.lastTopLine = (TextView) cv.findViewById(R.id.top_line);
			cv.setTag(holder);
		}else{
			holder = (ViewHolder) cv.getTag();
		}
		holder.tv_xinxi.setText(data.get(position).getProdName());
		holder.tv_shijian.setText(StringFormat(data.get(position).getCreateDateTime()));
		// transAmount must parse as an int, or parseInt throws. The sign is dropped, so "-50" is
		// shown as "+50".
		holder.tv_num.setText("+"+Math.abs(Integer.parseInt(data.get(position).getTransAmount())));
		holder.tv_name.setText("付款人:"+data.get(position).getPayNickName());
		holder.tv_riqi.setText(StringFormatRQ(data.get(position).getCreateDateTime(), holder.shiyongmingxiLayout,position, holder.lastTopLine));
		return cv;
	}
	/**
	 * 字符串转换格式
	 */
	private String StringFormatRQ(String tempStr, RelativeLayout shiyongmingxiLayout,int position, TextView lastTopLine) {
		// If getDisplayDay was never called, displayDays is empty, the loop does not run, and the
		// header and top line keep whatever visibility the row already had.
		for(int i=0; i<displayDays.size(); i++) {
			if(position == (int)displayDays.get(i))
			{
				shiyongmingxiLayout.setVisibility(View.VISIBLE);
				lastTopLine.setVisibility(View.VISIBLE);
				break;
			}
			shiyongmingxiLayout.setVisibility(View.GONE);
			lastTopLine.setVisibility(View.GONE);
		}
		//需要验证具体时间格式 
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");   
		String date = formatter.format(new Date(System.currentTimeMillis()));
		// Matches only a 14-character value whose first characters equal CommonUtil.yesterday().
		// It is checked before the today and month comparisons.
		if(tempStr.length()==14 && tempStr.startsWith(CommonUtil.yesterday())){
			tempStr = "昨天";
		}else if(tempStr.length()==14 &&tempStr.substring(0, 4).equals(date.substring(0, 4))){
			if(tempStr.substring(4, 6).equals(date.substring(4, 6))){
				if(tempStr.substring(6, 8).equals(date.substring(6, 8))){
					tempStr = "今天";
				} else {
					tempStr = tempStr.substring(4,6)+"月"+tempStr.substring(6,8)+"日";
				}
			} else {
				tempStr = tempStr.substring(4,6)+"月"+tempStr.substring(6,8)+"日";
			}
		}else {
			// Other years and lengths still read characters 4–8 as month and day, so input shorter
			// than 8 characters throws.
			tempStr = tempStr.substring(4,6)+"月"+tempStr.substring(6,8)+"日";
		}
		
		return tempStr;
	}

	private String StringFormat(String tempStr) {

		// For a 14-character value, digits 8–11 give the time, so "0930" becomes "09:30". Any
		// other length is returned unchanged.
		if (tempStr.length() == 14) {
			
			tempStr = tempStr.substring(8, 10)+":"+tempStr.substring(10, 12);
		}
		return tempStr;
	}
		
	
	class ViewHolder{
		TextView tv_xinxi;
		TextView tv_riqi;
		TextView tv_num;
		TextView tv_shijian;
		TextView tv_name;
		RelativeLayout shiyongmingxiLayout;
		TextView lastTopLine;
	}
}
