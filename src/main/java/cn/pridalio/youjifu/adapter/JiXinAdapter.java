/*
 * Lists U-coin top-up and spending records. getDisplayDay must run over the data before the list
 * is drawn. It records the index of each row that starts a new day, and getView shows the day
 * header and top line only for those rows. Each row shows its day as 今天, 昨天 or a month and day,
 * its time as hours and minutes, and its amount colored by sign.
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
import cn.pridalio.youjifu.entity.StarHistoryEntity;
import cn.pridalio.youjifu.util.CommonUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * U币充值与消费记录适配器
 */
public class JiXinAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<StarHistoryEntity> data = null;
	private String lastDate = "";
	/**
	 * Indices of rows whose day differs from the row before; only getDisplayDay fills it.
	 */
	private ArrayList<Integer> displayDays = new ArrayList<Integer>();
	private TextView lastTopLine;

	public JiXinAdapter(Context context, ArrayList<StarHistoryEntity> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Compares the first ten characters of each transDate with those of the previous row. If rows
	 * 0 and 1 share a day and row 2 starts another, displayDays becomes [0, 2]. Neither
	 * displayDays nor lastDate is reset, so each call adds to what earlier calls built.
	 */
	public void getDisplayDay() {
		for (int i = 0; i < data.size(); i++) {
			if (!data.get(i).getTransDate().substring(0, 10).equals(lastDate)) {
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
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View cv, ViewGroup viewgroup) {
		ViewHolder vh = null;
		if (cv == null) {
			vh = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
			cv = inflater.inflate(R.layout.u_point_star_info, null);
			vh.tv_xinxi = (TextView) cv.findViewById(R.id.tv_xinxi);
			vh.tv_riqi = (TextView) cv.findViewById(R.id.tv_riqi);
			vh.tv_num = (TextView) cv.findViewById(R.id.tv_num);
			vh.textView1 = (TextView) cv.findViewById(R.id.textView1);
			vh.tv_shijian = (TextView) cv.findViewById(R.id.tv_shijian);
			vh.shiyongmingxiLayout = (RelativeLayout) cv.findViewById(R.id.shiyongmingxiLayout);
			vh.lastTopLine = (TextView) cv.findViewById(R.id.top_line);
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		vh.tv_riqi.setText(StringFormatRQ(data.get(position).getSysDate(), vh.shiyongmingxiLayout, position,
				vh.lastTopLine));
		vh.tv_shijian.setText(StringFormat(data.get(position).getSysDate()));
		DecimalFormat df = new DecimalFormat("######0.00");
		// A count above zero is a top-up shown with "+", so 12.5 becomes "+12.50". Zero or less is
		// shown as spending with its own sign, so -3 becomes "-3.00".
		if (data.get(position).getTransCount() > 0) {
			vh.tv_xinxi.setText("U币充值");
			vh.tv_num.setText("+" + df.format(data.get(position).getTransCount()));
			int color = 0xff2ca12a;
			vh.tv_num.setTextColor(color);
			vh.textView1.setTextColor(color);
		} else {
			vh.tv_xinxi.setText("U币消费");
			int color = 0xffff5757;
			vh.tv_num.setTextColor(color);
			vh.textView1.setTextColor(color);
			vh.tv_num.setText(df.format(data.get(position).getTransCount()) + "");
		}
		return cv;
	}

	private String StringFormatRQ(String tempStr, RelativeLayout shiyongmingxiLayout, int position, TextView topLine) {
		// Each miss before a match hides the header, and a match shows it and stops. With an empty
		// displayDays the loop never runs, so the recycled row keeps its last visibility.
		for (int i = 0; i < displayDays.size(); i++) {
			if (position == displayDays.get(i)) {
				shiyongmingxiLayout.setVisibility(View.VISIBLE);
				topLine.setVisibility(View.VISIBLE);
				break;
			}
			shiyongmingxiLayout.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
		}
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		String sysdate = df.format(new Date(System.currentTimeMillis()));
		// A 19-character date is read with the year at 0-3, the month at 5-6 and the day at 8-9.
		// These are compared with today's yyyyMMdd and then with CommonUtil.yesterday().
		if (tempStr.length() == 19) {
			if (tempStr.substring(0, 4).equals(sysdate.substring(0, 4))) {
				if (tempStr.substring(5, 7).equals(sysdate.substring(4, 6))) {
					if (tempStr.substring(8, 10).equals(sysdate.substring(6, 8))) {
						return "今天";
					}
				}
			}
			if ((tempStr.substring(0, 4) + tempStr.substring(5, 7) + tempStr.substring(8, 10)).equals(CommonUtil.yesterday())) {
				return "昨天";
			}
			return tempStr.substring(5, 7) + "月" + tempStr.substring(8, 10) + "日";
		}
		// Other lengths still take the month and day from the same positions, so a string shorter
		// than 10 characters throws.
		return tempStr.substring(5, 7) + "月" + tempStr.substring(8, 10) + "日";
	}

	private String StringFormat(String tempStr) {
		// Characters 11 to 15 of a 19-character date give the hours and minutes; other strings are
		// returned as given.
		if (tempStr.length() == 19)
			return tempStr.substring(11, 16);
		return tempStr;
	}

	class ViewHolder {
		public TextView tv_xinxi;
		public TextView tv_riqi;
		public TextView tv_shijian;
		public TextView tv_num;
		public TextView textView1;
		public RelativeLayout shiyongmingxiLayout;
		public TextView lastTopLine;
	}
}
