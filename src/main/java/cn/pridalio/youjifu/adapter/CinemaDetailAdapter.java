/*
 * Lists showtimes for one cinema with start and end time, version, hall and market price. Each row
 * checks its stop-sale time. While that time lies in the future, the row is orange, shows the
 * exclusive price and is clickable; otherwise it is grey and its click is removed. A tap hands the
 * plan to the hosting cinema detail activity, which is asked first for the hall and then for seat
 * status.
 */
package cn.pridalio.youjifu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.FilmActivity_CinemaDetail;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.PlanEntity;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class CinemaDetailAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<PlanEntity> mList;
	private DecimalFormat df;
	private FilmActivity_CinemaDetail activity;
	
	public CinemaDetailAdapter(Context context,ArrayList<PlanEntity> list) {
		this.context = context;
		this.mList = list;
		// The context must be FilmActivity_CinemaDetail; any other context makes this cast throw
		// ClassCastException.
		activity = (FilmActivity_CinemaDetail) this.context;
		// Two decimals and at least one integer digit: 35.5 shows as 35.50 and 0 as 0.00.
		df = new DecimalFormat("#0.00");
	}
	public void setListData(ArrayList<PlanEntity> list){
		this.mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public PlanEntity getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHelper helper = null;
		if (convertView == null) {
			helper = new ViewHelper();
			convertView = LayoutInflater.from(context).inflate(R.layout.cinema_detail_adapter_item, null);
			helper.bt_pay = (TextView) convertView.findViewById(R.id.bt_pay);
			helper.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
			helper.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
			helper.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			helper.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			helper.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			helper.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
			helper.rl_cinema_item = (RelativeLayout) convertView.findViewById(R.id.rl_cinema_item);
			convertView.setTag(helper);
		} else {
			helper = (ViewHelper) convertView.getTag();
		}
		
		PlanEntity entity = getItem(position);
		
		helper.tv_start_time.setText(timeformat(entity.getShowTime()));
		helper.tv_end_time.setText(timeformat(entity.getEndTime())+"结束");
		helper.tv_type.setText(entity.getShowVersion());
		helper.tv_address.setText(entity.getHallName());
		double mp=0.00;
		try {
			// The market price is in hundredths, so 3550 gives 35.50; any exception while reading
			// it leaves 0.00.
			mp = entity.getMarketPrice().intValue()/100.0;
		} catch (Exception e) {
		}
		helper.tv_price.setText(df.format(mp));
		// isExpired returns true while the stop-sale time is still ahead, so this branch covers a
		// time that has passed or failed to parse.
		if(!isExpired(entity.getStopSaleTime())){
			// 未卖票
			helper.bt_pay.setBackgroundResource(R.drawable.my_corners_a3a3a3);
			helper.bt_pay.setTextColor(0xffA3A3A3);
			helper.tv_price.setTextColor(0xffA3A3A3);
			helper.tv_yuan.setTextColor(0xffA3A3A3);
			// Clears any listener left on a recycled row so a showing whose sale has closed cannot
			// be tapped.
			helper.rl_cinema_item.setOnClickListener(null);
		}else{
			helper.bt_pay.setBackgroundResource(R.drawable.my_corners_ff4200);
			helper.bt_pay.setTextColor(0xffFF4200);
			helper.tv_price.setTextColor(0xffFF4200);
			helper.tv_yuan.setTextColor(0xffFF4200);
			Double price=0.0;
			try {
				// A missing or non-numeric low price falls back to 0, which hides the pay button.
				price = Double.parseDouble(entity.getLowPrice())/100.0;
			} catch (Exception e) {
			}
			if(price == 0.0){
				helper.bt_pay.setVisibility(View.GONE);
			}else{
				helper.bt_pay.setVisibility(View.VISIBLE);
			}
			helper.bt_pay.setText("券专享"+df.format(price));
			// The listener keeps only the position and reads mList at click time.
			helper.rl_cinema_item.setOnClickListener(new RelativeLayoutClickListener(position));
		}
		return convertView;
	}
	
	//将yyyyMMddHHmmss格式的时间转换为HH:mm
	private String timeformat(String time)
    {
		String str = time;
        // Takes hour and minute from characters 8–11 of a yyyyMMddHHmmss string, so HHmm of 1930
        // gives 19:30; the input needs at least 12 characters.
        str = time.substring(8, 10)+":"+time.substring(10, 12);
        return  str;
    }
	
	@SuppressLint("SimpleDateFormat")
	private boolean isExpired(String str){
		boolean flag = false;
		// Parses in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		try {
			long millionSeconds = sdf.parse(str).getTime();
			if(System.currentTimeMillis() < millionSeconds){
				//未过期
				flag = true;
			}
		} catch (ParseException e) {
			// A parse failure leaves the result false, which greys the row out.
			e.printStackTrace();
		}
		return flag;
	}
	class RelativeLayoutClickListener implements View.OnClickListener {

		private int position;
		
		public RelativeLayoutClickListener(int position){
			this.position = position;
		}
		
		@Override
		public void onClick(View v) { 
			// Hall first, then seat status, both for the plan at the clicked position.
			activity.getHall(mList.get(position));
			activity.getSeatStatus(mList.get(position));
		}
	}

	public class ViewHelper{
		public TextView bt_pay;
		public TextView tv_start_time;
		public TextView tv_end_time;
		public TextView tv_type;
		public TextView tv_address;
		public TextView tv_price;
		public TextView tv_yuan;
		public RelativeLayout rl_cinema_item;
	}
}
