/*
 * Shows card-usage records as a list grouped by day. A header layout is visible only on the first
 * row of each run of rows that share a date. getDisplayDay collects those row indexes by comparing
 * the first 10 characters of each transDate with the previous row's, so rows are expected to
 * arrive ordered by date. Each getView recomputes the indexes, then fills the date label (昨天, 今天
 * or MM月dd日), the HH:mm time, the product name and the count, which is green with '+' for three
 * transaction codes and red otherwise. Dates are read by position in the form yyyy-MM-dd HH:mm:ss,
 * 19 characters long.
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
import cn.pridalio.youjifu.entity.CardUseLiuShuiEntity;
import cn.pridalio.youjifu.util.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CardUseLiuShuiAdapter extends BaseAdapter{
	private Context context;
	private ArrayList<CardUseLiuShuiEntity> data;
	/**
	 * Holds the date prefix of the previous row while getDisplayDay walks the list. It keeps its
	 * value between calls.
	 */
	private String lastDate = "";
	/**
	 * Indexes of rows that start a new date.
	 */
	private ArrayList<Integer> displayDays = new ArrayList<Integer>();
	public CardUseLiuShuiAdapter(Context context, ArrayList<CardUseLiuShuiEntity> data) {
		this.context = context;
		this.data = data;
	}
	/**
	 * 找到哪些条目需要显示时间
	 */
	private void getDisplayDay(){
		// Each transDate needs at least 10 characters, or substring throws. Neither list nor
		// lastDate is reset, so each call appends the same indexes again and leaves the set of
		// distinct indexes unchanged.
		for(int i=0; i<data.size(); i++){
			if(!(data.get(i).getTransDate().substring(0, 10).equals(lastDate))) {
				displayDays.add(i);
			}
			lastDate = data.get(i).getTransDate().substring(0, 10);
		}
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int arg0) {
		return data.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup arg2) {
		
		// Runs on every getView, so the header indexes follow the current contents of data.
		getDisplayDay();
		ViewHolder holder;
		if(cv == null){
			holder = new ViewHolder();
			cv = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.u_point_star_info, null);
			holder.tv_xinxi = (TextView) cv.findViewById(R.id.tv_xinxi);
			holder.tv_riqi = (TextView) cv.findViewById(R.id.tv_riqi);
			holder.tv_num = (TextView) cv.findViewById(R.id.tv_num);
			holder.tv_shijian = (TextView) cv.findViewById(R.id.tv_shijian);
			holder.shiyongmingxiLayout = (RelativeLayout) cv.findViewById(R.id.shiyongmingxiLayout);
			holder.textView1 = (TextView) cv.findViewById(R.id.textView1);
			cv.setTag(holder);
		}else{
			holder = (ViewHolder) cv.getTag();
		}
		holder.tv_riqi.setText(StringFormatRQ(data.get(position).getTransDate(), holder.shiyongmingxiLayout,position));
		holder.tv_shijian.setText(StringFormat(data.get(position).getTransDate()));
		holder.tv_xinxi.setText(data.get(position).getProdName());
		// These three codes are shown with a '+' in green. All other codes, including 02200473,
		// show the raw count in red.
		if(data.get(position).getTransCode().equals("02200471")||data.get(position).getTransCode().equals("02209003") || data.get(position).getTransCode().equals("02200481")){
			holder.tv_num.setText("+"+data.get(position).getTransCount());
			holder.tv_num.setTextColor(0xFF2CA12A);
			holder.textView1.setTextColor(0xFF2CA12A);
		}else if(data.get(position).getTransCode().equals("02200473")){
			holder.tv_num.setText(data.get(position).getTransCount()+"");
			holder.tv_num.setTextColor(0xFFFF5757);
			holder.textView1.setTextColor(0xFFFF5757);
		}else{
			holder.tv_num.setTextColor(0xFFFF5757);
			holder.textView1.setTextColor(0xFFFF5757);
			holder.tv_num.setText(data.get(position).getTransCount()+"");
		}
		// Suffix label that takes the same colour as the count.
		holder.textView1.setText("张");
		return cv;
	}
	
	/**
	 * 字符串转换格式
	 */
	private String StringFormatRQ(String tempStr, RelativeLayout shiyongmingxiLayout,int position) {
		// Shows the header when position is in displayDays and hides it otherwise. This also
		// resets a recycled row that last showed a header.
		for(int i=0; i<displayDays.size(); i++) {
			if(position == (int)displayDays.get(i))
			{
				shiyongmingxiLayout.setVisibility(View.VISIBLE);
				break;
			}
			shiyongmingxiLayout.setVisibility(View.GONE);
		}
		//需要验证具体时间格式 
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd");   
		String date = formatter.format(new Date(System.currentTimeMillis()));
		// Rebuilds yyyyMMdd from the dashed date. It matches only if CommonUtil.yesterday()
		// returns that same eight-digit form. "Yesterday" is tested before the today and month
		// checks.
		if(tempStr.length() == 19 && (tempStr.substring(0, 4) + tempStr.substring(5, 7) + tempStr.substring(8, 10)).equals(CommonUtil.yesterday())){
			tempStr = "昨天";
		}else if(tempStr.length() == 19 &&  tempStr.substring(0, 4).equals(date.substring(0, 4))){
			if(tempStr.substring(5, 7).equals(date.substring(4, 6))){
				if(tempStr.substring(8, 10).equals(date.substring(6, 8))){
					tempStr = "今天";
				} else {
					tempStr = tempStr.substring(5,7)+"月"+tempStr.substring(8,10)+"日";
				}
			} else {
				tempStr = tempStr.substring(5,7)+"月"+tempStr.substring(8,10)+"日";
			}
		}else {
			// Other years and strings not 19 long still use characters 5–10, so any input shorter
			// than 10 characters throws.
			tempStr = tempStr.substring(5,7)+"月"+tempStr.substring(8,10)+"日";
		}
		
		return tempStr;
	}
	private String StringFormat(String tempStr) {

		// For a 19-character date, characters 11–16 are the HH:mm part. Any other length is
		// returned unchanged.
		if (tempStr.length() == 19) {
			tempStr = tempStr.substring(11, 16);
		}
		return tempStr;
	}
	class ViewHolder{
		TextView tv_xinxi;
		TextView tv_riqi;
		TextView tv_num;
		TextView tv_shijian;
		public TextView textView1;
		public RelativeLayout shiyongmingxiLayout;
	}
}
