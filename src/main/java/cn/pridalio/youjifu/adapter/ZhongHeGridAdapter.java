/*
 * Shows a grid of column logos, one image per cell, loaded by URL through the shared ImageLoader,
 * with each cell's height set to a quarter of the screen width less 15 dp.
 */
package cn.pridalio.youjifu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.pridalio.youjifu.R;
import cn.pridalio.youjifu.entity.ColumnTreeEntity;
import cn.pridalio.youjifu.util.DensityUtil;
import cn.pridalio.youjifu.util.ScreenUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ZhongHeGridAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<ColumnTreeEntity> data;
	private Context context;

	public ZhongHeGridAdapter(Context context, ArrayList<ColumnTreeEntity> data) {
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public ColumnTreeEntity getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row has id 0, so ids can't tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.zhong_he_grid_adapter, null);
			viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Integer division: on a 1080 px screen where 15 dp is 45 px, the height is 1035 / 4 = 258
		// px. The existing LayoutParams object is changed in place without calling
		// setLayoutParams.
		viewHolder.iv_image.getLayoutParams().height = (ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 15.0F)) / 4;
		ImageLoader.getInstance().displayImage(data.get(position).getLOGO(), viewHolder.iv_image);
		return convertView;
	}

	class ViewHolder {
		public ImageView iv_image;
	}
}
