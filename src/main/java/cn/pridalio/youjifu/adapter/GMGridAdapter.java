/*
 * Fills a product grid in which each cell shows an image sized from the screen width, a name, a
 * sold count and a price, and a tap opens CardVolumeMallDetailActivity. The cell width is computed
 * once in the constructor and applied to every image. On the first bind that yields a positive
 * measured row height, the adapter stores that height and sends a broadcast with the action
 * "GMGridAdapter". A receiver can then read the height through getAdapterMeasuredHeight.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pridalio.youjifu.CardVolumeMallDetailActivity;
import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.ProductHomeItemEntity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;
import cn.pridalio.youjifu.wechat.WechatConst;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 现金券适配器
 */
public class GMGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<ProductHomeItemEntity> data = null;
	private Context context;
	private int width;
	/**
	 * Passed unchanged to the detail screen as the "juanName" extra.
	 */
	private String juanName;
	/**
	 * Stays zero until the first successful measurement in getView; once it is positive it is
	 * never measured again.
	 */
	private int adapterMeasuredHeight;

	public GMGridAdapter(Context context, ArrayList<ProductHomeItemEntity> data,String juanName) {
		inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.context = context;
		// Half the screen width less 10dp in pixels. For example, a 1080px screen where dip2px
		// returns 30 gives 540 - 30 = 510.
		this.width = ScreenUtils.getScreenWidth(context) / 2 - DensityUtil.dip2px(context, 10F);
		this.juanName = juanName;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ProductHomeItemEntity getItem(int position) {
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
			cv = inflater.inflate(R.layout.goods_module_layout, null);
			vh.iv_dianyingjuan_fanli = (ImageView) cv.findViewById(R.id.iv_dianyingjuan_fanli);
			vh.rl_gm = (RelativeLayout) cv.findViewById(R.id.rl_gm);
			vh.name = (TextView) cv.findViewById(R.id.name);
			vh.soldamount = (TextView) cv.findViewById(R.id.soldamount);
			vh.origprice = (TextView) cv.findViewById(R.id.origprice);
			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		// Any exception while binding is printed and the row is still returned, so fields after
		// the failing step keep what the recycled view last showed.
		try {
			final ProductHomeItemEntity entity = data.get(position);
			vh.iv_dianyingjuan_fanli.getLayoutParams().width = width;
			// Keeps a 1.58 width-to-height ratio: a width of 510 gives 510 / 1.58 = 322.78, cut to
			// 322.
			vh.iv_dianyingjuan_fanli.getLayoutParams().height = (int)(width / 1.58);
			if(entity.getProdUrl()!=null){
				ImageLoader.getInstance().displayImage(entity.getProdUrl(), vh.iv_dianyingjuan_fanli);
			} else {
				// Cancelling the pending load keeps an earlier image from arriving into this
				// recycled view.
				ImageLoader.getInstance().cancelDisplayTask(vh.iv_dianyingjuan_fanli);
				vh.iv_dianyingjuan_fanli.setImageDrawable(null);
			}
			if(entity.getProdUrl()!=null){
				// Only cells with an image URL are tappable; otherwise the listener is cleared, so
				// a recycled cell does not open the previous product.
				vh.rl_gm.setOnClickListener(new MyClickListener(data.get(position)));
			} else {
				vh.rl_gm.setOnClickListener(null);
			}
			if(entity.getProdName()!=null){
				vh.name.setText(entity.getProdName());
			} else {
				vh.name.setText("");
			}
			if(entity.getSoldAmount()!=null){
				vh.soldamount.setText("已售：" + entity.getSoldAmount());
			} else {
				vh.soldamount.setText("");
			}
			DecimalFormat df = new DecimalFormat("#0.00"); 
			if(entity.getCurentPrice()!=null){
				// The price string is divided by 100 and printed with two decimals, so "1990"
				// gives 19.9, shown as "19.90".
				vh.origprice.setText(df.format((Double.parseDouble(entity.getCurentPrice())/100)));
			} else {
				vh.origprice.setText("");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (adapterMeasuredHeight <= 0) {
				// Measuring with UNSPECIFIED in both directions gives the row its natural size,
				// free of the grid's limits.
				int w_h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				cv.measure(w_h, w_h);
				adapterMeasuredHeight = cv.getMeasuredHeight();
				if(adapterMeasuredHeight>0){
					context.sendBroadcast(new Intent("GMGridAdapter"));	
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return cv;
	}
	public int getAdapterMeasuredHeight(){
		return adapterMeasuredHeight;
	}
	class ViewHolder {
		public ImageView iv_dianyingjuan_fanli;
		public RelativeLayout rl_gm;
		public TextView name, soldamount, origprice;
	}

	class MyClickListener implements View.OnClickListener {

		private ProductHomeItemEntity entity;

		public MyClickListener(ProductHomeItemEntity entity) {
			this.entity = entity;
		}

		@Override
		public void onClick(View v) {
			// Sets the shared static pay type to 1 before the detail screen opens.
			WechatConst.PAY_TYPE=1;
			Intent intent = new Intent(context, CardVolumeMallDetailActivity.class);
			intent.putExtra("prodCode",entity.getProdCode());
			intent.putExtra("juanName", juanName);
			context.startActivity(intent);
		}
	}
}
