/*
 * Adapter that shows ProductEntity rows. Each row gets an icon chosen by the product's type, the
 * name, a type label and the price cut to at most two decimals. A Viewhelper stored in the row's
 * tag holds the row's views so a recycled row skips the findViewById lookups.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.ProductEntity;

import java.util.ArrayList;

public class CardMallAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<ProductEntity> data;
	public CardMallAdapter(Context context,ArrayList<ProductEntity> data){
		this.data = data;
		this.context = context;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ProductEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View cv, ViewGroup arg2) {
		
		Viewhelper helper;
		// The row is inflated and its views looked up only when no recycled view is supplied.
		if(cv == null){
			helper= new Viewhelper();
			cv = LayoutInflater.from(context).inflate(R.layout.card_volume_mall_item, null);
			helper.icon = (ImageView) cv.findViewById(R.id.iv_icon);
			helper.title = (TextView) cv.findViewById(R.id.tv_title);
			helper.context = (TextView) cv.findViewById(R.id.tv_context);
			helper.price = (TextView) cv.findViewById(R.id.tv_price);
			helper.rl_card_mall_item = (RelativeLayout) cv.findViewById(R.id.rl_card_mall_item);
			cv.setTag(helper);
		}else{
			helper = (Viewhelper) cv.getTag();
		}
		ProductEntity entity= data.get(position);
		int res=0;
		// getType must parse as an int, otherwise parseInt throws NumberFormatException. A type
		// outside 0–2 leaves res at 0, so no drawable is chosen.
		switch (Integer.parseInt(entity.getType())) {   
        case 0:  
        	res=R.drawable.order_film_low;
            break;   
        case 1:   
        	res=R.drawable.order_coffee_low;
            break;   
        case 2: 
        	res=R.drawable.order_sparking_low;  
            break;
        }
		helper.icon.setImageResource(res);
		helper.title.setText(entity.getName());
		helper.context.setText("类型："+entity.getPtypename());
		// Cuts digits off rather than rounding: "12.345" becomes "12.34" and "12.5" stays "12.5".
		// A string with no '.' is shown as it is.
		String strtemp = String.valueOf(entity.getCurentprice());
		// 价格最多保留两位小数
		if(strtemp.contains(".") && !strtemp.endsWith(".")) {
			String[] strList = strtemp.split("\\.");
			if(strList[1].length() >= 2) {
				strtemp = strList[0]+ "."+ strList[1].substring(0, 2);
			} else {
				strtemp = strList[0]+ "."+ strList[1];
			}
		}
		helper.price.setText("￥"+strtemp);
		
		return cv;
	}
	
	class Viewhelper{
		public ImageView icon;
		public TextView title;
		public TextView context;
		public TextView price;
		public RelativeLayout rl_card_mall_item;
	}

}
