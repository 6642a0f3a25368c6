/*
 * Adapts a list of discount payment records into rows with shop, payer name and avatar, amount and
 * time, adding a date header with the day's total above the first row of each day. Header
 * positions come from getDisplayDay, which must run after the list is filled and before rows are
 * shown. getView then asks StringFormatRQ for each row to set the header's visibility and label.
 * Times are yyyyMMddHHmmss strings and amounts are cents.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.YouHuiMaiDanJiLuEntity;
import cn.pridalio.youjifu.util.CommonUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class YouHuiMaiDanJiLuAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<YouHuiMaiDanJiLuEntity> data;
	private String lastDate = "";
	/**
	 * Indices of rows that start a new yyyyMMdd day, filled by getDisplayDay; nothing clears it or
	 * lastDate, so a second call appends the same indices again.
	 */
	private ArrayList<Integer> displayDays = new ArrayList<Integer>();
	private DecimalFormat dff = new DecimalFormat("0.00");// 格式化小数
	private DisplayImageOptions options;

	public YouHuiMaiDanJiLuAdapter(Context context, ArrayList<YouHuiMaiDanJiLuEntity> data) {
		this.context = context;
		this.data = data;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).showImageForEmptyUri(R.drawable.fuli_morentouxiang).build();
	}
	
	public void getDisplayDay(){
		for(int i=0;i<data.size();i++){
			// Compares the first eight characters with the previous row's, so days A, A, B give
			// [0, 2]; row 0 is added because lastDate starts empty, and a string under 8
			// characters throws.
			if(!data.get(i).getCreateDateTime().substring(0, 8).equals(lastDate))
				displayDays.add(i);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.youhui_maidan_item, null);

			viewHolder.tv_xinxi = (TextView) convertView.findViewById(R.id.tv_xinxi);
			viewHolder.tv_riqi = (TextView) convertView.findViewById(R.id.tv_riqi);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_shijian = (TextView) convertView.findViewById(R.id.tv_shijian);
			viewHolder.shiyongmingxiLayout = (RelativeLayout) convertView.findViewById(R.id.shiyongmingxiLayout);
			viewHolder.lastTopLine = (TextView) convertView.findViewById(R.id.top_line);
			// The tag holds this same holder object, so the two views found after setTag still
			// reach later reuses.
			convertView.setTag(viewHolder);
			
			viewHolder.photo = (ImageView) convertView.findViewById(R.id.circleImageView1);
			viewHolder.tv_heji = (TextView) convertView.findViewById(R.id.tv_heji);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_xinxi.setText(data.get(position).getShopName());
		viewHolder.tv_shijian.setText(StringFormat(data.get(position).getCreateDateTime()));
		//格式化金额
		float mynum = Float.valueOf(data.get(position).getTransMoney());
		String finalnum = dff.format(mynum / 100);
		viewHolder.tv_num.setText("+" + finalnum);
		viewHolder.tv_name.setText(data.get(position).getPayNickName());
		viewHolder.tv_riqi.setText(StringFormatRQ(data.get(position).getCreateDateTime(), viewHolder.shiyongmingxiLayout, position, viewHolder.lastTopLine, viewHolder.tv_heji));
		// 加载图片
		ImageLoader.getInstance().displayImage(data.get(position).getPayHeadUrl(), viewHolder.photo, options);
		
		return convertView;
	}

	
	/**
	 * Shows the day header and total only on a row recorded as a day start, using that row's
	 * getAmountSum in cents. Returns "今天" for the same year, month and day, and "昨天" for the day
	 * before. Otherwise it returns "MM月dd日" with leading zeros kept,
	 * so it needs at least 8 characters.
	 */
	private String StringFormatRQ(String tempStr, RelativeLayout shiyongmingxiLayout, int position, TextView lastTopLine, TextView tv_heji) {
		// On a day-start row the loop shows the header and stops; on other rows each pass hides
		// it, which also clears headers left on recycled views. With an empty displayDays the loop
		// does nothing, and a recycled view keeps its old visibility.
		for(int i=0;i<displayDays.size();i++){
			if(position==displayDays.get(i)){
				shiyongmingxiLayout.setVisibility(View.VISIBLE);
				lastTopLine.setVisibility(View.VISIBLE);
				float perHeji = Float.valueOf(data.get(position).getAmountSum())/100;
				String finalperHeji = dff.format(perHeji);
				tv_heji.setText("合计:" + finalperHeji);
				break;
			}else{
				shiyongmingxiLayout.setVisibility(View.GONE);
				lastTopLine.setVisibility(View.GONE);
			}
		}
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		String date = formatter.format(new Date(System.currentTimeMillis()));
		// Today is matched on year, month and day separately, only for 14-character strings, and
		// is checked before yesterday.
		if (tempStr.length() == 14 && tempStr.substring(0, 4).equals(date.substring(0, 4)) && tempStr.substring(4, 6).equals(date.substring(4, 6))) {
			if (tempStr.substring(6, 8).equals(date.substring(6, 8))) {
				return "今天";
			}
		}
		if (tempStr.length() == 14 && tempStr.startsWith(CommonUtil.yesterday())) {
			return "昨天";
		}
		return tempStr.substring(4, 6) + "月" + tempStr.substring(6, 8) + "日";
	}

	private String StringFormat(String tempStr) {
		if (tempStr.length() == 14) {
			// Keeps only HH:mm from a 14-character time; a string of any other length is shown
			// unchanged.
			tempStr = tempStr.substring(8, 10) + ":" + tempStr.substring(10, 12);
		}
		return tempStr;
	}

	class ViewHolder {
		public TextView tv_xinxi, tv_riqi, tv_num, tv_name, tv_shijian;
		public RelativeLayout shiyongmingxiLayout;
		public TextView lastTopLine;
		public ImageView photo;
		public TextView tv_heji;
	}

}
