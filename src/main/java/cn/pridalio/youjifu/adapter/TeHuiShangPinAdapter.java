/*
 * Lists discounted products with an image, name, sold count, current price and original price,
 * each price converted from cents. Images load through Universal Image Loader with options built
 * once in the constructor. An empty URL string skips the loader and shows a fixed drawable.
 * Tapping a row opens CardVolumeMallDetailActivity with the product's code and name.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.CardVolumeMallDetailActivity;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.TeHuiShangPinEntity;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TeHuiShangPinAdapter extends BaseAdapter {
	private ArrayList<TeHuiShangPinEntity> data;
	private Context context;
	private DisplayImageOptions options;
    
    
	public TeHuiShangPinAdapter(Context context,ArrayList<TeHuiShangPinEntity> data) {
		this.data = data;
		this.context = context;
		// RGB_565 uses two bytes per pixel instead of four, which lowers memory for many list
		// thumbnails. Every row shares this one options object.
		options = new DisplayImageOptions.Builder()  
        //设置是否緩存  
        .cacheInMemory(true)  
        .cacheOnDisk(true)  
        //图片缩放方式  
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)  
        .bitmapConfig(Bitmap.Config.RGB_565)  
        //地址为空的图片  
        .showImageForEmptyUri(R.drawable.fuli_morentouxiang)  
        .build();    
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public TeHuiShangPinEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Viewhelper helper;
		if (convertView == null) {
			helper = new Viewhelper();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.tuihui_lv_item, null);
			helper.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			helper.tv_shangpin_name = (TextView) convertView.findViewById(R.id.tv_shangpin_name);
			helper.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
			helper.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			helper.tv_tran_state = (TextView) convertView.findViewById(R.id.tv_tran_state);
			helper.rl_order = (RelativeLayout) convertView.findViewById(R.id.rl_order);
			convertView.setTag(helper);
		} else {
			helper = (Viewhelper) convertView.getTag();
		}
		TeHuiShangPinEntity entity = data.get(position);
		// An empty URL skips loading and shows home_bg_card. equals is called on the URL itself,
		// so the URL must be non-null.
		if(!entity.getProdUrl().equals("")){
			ImageLoader.getInstance().displayImage(entity.getProdUrl(), helper.iv_icon,options);
		}else{
			helper.iv_icon.setImageResource(R.drawable.home_bg_card);
		}
		// Prices are cent strings: "2500" / 100 gives 25.0, printed as "25.00". A non-numeric
		// price throws out of getView.
		DecimalFormat df= new DecimalFormat("######0.00");  
		helper.tv_shangpin_name.setText(entity.getProdName());
		helper.tv_order_num.setText("已售:"+entity.getSoldAmount());
		helper.tv_money.setText("￥"+df.format(Double.parseDouble(entity.getCurentPrice())/100));
		// Despite the view's name, it holds the original price here, not an order state.
		helper.tv_tran_state.setText("￥"+df.format(Double.parseDouble(entity.getOrigPrice())/100));
		helper.rl_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The entity is looked up by position when tapped, and its product name is sent as
				// "juanName".
				Intent intent = new Intent(context, CardVolumeMallDetailActivity.class);
				data.get(position).getProdUrl();
				intent.putExtra("prodCode", data.get(position).getProdCode());
				intent.putExtra("juanName", data.get(position).getProdName());
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	
	class Viewhelper {
		public RelativeLayout rl_order;
		public TextView tv_shangpin_name;
		public TextView tv_money;
		public TextView tv_order_num;
		public TextView tv_tran_state;
		public ImageView iv_icon;
	}
	
}
