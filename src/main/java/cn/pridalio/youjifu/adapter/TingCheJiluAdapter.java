/*
 * Adapts a list of parking records into rows of plate, car park, entry and exit time, fee and stay
 * length, with a day header over the first row of each exit day. The constructor keeps the
 * caller's list and runs init, which writes each header label into the entity's WhichDay. getView
 * only reads that field, so after the list changes init must run again for the headers to match.
 * Times are 14-digit yyyyMMddHHmmss strings.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.TingCheJiLuEntity;
import cn.pridalio.youjifu.util.CommonUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 停车记录
 */
public class TingCheJiluAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<TingCheJiLuEntity> data;
	private DecimalFormat df;
	/**
	 * Label of the current run of equal days, used once the previous row's label has been cleared
	 * to null; it starts null and keeps its value across init calls.
	 */
	private String mTag;

	public TingCheJiluAdapter(Context context, ArrayList<TingCheJiLuEntity> data) {
		this.context = context;
		this.data = data;
		init();
	}

	/**
	 * Labels rows by exit day: "今天" for today, "昨天" for the day before,
	 * otherwise "M月D日" without leading zeros. Within a run of consecutive rows with the same
	 * label, only the first keeps it and the rest get null, so the header shows once per day. Rows
	 * whose exit time isn't 14 characters are left unlabeled.
	 */
	public void init() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String date = formatter.format(new Date(System.currentTimeMillis()));
		String yesterday = CommonUtil.yesterday();
		for (int i = 0; i < data.size(); i++) {
			TingCheJiLuEntity entity = data.get(i);
			String temp = entity.getOutputTime();
			if (temp.length() == 14) {
				// Integer.parseInt drops leading zeros, so month 03 and day 07 give "3月7日"; a
				// non-digit month or day throws NumberFormatException out of init and the
				// constructor.
				int mM = Integer.parseInt(temp.substring(4, 6));
				int mD = Integer.parseInt(temp.substring(6, 8));
				if (temp.startsWith(yesterday)) {
					entity.WhichDay = "昨天";
				} else if (temp.startsWith(date)) {
					entity.WhichDay = "今天";
				} else {
					entity.WhichDay = String.valueOf(mM) + "月" + mD + "日";
				}
				if(i>0){
					// A blanked previous row is compared through mTag instead. For three rows on
					// one day, row 1 matches row 0 and saves its label in mTag, then row 2
					// compares against mTag because row 1 is now null.
					if(entity.WhichDay.equals(data.get(i - 1).WhichDay==null?mTag:data.get(i - 1).WhichDay)){
						if(data.get(i - 1).WhichDay!=null){
							mTag = data.get(i - 1).WhichDay;
						}
						entity.WhichDay = null;
					}
					
				}
			}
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
		return position;
	}

	public ArrayList<TingCheJiLuEntity> getData() {
		return data;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.ting_che_ji_lu_adapter, null);
			holder.tv_car_num = (TextView) convertView.findViewById(R.id.tv_car_num);
			holder.tv_park_name = (TextView) convertView.findViewById(R.id.tv_park_name);
			holder.tv_intime = (TextView) convertView.findViewById(R.id.tv_intime);
			holder.tv_outtime = (TextView) convertView.findViewById(R.id.tv_outtime);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_timeCount = (TextView) convertView.findViewById(R.id.tv_timeCount);
			holder.tv_tag = (TextView) convertView.findViewById(R.id.tv_tag);
			holder.top_line = convertView.findViewById(R.id.top_line);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
       
		// Setting GONE matters because a recycled view may still show an older header.
		if(data.get(position).WhichDay!=null){
			holder.tv_tag.setVisibility(View.VISIBLE);
			holder.tv_tag.setText(data.get(position).WhichDay);
		}else{
			holder.tv_tag.setVisibility(View.GONE);
		}
		holder.tv_car_num.setText("车牌号：" + data.get(position).getMediaNo());
		holder.tv_park_name.setText(data.get(position).getParkName());
		holder.tv_intime.setText("入场：" + StringFormat(data.get(position).getInputTime()));
		holder.tv_outtime.setText("出场：" + StringFormat(data.get(position).getOutputTime()));
		df = new DecimalFormat("#######0.00");// 格式化小数，不足的补0
		// Amount is in cents: "1234" shows as "￥12.34", padded to two decimals; an empty or
		// non-numeric amount throws out of getView.
		holder.tv_amount.setText("￥" + df.format(Double.parseDouble(data.get(position).getAmount()) / 100));
		String timeText = "";
		try {
			String timeCount;
			// An empty duration counts as zero seconds and shows "0秒"; any exception here, such as
			// a null duration, leaves the text blank.
			if (data.get(position).getTimeCount().equals("")) {
				timeCount = "0";
			} else {
				timeCount = data.get(position).getTimeCount();
			}
			timeText = mTimeformat(timeCount);
		} catch (Exception e) {
			e.printStackTrace();
		}
		holder.tv_timeCount.setText(timeText);

		return convertView;
	}

	class ViewHolder {
		TextView tv_car_num, tv_park_name, tv_intime, tv_outtime, tv_amount, tv_timeCount, tv_tag;
		View top_line;
	}

	private CharSequence StringFormat(String inputTime) {
		String str = null;
		try {
			// Turns yyyyMMddHHmmss into yyyy.MM.dd HH:mm:ss; substring(12) keeps every remaining
			// character, and a string shorter than 12 throws and is returned unchanged.
			str = inputTime.substring(0, 4) + "." + inputTime.substring(4, 6) + "." + inputTime.substring(6, 8) + " " + inputTime.subSequence(8, 10) + ":"
					+ inputTime.substring(10, 12) + ":" + inputTime.substring(12);
		} catch (Exception e) {
			e.printStackTrace();
			str = inputTime;
		}
		return str;
	}

	private String mTimeformat(String timeCount) {
		String temp = "";
		try {
			int count = Integer.parseInt(timeCount);
			// A minute or more is rounded up to whole minutes: 61 s becomes 120 s, "2分"; 3599 s
			// becomes 3600 s, "1小时0分". Under 60, including negative counts, it shows as seconds.
			if (count >= 60) {
				count = (count + 59) / 60 * 60;
			}
			if (count < 60) {
				temp = count + "秒";
				return temp;
			} else if (count >= 60 && count < 60 * 60) {
				temp = count % 3600 / 60 + (count % 3600 / 60.0 > count % 3600 / 60 ? 1 : 0) + "分";
				return temp;
			} else if (count >= 60 * 60 && count < 60 * 60 * 24) {
				temp = count / 3600 + "小时" + (count % 3600 / 60 + (count % 3600 / 60.0 > count % 3600 / 60 ? 1 : 0)) + "分";
				return temp;
			} else if (count >= 60 * 60 * 24) {
				temp = count / (60 * 60 * 24) + "天" + count % (60 * 60 * 24) / 3600 + "小时" + (count % 3600 / 60 + (count % 3600 / 60.0 > count % 3600 / 60 ? 1 : 0))
						+ "分";
				return temp;
			}
		} catch (Exception e) {
			// A value that doesn't parse as an int is shown as given, and an empty one uses the
			// default info string.
			if (timeCount.isEmpty()) {
				temp = context.getString(R.string.car_default_info);
			} else {
				temp = timeCount;
			}
		}
		return temp;
	}
}
