/*
 * Lists the products of one titled category: each row shows the name, sold count, current and
 * original price, and an image. Prices come as integer cent strings and are formatted with the
 * adapter's "#0.00" DecimalFormat. Each bind attaches a MyClickListener holding that row's entity.
 * It opens CardVolumeMallDetailActivity for the product's code, with the adapter's title as the
 * coupon name.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.CardVolumeMallDetailActivity;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.ProductHomeItemEntity;
import cn.pridalio.youjifu.wechat.WechatConst;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductMoreAdapter extends BaseAdapter {
	
	private ArrayList<ProductHomeItemEntity> data;
	private Context context;
	private DecimalFormat df;
	
	/**
	 * Sent to the detail screen as "juanName" for every row, so all products in this list share
	 * one name there.
	 */
	private String titleName;
	
	public ProductMoreAdapter(Context context,
			ArrayList<ProductHomeItemEntity> data,String titleName) {
		super();
		this.context = context;
		this.data = data;
		this.titleName=titleName;
		this.df = new DecimalFormat("#0.00");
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
		ViewHolder holder = null;
		if(null==convertView){
			convertView=View.inflate(context, R.layout.product_more_adapter, null);
			holder = new ViewHolder();
			holder.iv_ico=(ImageView) convertView.findViewById(R.id.iv_ico);
			holder.tv1=(TextView) convertView.findViewById(R.id.tv1);
			holder.tv2=(TextView) convertView.findViewById(R.id.tv2);
			holder.tv3=(TextView) convertView.findViewById(R.id.tv3);
			holder.tv4=(TextView) convertView.findViewById(R.id.tv4);
			holder.rl_product=(RelativeLayout) convertView.findViewById(R.id.rl_product);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		ProductHomeItemEntity entity=data.get(position);
		holder.tv1.setText(entity.getProdName());
		holder.tv2.setText("已售：" + entity.getSoldAmount());
		String temp="";
		// "1999" becomes "￥19.99". If the price is not an integer string, the catch leaves temp as
		// the raw price text, which is shown as it is.
		try{
			temp=entity.getCurentPrice();
			int num=Integer.parseInt(temp);
			temp="￥"+df.format(num/100.0);
		}catch(Exception e){
			e.printStackTrace();
		}
		holder.tv3.setText(temp);
		try{
			// temp is reassigned before parsing, so a failed original price shows its own raw
			// text, not the current price.
			temp=entity.getOrigPrice();
			int num=Integer.parseInt(temp);
			temp="￥"+df.format(num/100.0);
		}catch(Exception e){
			e.printStackTrace();
		}
		holder.tv4.setText(temp);
		ImageLoader.getInstance().displayImage(entity.getProdUrl(), holder.iv_ico);
		// A new listener per bind keeps a recycled row pointing at the entity it now shows.
		holder.rl_product.setOnClickListener(new MyClickListener(entity));
		return convertView;
	}
	
	class ViewHolder{
		public ImageView iv_ico;
		public TextView tv1;
		public TextView tv2;
		public TextView tv3;
		public TextView tv4;
		public RelativeLayout rl_product;
	}
	
	class MyClickListener implements View.OnClickListener{
		private ProductHomeItemEntity entity;
		
		public MyClickListener(ProductHomeItemEntity entity) {
			super();
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// Sets the shared static pay type to 1 before the detail screen starts, so any later
			// read of WechatConst.PAY_TYPE sees this mode.
			WechatConst.PAY_TYPE=1;
			Intent intent = new Intent(context, CardVolumeMallDetailActivity.class);
			intent.putExtra("prodCode", entity.getProdCode());
			intent.putExtra("juanName", titleName);
			context.startActivity(intent);
		}
		
	}
}
